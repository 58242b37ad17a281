/*
 * Lists tables with each table's number, people count and a checkbox that mirrors the table's
 * check flag. Tapping the checkbox flips the flag on the TableInfo itself, so the selection lives
 * in the caller's shared list and the caller can read it from there later.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.TableInfo;

import java.util.ArrayList;

public class MultipleTablesAdapter extends BaseAdapter {

	private ArrayList<TableInfo> list=new ArrayList<TableInfo>();
	private Context mContext;
	
	public MultipleTablesAdapter(Context mContext,ArrayList<TableInfo> list){
		this.mContext=mContext;
		this.list=list;
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TableInfo getItem(int position) {		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 if(convertView==null){
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_store_dialog_select_multipe_menu_item, null);
			 holder=new ViewHolder();
			 holder.layout=(RelativeLayout)convertView.findViewById(R.id.layout);
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
			 holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
			 holder.lbl_people=(TextView)convertView.findViewById(R.id.lbl_people);
			 convertView.setTag(holder);
		 }else{
			 System.out.println("conte:"+convertView);
			 holder=(ViewHolder) convertView.getTag();
		 }		 	
		 // Declared final so the click listener can refer to this row's table. The listener is
		 // replaced on every bind, so a recycled checkbox toggles the table it now shows rather
		 // than an earlier one.
		 final TableInfo table=getItem(position);
		 holder.lbl_name.setText(table.getNumber()+"");	
		 // The box is set from the model first; each tap then flips the model flag once, so the
		 // flag and the box's own toggled state stay the same.
		 holder.checkBox.setChecked(table.isCheck());
		 holder.lbl_people.setText(table.getPeople()+"");
		 holder.checkBox.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				table.setCheck(!table.isCheck());
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView lbl_name,lbl_people;
		RelativeLayout layout;
		CheckBox checkBox;
	}

}

/*
 * Shows the menu entries from the constructor's list, one name per cell. getView inflates a cell
 * once and reuses it through a holder kept in the view's tag.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.MenuInfo;

import java.util.ArrayList;

/**
 * Menu choices of the open-table dialog, one name per cell.
 */
public class SelectMenuAdapter extends BaseAdapter {

	private ArrayList<MenuInfo> list=new ArrayList<MenuInfo>();
	private Context mContext;
	
	public SelectMenuAdapter(Context mContext,ArrayList<MenuInfo> list){
		this.mContext=mContext;
		// The caller's list object is kept, not copied, so later changes to it show on the next
		// redraw after notifyDataSetChanged.
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MenuInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0; callers must go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 // Only a fresh view is inflated and given a holder; a recycled one brings its holder back
		 // through getTag.
		 if(convertView==null){
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_table_dialog_select_menu_item, null);
			 holder=new ViewHolder();
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
			 convertView.setTag(holder);
		 }else{
			 holder=(ViewHolder) convertView.getTag();
		 }
		 MenuInfo menuInfo=getItem(position);
		 holder.lbl_name.setText(menuInfo.getHHName());
		return convertView;
	}
	
	private class ViewHolder{
		TextView lbl_name;
	}

}

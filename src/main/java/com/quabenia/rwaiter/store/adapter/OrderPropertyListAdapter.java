/*
 * Lists each dish as its property names joined by commas followed by the quantity, plus a status
 * label for dishes that have a meal time. Property names come from MenuManager, which resolves the
 * dish's property string. Rows alternate between two background drawables, and each row view is
 * reused through a cached view holder.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.manager.MenuManager;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderPropertyListAdapter extends BaseAdapter {

	private ArrayList<DishInfo> list=new ArrayList<DishInfo>();
	private Context mContext;

	
	public OrderPropertyListAdapter(Context mContext,ArrayList<DishInfo> list){
		this.mContext=mContext;
		this.list=list;
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DishInfo getItem(int position) {		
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
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_order_dialog_property_list_item, null);
			 holder=new ViewHolder();
			 holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
			 holder.lbl_status=(TextView)convertView.findViewById(R.id.lbl_status);			 
			 convertView.setTag(holder);
		 }else{
			 System.out.println("conte:"+convertView);
			 holder=(ViewHolder) convertView.getTag();
		 }		 			
		 DishInfo dishinfo=getItem(position);	
		 
		 // Looks up the property names for the dish. For example "Hot" and "Large" with a quantity
		 // of 2 become "Hot,Large X 2", and a dish with no properties shows just " X 2".
		 ArrayList<PropertyInfo> propertyinfos=MenuManager.getPropertyInfo(mContext, dishinfo.getProperty());
		 Iterator<PropertyInfo> infos=propertyinfos.iterator();
		 String text="";
		while (infos.hasNext()) {
				PropertyInfo property = infos
						.next();
				text=text+property.getHHName()+",";
			}
		 // The trailing comma is removed only when at least one name was added, which keeps
		 // substring from running on an empty string.
		 if(!text.isEmpty()){
			 text=text.substring(0, text.length()-1);
		 }
		 System.out.println("property:"+text);
		 holder.lbl_name.setText(text+" X "+dishinfo.getQuantity());
		 if(!dishinfo.getMealTime().isEmpty()){//已下单,设置为准备打印
			 holder.lbl_status.setText(mContext.getResources().getString(R.string.readyPrint));
		 }else{
			 // The status is cleared explicitly so a recycled row does not keep the ready-to-print
			 // text of an ordered dish it showed before.
			 holder.lbl_status.setText("");
		 }
		 // Even rows use the deselect drawable and odd rows the select drawable, so the stripes
		 // follow position and not any selection state.
		 if(position%2==0){
			 holder.layout.setBackgroundResource(R.drawable.dialog_fragment_settings_menu_dish_deselect);
		 }else{
			 holder.layout.setBackgroundResource(R.drawable.dialog_fragment_settings_menu_dish_select);
		 }
		return convertView;
	}
	
	private class ViewHolder{
		TextView lbl_name,lbl_status;
		LinearLayout layout;
	}

}

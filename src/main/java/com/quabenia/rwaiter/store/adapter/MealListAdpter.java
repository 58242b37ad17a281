/*
 * Feeds a swipe-menu list of the dishes in a meal and splits them by meal time. A dish with an
 * empty meal time has not been ordered yet: it gets an editable row with add and minus buttons and
 * can be swiped. A dish with a meal time gets a read-only order row. Each row shows the
 * code-prefixed name, an image, the price times the quantity, and a line built from the names
 * MenuManager returns for the dish's property string plus any remark. Button taps are passed on by
 * row position to the listeners the caller registers, and setDatas swaps the list by reference
 * without calling notifyDataSetChanged.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.giusy.component.swipemenulistview.BaseSwipListAdapter;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class MealListAdpter extends BaseSwipListAdapter {

	private Context mContext;
	private ArrayList<DishInfo> list=new ArrayList<DishInfo>();
	private int selectedPosition=0;
	public MealListAdpter(Context mContext){
		this.mContext=mContext;
	}
	public void setDatas(ArrayList<DishInfo> list){
		this.list=list;
	}

	/**
	 * Both callbacks receive the adapter position of the row whose button was tapped; the receiver
	 * is expected to change the data and refresh the list itself.
	 */
	public interface OnAddClickListener{
		public abstract void onAddClick(int position);
	}
	public interface OnMinusClickListener{
		public abstract void onMinusClick(int position);
	}
	OnAddClickListener mOnAddClickListener;
	public void setOnAddClickListener(
			OnAddClickListener mOnAddClickListener) {
		this.mOnAddClickListener = mOnAddClickListener;
	}
	OnMinusClickListener mOnMinusClickListener;
	public void setOnMinusClickListener(
			OnMinusClickListener mOnMinusClickListener) {
		this.mOnMinusClickListener = mOnMinusClickListener;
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
		return position;
	}
	
	// Only dishes not yet ordered (no meal time) can be swiped
	@Override
	public boolean getSwipEnableByPosition(int position) {
		DishInfo dish=list.get(position);
		System.out.println("dish.getMealTime():"+dish.getMealTime());
		// getMealTime must not return null here or in getItemViewType, because isEmpty is called
		// on it directly.
		return dish.getMealTime().isEmpty();
	}
	
	/**
	 * The view-type values returned by getItemViewType: erpdata marks a dish not yet ordered
	 * (empty meal time), and normaldata marks one that has been ordered.
	 */
	public static final int normaldata=0;
	public static final int erpdata=1;
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Reporting two view types makes the ListView hand back a recycled view only to a row of
		// the same kind, so the cached holder in getView always matches the layout that was
		// inflated.
		DishInfo dish=list.get(position);
		if(dish.getMealTime().isEmpty()){
			return erpdata;
		}else{
			return normaldata;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 DishInfo dish=list.get(position);
		 // Chooses the layout: only the editable layout's holder gets btn_add and btn_minus, so in
		 // an order-row holder those two fields stay null.
		 if(dish.getMealTime().isEmpty()){
			 if(convertView==null){
				 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_table_activity_meal_item, null);					 			
				 holder=new ViewHolder();
				 holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);					 				 
				 holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
				 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
				 holder.lbl_quantity=(TextView)convertView.findViewById(R.id.lbl_quantity);
				 holder.lbl_property=(TextView)convertView.findViewById(R.id.lbl_property);	
				 holder.btn_add = (ImageView)convertView.findViewById(R.id.btn_add);
				 holder.btn_minus = (ImageView)convertView.findViewById(R.id.btn_minus);
				 convertView.setTag(holder);
			 }else{
				 holder=(ViewHolder) convertView.getTag();
			 }	
		 }else{
			 if(convertView==null){
				 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_table_activity_meal_order_item, null);					 			
				 holder=new ViewHolder();
				 holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);					 				 
				 holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
				 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
				 holder.lbl_quantity=(TextView)convertView.findViewById(R.id.lbl_quantity);
				 holder.lbl_property=(TextView)convertView.findViewById(R.id.lbl_property);				 
				 convertView.setTag(holder);
			 }else{
				 holder=(ViewHolder) convertView.getTag();
			 }
		 }
		
		 String name=dish.getHHName();
		 if(!dish.getCode().isEmpty()){
			 name=dish.getCode()+"-"+name;
		 }
		 System.out.println(" dish.getImagePath():"+dish.getImagePath());
		 Glide.with(mContext).load(Account.imageLink+dish.getImagePath())
		.apply(new RequestOptions().placeholder(R.drawable.ic_noimage))
		.apply(new RequestOptions().error(R.drawable.ic_noimage))
		.apply(new RequestOptions().fitCenterTransform())
		.apply(new RequestOptions().dontAnimate())
		.into(holder.imageView);
		 // Shows the formatted price, then " X ", then the quantity, all in one label.
		 holder.lbl_quantity.setText(Utils.stringToDealMoneyString(dish.gettPrice())+" X "+dish.getQuantity());
			 System.out.println("dish.getProperty():"+dish.getProperty());
			 String text="";
			 // Builds a comma-joined detail line. Each property name is added with a trailing
			 // comma, then the remark with a comma. For example, properties "Hot" and "Large" with
			 // the remark "no ice" become "Hot,Large,no ice" once the last comma is removed below.
			 if(!dish.getProperty().isEmpty()){
				 ArrayList<PropertyInfo> propertyinfos=MenuManager.getPropertyInfo(mContext, dish.getProperty());
				 Iterator<PropertyInfo> infos=propertyinfos.iterator();
				 while (infos.hasNext()) {
						PropertyInfo property = infos
								.next();
						text=text+property.getHHName()+",";
					}
				 System.out.println("property:"+text);
				 
			 }
			 if(dish.getRemark()!=null&&!dish.getRemark().isEmpty()){
				 text=text+dish.getRemark()+",";
			 }
			 
			
			 // The last comma is stripped only when something was added, so an empty text stays
			 // empty instead of failing in substring.
			 if(!text.isEmpty()){
				 text=text.substring(0, text.length()-1);
			 }
			 			 
			 System.out.println("property:"+text);
			 // With no details the property line is hidden and the name may wrap over two lines;
			 // otherwise the name is held to one line. Both branches set the state because rows
			 // are recycled.
			 if(text.isEmpty()){
				 holder.lbl_property.setVisibility(View.GONE);
				 holder.lbl_name.setSingleLine(false);
				 holder.lbl_name.setLines(2);
				 
			 }else{
				 holder.lbl_property.setVisibility(View.VISIBLE);
				 holder.lbl_name.setSingleLine();
			 }
			 holder.lbl_property.setText(text);
			 
		holder.lbl_name.setText(name);		
		 
		// Click listeners are attached only for unordered dishes, since only their holder has the
		// buttons. They are recreated on every bind so they report the row's current position.
		if(dish.getMealTime()!=null&&!dish.getMealTime().isEmpty()){
			
		}else{
			holder.btn_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnAddClickListener!=null){
						mOnAddClickListener.onAddClick(position);
					}
				}
			 });
			 holder.btn_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnMinusClickListener!=null){
						mOnMinusClickListener.onMinusClick(position);
					}
				}
			 });			 
		}
		 
		// Only the background alternates, #E0E0E0 on even rows and #FAFAFA on odd rows; both
		// branches give the name and the properties the same grey text.
		if(position%2==0){
			holder.layout.setBackgroundColor(Color.parseColor("#E0E0E0"));
			holder.lbl_name.setTextColor(Color.parseColor("#757575"));
			holder.lbl_property.setTextColor(Color.parseColor("#757575"));
		}else{
			holder.layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
			holder.lbl_name.setTextColor(Color.parseColor("#757575"));
			holder.lbl_property.setTextColor(Color.parseColor("#757575"));
		}

		return convertView;
	}
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	private class ViewHolder{
		LinearLayout layout;
		TextView lbl_name,lbl_quantity,lbl_property;
		ImageView imageView,btn_add,btn_minus;
		
	}

}

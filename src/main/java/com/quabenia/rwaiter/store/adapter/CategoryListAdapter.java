/*
 * Backs a category list where each row shows the category name, an image and a quantity badge, and
 * the row at selectedPosition is highlighted. The image is loaded with Glide from
 * Account.imageLink joined to the category's image path, and a placeholder drawable is shown while
 * loading or on error. setDatas and setSelectedPosition only store their arguments and do not call
 * notifyDataSetChanged, so the caller must refresh the list after either one.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.CategoryInfo;
import com.quabenia.rwaiter.widget.CircleImageView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

	private ArrayList<CategoryInfo> list=new ArrayList<CategoryInfo>();
	private Context mContext;
	/**
	 * Starts at 0, so the first row is highlighted until the caller chooses another position.
	 */
	private int selectedPosition=0;
	
	public CategoryListAdapter(Context mContext){
		this.mContext=mContext;
	}
	public void setDatas(ArrayList<CategoryInfo> list){
		// Keeps the caller's list by reference, so later changes to that list show up after a
		// refresh; a null list would make getCount throw.
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CategoryInfo getItem(int position) {		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 // Uses the view-holder pattern: the row layout is inflated and its child views looked up
		 // only once per row view, then cached in the tag so recycled rows skip the findViewById
		 // calls.
		 if(convertView==null){
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_table_left_item, null);
			 holder=new ViewHolder();
			 holder.imageView=(CircleImageView)convertView.findViewById(R.id.imageView);
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.cName);
			 holder.lbl_quantity=(TextView)convertView.findViewById(R.id.lbl_quantity);
			 holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
			 convertView.setTag(holder);
		 }else{
			 System.out.println("conte:"+convertView);
			 holder=(ViewHolder) convertView.getTag();
		 }		 	
		 CategoryInfo category=getItem(position);
		 holder.lbl_name.setText(category.getHHName());	
		 Glide.with(mContext).load(Account.imageLink+category.getImage())		
					.apply(new RequestOptions().placeholder(R.drawable.ic_noimage))
					.apply(new RequestOptions().error(R.drawable.ic_noimage))
					.apply(new RequestOptions().fitCenterTransform())
					.apply(new RequestOptions().dontAnimate())
					.into(holder.imageView);
		 // The count is always written, but the badge is shown only for a positive quantity; for
		 // example 3 shows "3", while 0 or less hides the badge.
		 holder.lbl_quantity.setText(""+category.getQuantity());
		System.out.println("dishinfo:"+category.getHHName()+"========categeor:"+category.getQuantity());
		 if(category.getQuantity()>0){
			 holder.lbl_quantity.setVisibility(View.VISIBLE);
		 }else{
			 holder.lbl_quantity.setVisibility(View.GONE);
		 }
		 // Both branches set the background and the text colour because a recycled row may still
		 // carry the highlight of the row it showed before.
		 if(selectedPosition==position){
			 holder.layout.setBackgroundResource(R.color.assist);
			 holder.lbl_name.setTextColor(Color.WHITE);
		 }else{
			 holder.layout.setBackgroundColor(Color.WHITE);
			 holder.lbl_name.setTextColor(Color.BLACK);
		 }
		return convertView;
	}
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	private class ViewHolder{
		TextView lbl_name,lbl_quantity;
		CircleImageView imageView;
		LinearLayout layout;
	}
	
}

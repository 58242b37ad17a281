/*
 * Adapter over a dish list that the caller supplies and keeps sharing by reference. Each row shows
 * the dish name with its code prefixed, an image loaded with Glide from Account.imageLink plus the
 * image path, the price formatted by Utils, and an " X n" quantity label that is hidden when the
 * quantity is zero. Rows alternate between light-grey and white backgrounds, and each row view is
 * inflated once and reused through a cached view holder.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;

public class DishListAdpter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DishInfo> list;
	public DishListAdpter(Context mContext,ArrayList<DishInfo> list){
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
		return position;
	}
		
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 if(convertView==null){
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_store_dialog_select_dish_item, null);
			 		
			 holder=new ViewHolder();
			 holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);		 
			 holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
			 holder.lbl_price=(TextView)convertView.findViewById(R.id.lbl_price);
			 holder.lbl_quantity=(TextView)convertView.findViewById(R.id.lbl_quantity);
			 
			 convertView.setTag(holder);
		 }else{
			 holder=(ViewHolder) convertView.getTag();
		 }	

		DishInfo dish=list.get(position);		
		String name=dish.getHHName();
		// Adds the code in front of the name when the code is present: code "A1" with name "Soup"
		// gives "A1-Soup", and an empty code leaves the name alone; getCode must not return null
		// here.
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
		holder.lbl_name.setText(name);
		holder.lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
		// A quantity of 2 reads " X 2". The label is hidden at exactly zero and shown for any
		// other value, negatives included.
		holder.lbl_quantity.setText(" X "+dish.getQuantity())	;
		if(dish.getQuantity()==0){
			holder.lbl_quantity.setVisibility(View.GONE);
		}else{
			holder.lbl_quantity.setVisibility(View.VISIBLE);
		}
		
		// Even positions get light grey and odd positions get white. Both branches set a colour so
		// a recycled row never keeps the stripe of its previous position.
		if(position%2==0){
			holder.layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}else{
			holder.layout.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}
	private class ViewHolder{
		LinearLayout layout;
		TextView lbl_name,lbl_price,lbl_quantity;
		ImageView imageView;
	}

}

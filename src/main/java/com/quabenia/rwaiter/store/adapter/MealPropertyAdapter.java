/*
 * Expandable list in which each group is a PropertyInfo shown by its name, and each group's
 * sub-properties appear together in a single child grid filled by PropertyGridAdapter. A tap on a
 * grid cell is passed to the registered OnItemClickListener as the group index plus the cell's
 * index within that group's sub-list. setDatas replaces the backing list by reference and does not
 * refresh the view.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.utils.MyGridView;

import java.util.ArrayList;

public class MealPropertyAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ArrayList<PropertyInfo> list_data=new ArrayList<PropertyInfo>();
	public MealPropertyAdapter(Context mContext) {		
		this.mContext=mContext;
	}
	public void setDatas(ArrayList<PropertyInfo> list_data){
		this.list_data=list_data;
	}
	@Override
	public int getGroupCount() {
		
		return list_data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Every group has exactly one child, the grid that holds all of its sub-properties, so
		// getChildView is always called with childPosition 0.
		return 1;
	}

	@Override
	public PropertyInfo getGroup(int groupPosition) {
		
		return list_data.get(groupPosition);
	}

	@Override
	public PropertyInfo getChild(int groupPosition, int childPosition) {
		
		// childPosition indexes the group's sub-list, so with one child this returns the first
		// sub-property of the group.
		return list_data.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
 
	@Override
	public long getChildId(int groupPosition, int childPosition) {		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderGroup holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_order_dish_property_group, null);
			holder = new HolderGroup(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderGroup) convertView.getTag();
		}	
		holder.tv.setText(list_data.get(groupPosition).getName());
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
         // The child layout's root view is cast straight to MyGridView, so that layout's root must
         // be a MyGridView.
         if(convertView==null){
        	 convertView=View.inflate(mContext, R.layout.fragment_order_dish_property_child, null);
         }
        MyGridView gridView=(MyGridView)convertView;
        // A new PropertyGridAdapter is created on each bind, so a recycled grid shows the sub-list
        // of the group it is bound to now.
        gridView.setAdapter(new PropertyGridAdapter(mContext,list_data.get(groupPosition).getList()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				   // groupPosition is captured as final for the listener, while position is the
				   // index of the cell within that group's grid. Taps are dropped when no listener
				   // has been set.
				   if (onItemClick != null) {
					   onItemClick.gridItemOnClick(groupPosition, position);
					}
			}
        });       
		return convertView;
	}

	/**
	 * 父项
	 *
	 */
	class HolderGroup {
		TextView tv;
		public HolderGroup(View view){
			tv=(TextView)view.findViewById(R.id.lbl_name);
		}
	}
	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	// 设置点击监听器
		public interface OnItemClickListener {
			/**
			 * listItemPosition is the group index in list_data, and itemPosition is the index in
			 * that group's getList().
			 */
			void gridItemOnClick(int listItemPosition, int itemPosition);
		}

		public OnItemClickListener onItemClick;

	
		public void setOnItemClickListener(OnItemClickListener onItemClick) {
			this.onItemClick = onItemClick;
		}
}

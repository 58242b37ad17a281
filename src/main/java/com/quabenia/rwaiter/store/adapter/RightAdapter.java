/*
 * Backs a two-level list in which each CategoryInfo is a header row and the DishInfo entries in
 * its getfList are the rows under it. Each dish row shows code-name, price, image and current
 * quantity. Its add, minus and image taps are forwarded as group and child positions to listeners
 * the owner registers. print_list supplies, per dish code, a reference quantity, and the minus
 * button is hidden once the current quantity is no higher than that. Nothing here changes a
 * quantity; the adapter only reports taps.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.CategoryInfo;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;

public class RightAdapter extends BaseExpandableListAdapter {
	private ArrayList<CategoryInfo> list_data = new ArrayList<>();
	/**
	 * Looked up by dish code to find the quantity the minus button may not go below; only the
	 * first match for a code counts.
	 */
	private ArrayList<DishInfo> print_list = new ArrayList<>();
	private Context mContext;
	public RightAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Replaces both references without copying and without calling notifyDataSetChanged, so the
	 * caller has to notify for the list to redraw.
	 */
	public void setDatas(ArrayList<CategoryInfo> list,ArrayList<DishInfo> print) {
		this.list_data = list;
		this.print_list = print;
	}

	/**
	 * Public and possibly null. Each click handler checks for null, so taps before a listener is
	 * set do nothing.
	 */
	public OnAddClickListener onAddItemClick;
	public OnMinusClickListener onMinustemClick;
	public OnImageClickListener onImageItemClick;

	// 声明接口
	public interface OnAddClickListener {
		//点击回调方法
		void addOnClick(int grouoPosition,int childPosition);
	}

	public interface OnMinusClickListener {

		//点击回调方法
		void minusOnClick(int grouoPosition,int childPosition);
	}

	public interface OnImageClickListener {

		//点击回调方法
		void imageOnClick(int grouoPosition,int childPosition);
	}
	//点击事件的处理
	public void setOnAddClickListener(OnAddClickListener onAddItemClick) {
		this.onAddItemClick = onAddItemClick;
	}

	public void setOnMinusClickListener(OnMinusClickListener onMinustemClick) {
		this.onMinustemClick = onMinustemClick;
	}

	public void setOnImageClickListener(OnImageClickListener onImageItemClick) {
		this.onImageItemClick = onImageItemClick;
	}

	@Override
	public int getGroupCount() {
		return list_data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count comes straight from the category's getfList, so a category with an empty
		// list is a header with no rows.
		return list_data.get(groupPosition).getfList().size();
	}

	@Override
	public CategoryInfo getGroup(int groupPosition) {
		return list_data.get(groupPosition);
	}

	@Override
	public DishInfo getChild(int groupPosition, int childPosition) {
		return list_data.get(groupPosition).getfList().get(childPosition);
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderGroup holderGroup = null;
		// A newly inflated header stores its HolderGroup in the tag. Recycled headers read it back
		// instead of searching the view tree again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_activity_image_right_group, null);
			holderGroup = new HolderGroup(convertView);
			convertView.setTag(holderGroup);
		}else{
			holderGroup = (HolderGroup) convertView.getTag();
		}
		holderGroup.tv.setText(list_data.get(groupPosition).getHHName());
		// A clickable header view handles the touch itself, so taps on it do not reach the list's
		// own group click handling.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild holderChild = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_right_child_item, null);
			holderChild = new HolderChild(convertView);
			convertView.setTag(holderChild);
		}else {
			holderChild = (HolderChild)convertView.getTag();
		}
		final DishInfo dish = list_data.get(groupPosition).getfList().get(childPosition);
		System.out.println("dish.getHHName():" + dish.getHHName());
		// Row title joins code and name, e.g. code 12 and name Soup give "12-Soup".
		String name = dish.getCode() + "-" + dish.getHHName();
		holderChild.lbl_name.setText(name);
		holderChild.lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
		RequestOptions options = RequestOptions
				.placeholderOf(R.drawable.ic_noimage)
				.error(R.drawable.ic_noimage)
				.fitCenter()
				.dontAnimate();
		// The URL is the image base from Account plus the dish's path; the placeholder image also
		// shows when loading fails.
		Glide.with(mContext).load(Account.imageLink + dish.getImagePath())
				.apply(options).into(holderChild.imageView);

		holderChild.lbl_quantity.setText(dish.getQuantity() + "");

		// A quantity of zero or less hides both the quantity and the minus button. Otherwise minus
		// shows only while the quantity exceeds the matching print_list quantity, or 0 if there is
		// no match. With a recorded 2, a current 3 shows minus and a current 2 hides it.
		if (dish.getQuantity() > 0) {
			int lastQuantity = 0;
			for (DishInfo info : print_list) {
				if (info.getCode().equals(dish.getCode())) {
					lastQuantity = info.getQuantity();
					break;
				}
			}
			holderChild.lbl_quantity.setVisibility(View.VISIBLE);
			if (dish.getQuantity() <= lastQuantity) {
				holderChild.minus.setVisibility(View.GONE);
			} else {
				holderChild.minus.setVisibility(View.VISIBLE);
			}
		} else {
			holderChild.lbl_quantity.setVisibility(View.GONE);
			holderChild.minus.setVisibility(View.GONE);
		}

		// Listeners are attached on every bind because rows are recycled. The captured final
		// positions make each tap report the row currently shown.
		holderChild.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onImageItemClick != null) {
					onImageItemClick.imageOnClick(groupPosition,childPosition);
				}
			}
		});

		holderChild.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddItemClick != null) {
					onAddItemClick.addOnClick(groupPosition,childPosition);
				}
			}
		});

		holderChild.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMinustemClick != null) {
					onMinustemClick.minusOnClick(groupPosition,childPosition);
				}
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header's name label so getGroupView skips the lookup on recycled views.
	 */
	class HolderGroup {
		TextView tv;

		public HolderGroup(View v) {
			tv = (TextView) v.findViewById(R.id.lbl_name);
		}
	}
	/**
	 * Caches every child view lookup once per inflated row; tv and lbl_name both point at the same
	 * lbl_name view.
	 */
	class HolderChild {
		TextView tv;
		LinearLayout layout;
		TextView lbl_name;
		TextView lbl_price;
		TextView lbl_quantity;
		TextView lbl_orderQuantity;
		ImageView minus;
		ImageView add;
		ImageView imageView;

		public HolderChild(View v) {
			tv = (TextView) v.findViewById(R.id.lbl_name);
			layout = (LinearLayout)v.findViewById(R.id.layout);
			lbl_name = (TextView)v.findViewById(R.id.lbl_name);
			lbl_price = (TextView)v.findViewById(R.id.lbl_price);
			lbl_quantity = (TextView)v.findViewById(R.id.lbl_quantity);
			lbl_orderQuantity = (TextView)v.findViewById(R.id.lbl_orderQuantity);
			imageView = (ImageView)v.findViewById(R.id.imageView);
			minus = (ImageView)v.findViewById(R.id.minus);
			add = (ImageView)v.findViewById(R.id.add);
		}
	}
}

/*
 * Feeds the settings list three fixed rows, each a string resource looked up through the context
 * when the row is shown. getView inflates a row once and reuses it through a holder kept in the
 * view's tag.
 */
package com.quabenia.rwaiter.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabenia.rwaiter.R;

/**
 * The settings rows, in the order SettingsFragment's click handler expects: 0 change password,
 * 1 language, 2 printer.
 */
public class SettingAdapter extends BaseAdapter {

	/**
	 * getCount and getItem both index this array directly, so adding an entry here adds a row.
	 */
	private int[] names = { R.string.updatePass, R.string.language, R.string.printer };
	private Context mContext;

	public SettingAdapter(Context mContext){
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public String getItem(int position) {
		return mContext.getResources().getString(names[position]);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so clicks must be told apart by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 // A recycled view already carries its holder in its tag, so inflating and finding the
		 // label happen only for fresh views.
		 if(convertView==null){
			 convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_item, null);
			 holder=new ViewHolder();
			 holder.lbl_name=(TextView)convertView.findViewById(R.id.lbl_name);
			 convertView.setTag(holder);
		 }else{
			 holder=(ViewHolder) convertView.getTag();
		 }
		 holder.lbl_name.setText(getItem(position));
		return convertView;
	}
	
	private class ViewHolder{
		TextView lbl_name;
	}

}

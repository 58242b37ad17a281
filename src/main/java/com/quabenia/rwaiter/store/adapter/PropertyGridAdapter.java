/*
 * Renders each PropertyInfo as one grid cell, labelled with its name and any extra price and
 * styled by its checked flag. It reads the list passed to the constructor directly, so edits to
 * that list, such as toggling isCheck, appear once the owner notifies the adapter.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;

public class PropertyGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PropertyInfo> itemGridList; //自定义的实体类

    public PropertyGridAdapter(Context mContext, ArrayList<PropertyInfo> itemGridList) {

        this.mContext = mContext;
        this.itemGridList = itemGridList;
    }

    @Override
    public int getCount() {

        return itemGridList.size();
    }

    @Override
    public PropertyInfo getItem(int position) {

        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 渲染GridView的Item视图
        if (convertView == null) {
            // Views are inflated only when no recycled cell is offered. The child lookups below
            // run on every call because no holder is cached.
            convertView = View.inflate(mContext, R.layout.fragment_order_dish_property_child_item, null);

        }

        RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.layout);
        TextView lbl_name = (TextView)convertView.findViewById(R.id.lbl_name);

        PropertyInfo gridInfo = getItem(position);
        String name = gridInfo.getHHName();
        // Price is appended only when positive, e.g. name Large with price 2 shows "Large + "
        // followed by the formatted amount; a zero price leaves just the name.
        if (gridInfo.getPrice() > 0){
            name = name + " + " + Utils.stringToDealMoneyString(gridInfo.getPrice());
        }
        lbl_name.setText(name);

        // Both branches set background and text colour so a recycled cell never keeps the previous
        // item's selected look.
        if (gridInfo.isCheck()){
            layout.setBackgroundResource(R.drawable.dialog_fragment_settings_property_child_select);
            lbl_name.setTextColor(Color.WHITE);
        }else {
            layout.setBackgroundResource(R.drawable.dialog_fragment_settings_property_child_deselect);
            lbl_name.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}

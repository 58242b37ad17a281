/*
 * Lists ServiceInfo entries as rows showing name with price, a quantity, and add and minus
 * buttons. The buttons report the tapped row's position to listeners the owner sets. Nothing here
 * changes a quantity. A new value appears only after the list's ServiceInfo is updated and the
 * adapter is refreshed.
 */
package com.quabenia.rwaiter.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;

public class SelectServiceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 until setDatas supplies the real list, which replaces
     * this one by reference.
     */
    private ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
    public SelectServiceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnAddItemClickListener(OnAddItemClickListener onAddItemClick) {
        this.onAddItemClick = onAddItemClick;
    }

    public void setOnMinusItemClickListener(OnMinusItemClickListener onMinusItemClick) {
        this.onMinusItemClick = onMinusItemClick;
    }

    public interface OnAddItemClickListener {
        void addClick(int pos);
    }

    public interface OnMinusItemClickListener {
        void minusClick(int pos);
    }

    /**
     * Public and unset by default. The click handlers check for null, so taps are ignored until a
     * listener is registered.
     */
    public OnAddItemClickListener onAddItemClick;
    public OnMinusItemClickListener onMinusItemClick;

    public void setDatas(ArrayList<ServiceInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ServiceInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row gets its holder built and stored in the tag, and a recycled row reuses its
        // holder. Because of that, every field below is rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_dialog_select_service_item, null);
            vh = new ViewHolder();
            vh.lbl_name = (TextView) convertView.findViewById(R.id.lbl_name);
            vh.lbl_quantity = (TextView) convertView.findViewById(R.id.lbl_quantity);
            vh.btn_add = (ImageView)convertView.findViewById(R.id.btn_add);
            vh.btn_minus = (ImageView)convertView.findViewById(R.id.btn_minus);
            convertView.setTag(vh);
        }else{
            System.out.println("conte:" + convertView);
            vh=(ViewHolder) convertView.getTag();
        }
        ServiceInfo info = getItem(position);


        // Name and formatted price are joined by one space, e.g. name Rice gives "Rice " followed
        // by the formatted price.
        vh.lbl_name.setText(info.getHHName() + " " + Utils.stringToDealMoneyString(info.getPrice()));
        vh.lbl_quantity.setText(info.getQuantity() + "");

        // Listeners are replaced on each bind so a recycled row reports its current position
        // rather than the one it was first built for.
        vh.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddItemClick != null) {
                    onAddItemClick.addClick(position);
                }
            }
        });
        vh.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMinusItemClick != null) {
                    onMinusItemClick.minusClick(position);
                }
            }
        });
        return convertView;
    }
    private class ViewHolder {
        TextView lbl_name;
        TextView lbl_quantity;
        ImageView btn_add;
        ImageView btn_minus;
    }
}

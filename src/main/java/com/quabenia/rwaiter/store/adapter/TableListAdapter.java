/*
 * Renders each TableInfo as a grid tile whose look depends on the list type given at construction
 * and on the entry's status. With type "2", position 0 is drawn as an add tile and the entry
 * stored there is never read. Every other tile shows number, guest counts and amount. Status 1
 * gives the selected border with people and amount visible; any other status gives the plain
 * border with them hidden. Type "1" then adds a dinner icon and a start time with elapsed time.
 * Any other type shows a meal icon, the remark, and the amount with getTakeTime.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TableListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TableInfo> list = new ArrayList<TableInfo>();
    /**
     * Compared only against "1" and "2". Any other value takes the same path as "2", except that
     * position 0 is rendered as a normal tile.
     */
    private String type;
    public TableListAdapter(Context mContext, String type) {
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * Keeps the caller's list by reference, so the adapter must be notified after the list is
     * replaced or edited.
     */
    public void setDatas(ArrayList<TableInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TableInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Lookups run once per inflated tile and the holder rides in the tag. Because tiles are
        // recycled, each branch below has to set every visibility it relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_store_grid_item, null);
            vh = new ViewHolder();
            vh.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            vh.layout1 = (LinearLayout)convertView.findViewById(R.id.layout1);
            vh.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
            vh.image = (ImageView)convertView.findViewById(R.id.image);
            vh.lbl_name = (TextView)convertView.findViewById(R.id.lbl_name);

            vh.lbl_adult = (TextView)convertView.findViewById(R.id.lbl_adult);
            vh.lbl_child = (TextView)convertView.findViewById(R.id.lbl_child);
            vh.lbl_people = (TextView)convertView.findViewById(R.id.lbl_people);
            vh.lbl_amount = (TextView) convertView.findViewById(R.id.lbl_amount);
            vh.lbl_remark = (TextView)convertView.findViewById(R.id.lbl_remark);

            vh.layout3 = (LinearLayout)convertView.findViewById(R.id.layout3);
            vh.layout4 = (LinearLayout)convertView.findViewById(R.id.layout4);
            convertView.setTag(vh);
        }else{
            System.out.println("conte:" + convertView);
            vh=(ViewHolder) convertView.getTag();
        }

        // Add tile: the name, count, amount, second row and remark views are hidden, and the icon
        // is swapped for a white-tinted plus.
        if (type.equals("2") && position == 0){
            vh.layout.setBackgroundResource(R.drawable.fragment_store_deselect_border);
            vh.image.setImageResource(R.drawable.ic_add);
            vh.image.setColorFilter(Color.WHITE);
            vh.lbl_name.setVisibility(View.GONE);
            vh.layout1.setVisibility(View.GONE);
            vh.lbl_amount.setVisibility(View.GONE);
            vh.layout2.setVisibility(View.GONE);
            vh.lbl_remark.setVisibility(View.GONE);
        }else{
            // Restores the name that the add tile may have hidden when this recycled view last
            // showed it.
            vh.lbl_name.setVisibility(View.VISIBLE);
            TableInfo tableInfo = getItem(position);
            vh.lbl_name.setText(tableInfo.getNumber() + "");
            vh.lbl_child.setText(tableInfo.getChild() + "");
            vh.lbl_adult.setText(tableInfo.getAdult() + "");
            vh.lbl_people.setText(tableInfo.getPeople() + "");
            vh.lbl_amount.setText(Utils.stringToDealMoneyString(tableInfo.getAmount()));
            System.out.println("type:" + type + "-----position:" + tableInfo.getPeople());

            // Status 1 shows the people rows and amount. Within it, the adult and child rows each
            // hide at a count of 0, e.g. 3 adults and 0 children show only the adult row.
            if (tableInfo.getStatus() == 1){
                vh.layout.setBackgroundResource(R.drawable.fragment_store_select_border);
                vh.lbl_name.setTextColor(Color.WHITE);
                vh.layout1.setVisibility(View.VISIBLE);
                vh.lbl_amount.setVisibility(View.VISIBLE);
                vh.layout2.setVisibility(View.VISIBLE);
                if (tableInfo.getAdult() == 0){
                    vh.layout3.setVisibility(View.GONE);
                }else {
                    vh.layout3.setVisibility(View.VISIBLE);
                }
                if (tableInfo.getChild() == 0){
                    vh.layout4.setVisibility(View.GONE);
                }else {
                    vh.layout4.setVisibility(View.VISIBLE);
                }
            }else{
                vh.lbl_name.setTextColor(Color.WHITE);
                vh.layout.setBackgroundResource(R.drawable.fragment_store_deselect_border);
                vh.layout1.setVisibility(View.GONE);
                vh.lbl_amount.setVisibility(View.GONE);
                vh.layout2.setVisibility(View.GONE);
            }

            // This block runs after the status block and overrides layout2, so its final
            // visibility depends on type alone: shown for type "1", hidden otherwise.
            if (type.equals("1")){
                vh.layout2.setVisibility(View.VISIBLE);
                vh.image.setImageResource(R.drawable.ic_dinner);

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat f1 = new SimpleDateFormat("HH:mm");
                System.out.println("layout.getTime() :" +  tableInfo.getTime());
                String amount = Utils.stringToDealMoneyString(tableInfo.getAmount());
                vh.lbl_amount.setText(amount);
                // A non-empty time in yyyy-MM-dd HH:mm:ss form is shown as HH:mm, e.g. one ending
                // 18:45:10 becomes 18:45, followed by the elapsed span up to now in brackets. If
                // parsing fails, the HH:mm part stays empty and the line is still built.
                if (tableInfo.getTime() != null && !tableInfo.getTime().isEmpty()){
                    String time = "";
                    try {
                        Date date = f.parse(tableInfo.getTime());
                        time = f1.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    vh.lbl_remark.setText(time + " (" + Utils.getTimeExpend(tableInfo.getTime(), f.format(new Date())) + ")");
                    vh.lbl_remark.setVisibility(View.VISIBLE);
                }else {
                    vh.lbl_remark.setVisibility(View.GONE);
                }
            }else {

                vh.image.setImageResource(R.drawable.ic_meal);
                vh.layout2.setVisibility(View.GONE);
                // The remark row appears only for a non-null, non-empty remark. The amount label
                // becomes the formatted amount, a slash, and getTakeTime.
                if (tableInfo.getRemark() != null && !tableInfo.getRemark().isEmpty()){
                    vh.lbl_remark.setVisibility(View.VISIBLE);
                }else {
                    vh.lbl_remark.setVisibility(View.GONE);
                }
                vh.lbl_remark.setText(tableInfo.getRemark());
                vh.lbl_amount.setText(Utils.stringToDealMoneyString(tableInfo.getAmount()) + "/" + tableInfo.getTakeTime());
            }
        }
        return convertView;
    }
    /**
     * layout3 and layout4 are the rows toggled by adult and child counts; layout1 and layout2 are
     * the groups toggled by status and type.
     */
    private class ViewHolder {
        RelativeLayout layout;
        LinearLayout layout1;
        LinearLayout layout2;
        LinearLayout layout3;
        LinearLayout layout4;
        ImageView image;
        TextView lbl_name;
        TextView lbl_people;
        TextView lbl_remark;
        TextView lbl_adult;
        TextView lbl_child;
        TextView lbl_amount;
    }
}

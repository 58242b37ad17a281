/*
 * Shows a dish in a full-width bottom dialog where the waiter picks options, sees the unit price,
 * and adds or removes order lines in a list shared with the caller. The option groups from
 * MenuManager live in dataList, and every selection change runs calculate, which adds the checked
 * option prices to the dish price and joins the option codes into a property string. addUpQuantity
 * then scans the shared list for lines of this dish, shows the count for the current options and
 * the totals, and records which line the minus button edits. Adds and removals go to the callback,
 * and the counts shown afterwards are read back from the shared list.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.PropertyInfo;
import com.quabenia.rwaiter.impl.IDishCallBack;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.store.adapter.MealPropertyAdapter;
import com.quabenia.rwaiter.store.adapter.OrderPropertyListDialog;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DishPropertyDialog1 extends Dialog implements MealPropertyAdapter.OnItemClickListener, View.OnClickListener {

    private ImageView imageView;
    private TextView lbl_name, lbl_quantity, lbl_tot, lbl_price;
    private Button lbl_tot_quantity;
    private ExpandableListView listView;
    private Context mContext;
    private MealPropertyAdapter adapter;

    /**
     * Option groups, where each entry's getList holds that group's options; the options' check
     * flags are the current selection.
     */
    private ArrayList<PropertyInfo> dataList = new ArrayList<>();

    private ImageView btn_add, btn_minus, btn_list;

    private DishInfo dish;
    /**
     * Unit price with the checked options included; calculate sets it, and the add button copies
     * it into each new line.
     */
    private double price = 0;
    private IDishCallBack callBack;
    /**
     * Index in mList of the line the minus button changes; addUpQuantity sets it to the last line
     * matching the current options.
     */
    private int position = 0;
    /**
     * Order lines shared with the caller; this dialog reads them all, and the minus button edits
     * one of them in place.
     */
    private ArrayList<DishInfo> mList;

    public DishPropertyDialog1(Context context, DishInfo dish, String token, ArrayList<DishInfo> mList, IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.dish = dish;
        this.mList = mList;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_order_dialog_select_property);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Together with the full width set above, this docks the dialog at the bottom of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.take_photo_anim);//添加动画
        imageView = (ImageView) findViewById(R.id.imageView);
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_noimage).error(R.drawable.ic_noimage)
                .fitCenter().dontAnimate();
        // The same ic_noimage picture is shown while loading and when loading fails.
        Glide.with(mContext).load(Account.imageLink + dish.getImagePath()).apply(options).into(imageView);
        lbl_name = (TextView) findViewById(R.id.lbl_name);
        lbl_name.setText(dish.getHHName());
        lbl_quantity = findViewById(R.id.lbl_quantity);
        lbl_tot = findViewById(R.id.lbl_tot);
        lbl_price = findViewById(R.id.lbl_price);
        lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
        listView = findViewById(R.id.listView);
        lbl_tot_quantity = findViewById(R.id.lbl_tot_quantity);
        lbl_tot_quantity.setOnClickListener(this);
        adapter = new MealPropertyAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        System.out.println("getProperty:" + dish.getProperty());
        dataList = MenuManager.getDishPropertyList(mContext, dish.getProperty(), dish.gettPrice());
        // The groups must be in the adapter before the expand loop below, because the group count
        // it uses comes from them.
        adapter.setDatas(dataList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_minus = findViewById(R.id.btn_minus);
        btn_minus.setOnClickListener(this);
        // Runs last because addUpQuantity sets the visibility of btn_minus, which is only looked
        // up just above.
        calculate();
    }

    /**
     * Called by the adapter when an option is tapped; the price, counts and list are refreshed
     * after every change.
     */
    @Override
    public void gridItemOnClick(int groupPosition, int optionPosition) {
        PropertyInfo p = dataList.get(groupPosition).getList().get(optionPosition);
        p.setCheck(!p.isCheck());
        // A group whose isSelect is 0 allows one choice: the toggle above is overridden so that
        // only the tapped option stays checked, even if it was already checked. With options 0, 1
        // and 2 and a tap on 1, only 1 ends checked. In other groups the tap just flips that
        // option.
        if (dataList.get(groupPosition).getIsSelect() == 0) {
            for (int i = 0; i < dataList.get(groupPosition).getList().size(); i++) {
                PropertyInfo p1 = dataList.get(groupPosition).getList().get(i);

                if (i != optionPosition) {
                    p1.setCheck(false);
                } else {
                    p1.setCheck(true);
                }
            }
        }

        calculate();
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: a dish price of 5.00 with checked options priced 0.50 (code A) and 1.00 (code B)
     * gives property "A,B" and price 6.50. Codes follow the order of groups and options in
     * dataList, so the same selection gives the same string.
     */
    private void calculate() {
        price = 0;
        String property = "";
        for (PropertyInfo p2 : dataList) {
            ArrayList<PropertyInfo> list = p2.getList();
            for (PropertyInfo p3 : list) {
                if (p3.isCheck()) {
                    price += p3.getPrice();
                    property = property + p3.getFlcode() + ",";
                }
            }
        }
        // Drops the trailing comma; with nothing checked the string stays empty.
        if (!property.isEmpty()) {
            property = property.substring(0, property.length() - 1);
        }
        price = dish.gettPrice() + price;
        lbl_price.setText(Utils.stringToDealMoneyString(price));
        addUpQuantity(dish.getCode(),property);
    }

    /**
     * The local quantity counts units of matching lines. Only lines with an empty meal time count
     * towards it. The totals cover every line of the dish code, whatever its options.
     */
    private void addUpQuantity(String dishCode, String property) {
        int quantity = 0;
        int tot_quantity = 0;
        int n = 0;
        double tot = 0;
        for (int i = 0; i < mList.size(); i++) {
            DishInfo d = mList.get(i);
            System.out.println("dish.getMealTime():" + d.getMealTime());
            // The option string is compared whole, so "A,B" and "B,A" would count as different
            // lines.
            if (d.getCode().equals(dishCode) && d.getProperty().equals(property) && d.getMealTime().isEmpty()) {
                quantity = quantity + d.getQuantity();
                // With several matches the last one wins, so minus edits the matching line nearest
                // the end of mList.
                this.position = n;
            }
            if (d.getCode().equals(dishCode)) {
                tot_quantity = tot_quantity + d.getQuantity();
                // Each line adds its quantity times its own tPrice, so lines with different
                // options add different unit prices, e.g. 2 × 6.50 plus 1 × 5.00 gives 18.00.
                tot += (d.getQuantity() * d.gettPrice());
            }
            n++;
        }

        System.out.println("position:" + quantity);
        lbl_quantity.setText("" + quantity);
        lbl_tot.setText(mContext.getResources().getString(R.string.totalAmount) + ":" + Utils.stringToDealMoneyString(tot));
        lbl_tot_quantity.setText(mContext.getResources().getString(R.string.orderNum) + ":" + tot_quantity);
        // Minus is shown only while a matching line exists, so the mList.get(position) in onClick
        // lands on a line that matched.
        if (quantity > 0) {
            lbl_quantity.setVisibility(View.VISIBLE);
            btn_minus.setVisibility(View.VISIBLE);
        } else {
            lbl_quantity.setVisibility(View.GONE);
            btn_minus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add: {
                // Each tap builds a new one-unit line priced at the current unit price with
                // options, with an empty meal time so that addUpQuantity counts it locally.
                DishInfo d = new DishInfo();
                d.setName(dish.getName());
                d.setNameCn(dish.getNameCn());
                d.setNameEn(dish.getNameEn());
                d.setsPrice(price);
                d.settPrice(price);
                d.setIva(dish.getIva());
                d.setCode(dish.getCode());
                d.setMealTime("");
                d.setFlcode(dish.getFlcode());
                d.setQuantity(1);
                d.setIdno(dish.getIdno());
                d.setId(dish.getId());
                d.setImagePath(dish.getImagePath());
                d.setOperateType("");
                // Builds the same option string as calculate, so the new line matches the lines
                // counted for this selection.
                String property = "";
                for (PropertyInfo p2 : dataList) {
                    ArrayList<PropertyInfo> list = p2.getList();
                    for (PropertyInfo p3 : list) {
                        if (p3.isCheck()) {
                            property = property + p3.getFlcode() + ",";
                        }
                    }
                }
                if (!property.isEmpty()) {
                    property = property.substring(0, property.length() - 1);
                }
                d.setProperty(property);
                callBack.onSuccess(d, 1);
                // Reads mList again, so the count shown changes only if the callback updated that
                // list.
                addUpQuantity(dish.getCode(), property);
                break;
            }
            case R.id.btn_minus:
                // Changes the line in place and never goes below 0. When it reaches 0, the change
                // and the -1 callback wait for the user to confirm deletion.
                final DishInfo d2 = mList.get(position);
                // Example: a quantity of 3 becomes 2 at once; a quantity of 1 gives q of 0 and
                // asks for confirmation first.
                int q = 0;
                if (d2.getQuantity() - 1 > 0) {
                    q = d2.getQuantity() - 1;
                }
                if (q == 0) {
                    ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDelete), new ICallBack() {
                        @Override
                        public void onSuccess() {
                            d2.setQuantity(0);
                            callBack.onSuccess(d2, -1);
                            // Recounts using the edited line's own option string instead of
                            // rebuilding it from the checks.
                            addUpQuantity(dish.getCode(), d2.getProperty());
                        }
                    });
                } else {
                    d2.setQuantity(q);
                    callBack.onSuccess(d2, -1);
                    addUpQuantity(dish.getCode(), d2.getProperty());
                }
                break;
            case R.id.lbl_tot_quantity:
                // Opens a list of this dish's lines; picking one loads that line's options back
                // into the checks here.
                OrderPropertyListDialog.present(mContext, dish.getCode(), mList, new IDishCallBack() {
                    @Override
                    public void onSuccess(DishInfo d, int quantity) {
                        // The picked line's option codes become map keys, and each option is
                        // checked if its code is among them.
                        String flcodes[] = d.getProperty().split(",");
                        HashMap<String, String> map = new LinkedHashMap<>();
                        for (String s : flcodes) {
                            System.out.println("str:" + s);
                            map.put(s, s);
                        }

                        // All checks are cleared first, so options missing from the picked line
                        // end unchecked; only options inside groups are matched, not the groups
                        // themselves.
                        for (PropertyInfo p1 : dataList
                        ) {
                            for (PropertyInfo p2 : p1.getList()
                            ) {
                                p2.setCheck(false);
                            }
                        }
                        for (PropertyInfo p1 : dataList
                        ) {
                            System.out.println("map.get(p1.getFlcode()):" + p1.getFlcode());
                            for (PropertyInfo p2 : p1.getList()
                            ) {
                                if (map.get(p2.getFlcode()) != null) {
                                    p2.setCheck(true);
                                }
                            }
                        }
                        // Recalculating moves the price and position to the picked line's options,
                        // so minus then acts on a line with those options.
                        calculate();
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Creates and shows the dialog; all view setup happens in onCreate when it first shows.
     */
    public static void present(Context context, DishInfo dish, String token, ArrayList<DishInfo> mList, IDishCallBack callBack) {
        DishPropertyDialog1 dlg = new DishPropertyDialog1(context, dish, token, mList, callBack);
        dlg.show();
    }
}

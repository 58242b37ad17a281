/*
 * A bottom sheet for choosing the options (properties) of one dish. It shows the price with
 * options, how many matching lines exist, and the dish's total across two caller lists. Lines in
 * mList only add to the counts. Lines in sList with an empty meal time and a matching operate type
 * are the ones this dialog can decrease. Each selection change runs calculate, which adds checked
 * option prices to tPrice, joins their flcodes, and calls addUpQuantity to refresh counts and the
 * stored sList position. Add sends a new one-unit DishInfo. Minus changes an sList entry in place.
 * The total button picks a line whose options are then re-checked.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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

public class DishPropertyDialog extends Dialog implements View.OnClickListener, MealPropertyAdapter.OnItemClickListener {
    private Context mContext;
    private ImageView imageView;
    private TextView lbl_name;
    private TextView lbl_quantity;
    private TextView lbl_price;
    private TextView lbl_tot;
    private Button lbl_tot_quantity;
    private ExpandableListView listView;
    private MealPropertyAdapter adapter;
    private ImageView btn_add;
    private ImageView btn_minus;
    private ImageView btn_list;
    private ArrayList<DishInfo> mList;
    /**
     * Entries of this list are changed in place by the minus button, and their index is kept in
     * position.
     */
    ArrayList<DishInfo> sList;
    private String type;
    private DishInfo dish;
    private ArrayList<PropertyInfo> dataList = new ArrayList<>();
    private IDishCallBack callBack;
    /**
     * Holds the base tPrice plus the checked option prices, as set by calculate. The add button
     * uses it as the new line's price.
     */
    private double price = 0;
    /**
     * Set by addUpQuantity only when a matching sList line is found. Otherwise it keeps its
     * previous value, starting at 0.
     */
    private int position = 0;

    public DishPropertyDialog(Context context, DishInfo dish, String token, ArrayList<DishInfo> mList, ArrayList<DishInfo> sList, String type, IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.dish = dish;
        this.mList = mList;
        this.sList = sList;
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_order_dialog_select_property);

        //设置对话框弹出的位置
        Window window = getWindow();
        //设置显示的vie的位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.take_photo_anim);

        imageView = (ImageView) findViewById(R.id.imageView);
        Glide.with(mContext).load(Account.imageLink + dish.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage)).apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation()).into(imageView);

        lbl_name = (TextView) findViewById(R.id.lbl_name);
        lbl_name.setText(dish.getHHName());
        lbl_quantity = (TextView) findViewById(R.id.lbl_quantity);
        lbl_tot = (TextView) findViewById(R.id.lbl_tot);
        lbl_price = (TextView) findViewById(R.id.lbl_price);
        lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));

        listView = (ExpandableListView) findViewById(R.id.listView);
        lbl_tot_quantity = (Button) findViewById(R.id.lbl_tot_quantity);
        lbl_tot_quantity.setOnClickListener(this);

        adapter = new MealPropertyAdapter(mContext);
        listView.setAdapter(adapter);
        //不显示列表左侧的箭头
        listView.setGroupIndicator(null);

        System.out.println("getProperty:"+dish.getProperty());

        // Each entry is a group whose getList() holds the selectable options, with check state and
        // price.
        dataList = MenuManager.getDishPropertyList(mContext, dish.getProperty(), dish.gettPrice());
        adapter.setDatas(dataList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);

        //默认全部展开
        for (int i = 0; i < adapter.getGroupCount(); ++i) {
            listView.expandGroup(i);
        }


        btn_add = (ImageView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_minus = (ImageView) findViewById(R.id.btn_minus);
        btn_minus.setOnClickListener(this);

        // Must run after btn_minus is found, because addUpQuantity sets that button's visibility.
        calculate();
    }


    @Override
    public void gridItemOnClick(int group, int position) {
        // Toggles the clicked option. In groups with isSelect 0, it then forces the clicked option
        // to be the only checked one, so clicking an already-checked option leaves it checked.
        // Options in other groups toggle freely.
        PropertyInfo info = dataList.get(group).getList().get(position);
        info.setCheck(!info.isCheck());
        if (dataList.get(group ).getIsSelect() == 0) {
            for (int i = 0; i < dataList.get(group).getList().size(); i++) {
                PropertyInfo p =  dataList.get(group).getList().get(i);
                if (i != position) {
                    p.setCheck(false);
                } else {
                    p.setCheck(true);
                }
            }
        }

        // Price and counts are recalculated before the list is redrawn, so the view shows the new
        // state.
        calculate();

        adapter.notifyDataSetChanged();
    }

    private void calculate() {
        // Reset on every call, so repeated calls do not add up.
        price = 0;
        String sub_pro = "";
        for (PropertyInfo group : dataList) {
            for (PropertyInfo p : group.getList()) {
                if (p.isCheck()) {
                    price += p.getPrice();
                    // Flcodes are joined in group and item order, for example "L,S". The add
                    // button builds its string with the same traversal, so when the same options
                    // are checked the strings match exactly in the equals test in addUpQuantity.
                    sub_pro += p.getFlcode() + ",";
                }
            }
        }

        if (!sub_pro.isEmpty()) {
            sub_pro = sub_pro.substring(0, sub_pro.length() - 1);
        }

        // For example, tPrice 8.00 with checked options of 1.50 and 0.50 gives 10.00.
        price = dish.gettPrice() + price;
        lbl_price.setText(Utils.stringToDealMoneyString(price));
        addUpQuantity(dish.getCode(), sub_pro);
    }

    private void addUpQuantity(String code, String property) {
        // quantity counts lines with the same code and property: all of mList, but only sList
        // lines with an empty meal time and the current type. p_quantity counts just that sList
        // part. q_tot and tot cover every line of the code in both lists, whatever its property.
        int quantity = 0;
        int p_quantity = 0;
        int q_tot = 0;
        double tot = 0;
        for (DishInfo dish : mList) {
            System.out.println("dish.getMealTime():"+dish.getMealTime());
            // getCode and getProperty must not be null on any line in either list.
            if (dish.getCode().equals(code) && dish.getProperty().equals(property)) {
                quantity += dish.getQuantity();
            }
            if (dish.getCode().equals(code)) {
                q_tot += dish.getQuantity();
                // Each line adds its own tPrice times its quantity, so lines with different
                // options add their different prices.
                tot += dish.getQuantity() * dish.gettPrice();
            }
        }



        System.out.println("position:"+quantity);
        int index = 0;
        for (DishInfo dish : sList) {
            System.out.println("dish.getMealTime():"+dish.getOperateType()+"=======type:"+type);
            // Add sets an empty meal time and the current type, so the lines it creates pass this
            // test.
            if (dish.getCode().equals(code) && dish.getProperty().equals(property) && dish.getMealTime().isEmpty()) {
                if(type.equals(dish.getOperateType())) {
                    quantity += dish.getQuantity();
                    p_quantity = p_quantity + dish.getQuantity();
                    System.out.println("quantity:"+quantity+"========q1:"+p_quantity);
                    // If several sList lines match, position ends up at the last one.
                    position = index;
                }
            }
            if (dish.getCode().equals(code)) {
                q_tot += dish.getQuantity();
                tot += dish.getQuantity() * dish.gettPrice();
            }
            index++;
        }

        System.out.println("quantity:"+quantity+"========q1:"+p_quantity);
        lbl_quantity.setText(quantity + "");
        lbl_tot.setText(mContext.getResources().getString(R.string.totalAmount) + ":" + Utils.stringToDealMoneyString(tot));
        lbl_tot_quantity.setText(mContext.getResources().getString(R.string.orderNum) + ":" + q_tot);
        // Minus appears only when some decreasable sList quantity exists. For example, mList 2 and
        // sList 0 show a count of 2 with minus hidden.
        if (quantity > 0) {
            lbl_quantity.setVisibility(View.VISIBLE);
            if(p_quantity>0) {
                btn_minus.setVisibility(View.VISIBLE);
            }else{
                btn_minus.setVisibility(View.GONE);
            }
        } else {
            lbl_quantity.setVisibility(View.GONE);
            btn_minus.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // The new line has quantity 1, with the current computed price as both sPrice and
                // tPrice. It is handed to the callback with delta 1.
                DishInfo newDish = new DishInfo();
                newDish.setName(dish.getName());
                newDish.setNameCn(dish.getNameCn());
                newDish.setNameEn(dish.getNameEn());
                newDish.setsPrice(price);
                newDish.settPrice(price);
                newDish.setIva(dish.getIva());
                newDish.setCode(dish.getCode());
                newDish.setMealTime("");
                newDish.setFlcode(dish.getFlcode());
                newDish.setQuantity(1);
                newDish.setIdno(dish.getIdno());
                newDish.setId(dish.getId());
                newDish.setImagePath(dish.getImagePath());
                newDish.setOperateType(type);
                // Rebuilds the same flcode string that calculate produces for the current checks.
                String sub_pro = "";
                for (PropertyInfo l : dataList) {
                    for (PropertyInfo p : l.getList()) {
                        if (p.isCheck()) {
                            sub_pro += p.getFlcode() + ",";
                        }
                    }
                }
                if (!sub_pro.isEmpty()) {
                    sub_pro = sub_pro.substring(0, sub_pro.length() - 1);
                }
                newDish.setProperty(sub_pro);
                callBack.onSuccess(newDish, 1);
                // Recounted after the callback, so any change the callback makes to the lists
                // shows up in the labels.
                addUpQuantity(dish.getCode(), sub_pro);
                break;
            case R.id.btn_minus:
                // Uses the sList index stored by the last addUpQuantity.
                DishInfo selected = sList.get(position);
                // Clamps at zero: 3 becomes 2, and 1 becomes 0.
                int q = selected.getQuantity() - 1 > 0 ? selected.getQuantity() - 1 : 0;
                // At 0 the quantity and the callback wait until deletion is confirmed. If it is
                // never confirmed, the line keeps its quantity.
                if (q == 0) {
                    ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDelete), new ICallBack() {
                        @Override
                        public void onSuccess() {
                            selected.setQuantity(q);
                            callBack.onSuccess(selected, -1);
                            // Counts by the changed line's own property and uses the outer dish,
                            // because the field name dish alone is not the dialog's field inside
                            // this anonymous class.
                            addUpQuantity(DishPropertyDialog.this.dish.getCode(), selected.getProperty());
                        }
                    });
                } else {
                    selected.setQuantity(q);
                    callBack.onSuccess(selected, -1);
                    // Uses the property of the line that was decreased, which matches the current
                    // selection because position came from that recount.
                    addUpQuantity(this.dish.getCode(), selected.getProperty());
                }
                break;
            case R.id.lbl_tot_quantity:
                // Collects the dish's lines from sList first, then from mList, for the picker.
                ArrayList<DishInfo> list = new ArrayList<>();
                for (DishInfo p : sList) {
                    System.out.println("dish.getMealTime():"+dish.getMealTime());
                    if (dish.getCode().equals(p.getCode())) {
                        list.add(p);
                    }
                }
                for (DishInfo p : mList) {
                    System.out.println("dish.getMealTime():"+dish.getMealTime());
                    if (dish.getCode().equals(p.getCode())) {
                        list.add(p);
                    }
                }
                OrderPropertyListDialog.present(mContext, dish.getCode(), list, new IDishCallBack() {
                    @Override
                    public void onSuccess(DishInfo info, int quantity) {
                        // Splits the picked line's property into flcodes. The LinkedHashMap is
                        // used only as a set to test which ones are present.
                        String[] pro = info.getProperty().split(",");
                        HashMap<String, String> map = new LinkedHashMap<>();
                        for (String str : pro) {
                            System.out.println("str:"+str);
                            map.put(str, str);
                        }
                        // Clears all checks first, so only the options named in the picked line
                        // stay checked. For example, "L,S" checks the items with flcode L and S.
                        for (PropertyInfo group : dataList) {
                            for (PropertyInfo p1 : group.getList()) {
                                p1.setCheck(false);
                            }
                        }

                        for (PropertyInfo group : dataList) {
                            System.out.println("map.get(p1.getFlcode()):"+group.getFlcode());
                            for (PropertyInfo p1 : group.getList()) {
                                if (map.get(p1.getFlcode()) != null) {
                                    p1.setCheck(true);
                                }
                            }
                        }
                        // Recomputes price and counts for the restored selection before redrawing.
                        calculate();
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * call the dialog
     */
    public static void present(Context context, DishInfo dish, String token, ArrayList<DishInfo> mList, ArrayList<DishInfo> sList, String type, IDishCallBack callBack) {
        // The layout, option list and first calculation are set up in onCreate, which runs when
        // show is called.
        DishPropertyDialog dishPropertyDialog = new DishPropertyDialog(context, dish, token, mList, sList, type, callBack);
        dishPropertyDialog.show();
    }

}

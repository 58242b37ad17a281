/*
 * Shows a dish's image, coded name, price and current count with plus and minus buttons. Each
 * press is reported to the caller as a delta of +1 or -1, not as a new total. The shown count is
 * split into oldQuantity, the fixed part of dish.getQuantity() not covered by shop_quantity, and
 * shop_quantity, which the buttons change. btnStyle hides minus when shop_quantity is zero, so the
 * buttons never take away the old part. The dish object itself is not changed here.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.impl.IDishCallBack;
import com.quabenia.rwaiter.utils.Utils;

public class DishInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView lbl_name;
    private TextView lbl_quantity;
    private TextView lbl_price;
    private ImageView imageView;
    private ImageView btn_add;
    private ImageView btn_minus;


    private DishInfo dish;
    private IDishCallBack callBack;
    /**
     * Set once in onCreate as dish quantity minus shop_quantity. For example, quantity 5 with
     * shop_quantity 2 gives 3.
     */
    private int oldQuantity;
    private int shop_quantity;

    public DishInfoDialog(Context context, DishInfo dish, int shop_quantity, IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.dish = dish;
        this.callBack = callBack;
        this.shop_quantity = shop_quantity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_store_dialog_dish);

        // Computed from the values at show time, so it depends on the constructor arguments not
        // being changed before then.
        oldQuantity = dish.getQuantity() - shop_quantity;
        System.out.println("shop_quantity:"+shop_quantity);
        imageView = (ImageView) findViewById(R.id.imageView);
        lbl_name = (TextView) findViewById(R.id.lbl_name);
        lbl_quantity = (TextView) findViewById(R.id.lbl_quantity);
        lbl_price = (TextView) findViewById(R.id.lbl_price);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        btn_minus = (ImageView) findViewById(R.id.btn_minus);

        String name = dish.getHHName();
        // The code prefix is added only when the code is not empty: code "A12" with name "Soup"
        // gives "A12-Soup". getCode must not return null.
        if (!dish.getCode().isEmpty()) {
            name = dish.getCode() + "-" + name;
        }

        // The URL is Account.imageLink followed by the dish's image path. The no-image drawable is
        // shown while loading and also on failure.
        Glide.with(mContext).load(Account.imageLink + dish.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage)).apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation()).into(imageView);

        lbl_name.setText(name);
        lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
        // The first label shows the full dish quantity, which equals oldQuantity plus
        // shop_quantity.
        lbl_quantity.setText(dish.getQuantity() + "");
        btn_add.setOnClickListener(this);
        btn_minus.setOnClickListener(this);
        btnStyle();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add:
                // The local counter updates the label straight away. The callback receives only
                // the +1 delta, so the caller must apply it to its own data.
                shop_quantity++;
                lbl_quantity.setText((oldQuantity+shop_quantity)+"");
                btnStyle();
                callBack.onSuccess(dish, 1);
                break;
            case R.id.btn_minus:
                // There is no lower bound here. btnStyle hides minus once shop_quantity reaches 0,
                // so the button cannot push it below zero.
                shop_quantity--;
                System.out.println("oldQuantity:"+oldQuantity+"====="+"shop_quantity:"+shop_quantity);
                lbl_quantity.setText((oldQuantity+shop_quantity)+"");
                btnStyle();
                callBack.onSuccess(dish, -1);
                break;
        }
    }

    private void btnStyle() {
        // A total of zero hides both the count and minus. Otherwise minus depends only on
        // shop_quantity. For example, old 3 and shop 0 show a count of 3 with minus hidden.
        if(oldQuantity+ shop_quantity ==0){
            btn_minus.setVisibility(View.GONE);
            lbl_quantity.setVisibility(View.GONE);
        }else{
            if(shop_quantity ==0){
                btn_minus.setVisibility(View.GONE);
            }else{
                btn_minus.setVisibility(View.VISIBLE);
            }
            lbl_quantity.setVisibility(View.VISIBLE);
        }
    }


    /**
     * call the dialog
     */
    public static void present(Context context, DishInfo dish, int shop_quantity, IDishCallBack callBack) {
        // The view setup and oldQuantity are computed in onCreate, which runs when show is called.
        DishInfoDialog dishInfoDialog = new DishInfoDialog(context, dish, shop_quantity, callBack);
        dishInfoDialog.show();
    }

}

/*
 * Shows a two-column grid of the services set up for a menu, lets the user raise or lower a
 * quantity for each, and on confirm returns new service order lines through the callback. The
 * constructor only stores its arguments. onCreate loads the services into sDataList, which the
 * adapter displays and which the add and minus handlers change in place, so the grid and the
 * confirm step read the same objects. A label also summarises the service lines already in the
 * given dish list. Cancel closes the dialog without calling back.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.giusy.component.IndicatorView;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.manager.TableManager;
import com.quabenia.rwaiter.store.adapter.SelectServiceAdapter;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;

public class ChangeServiceDialog extends Dialog implements View.OnClickListener, SelectServiceAdapter.OnAddItemClickListener, SelectServiceAdapter.OnMinusItemClickListener {

    private Context mContext;
    private GridView grid1;
    private IndicatorView indicatorView;
    private SelectServiceAdapter sAdapter;
    /**
     * The empty list is replaced in onCreate. The click handlers use adapter positions as indexes
     * into this list, so it must be the same list the adapter holds.
     */
    private ArrayList<ServiceInfo> sDataList = new ArrayList<>();
    private ArrayList<DishInfo> mList;
    private String menuid;
    private IArrayListCallBack callBack;

    public ChangeServiceDialog(Context context, String menuid, ArrayList<DishInfo> mList, IArrayListCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.menuid = menuid;
        this.mList = mList;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.fragment_table_dialog_change_service);

        indicatorView = new IndicatorView(mContext);

        grid1 = findViewById(R.id.grid1);
        sAdapter = new SelectServiceAdapter(mContext);
        sAdapter.setOnAddItemClickListener(this);
        sAdapter.setOnMinusItemClickListener(this);

        // This must run before setDatas, so the adapter and the add and minus handlers share the
        // loaded list and its positions line up.
        sDataList = TableManager.getMenuServiceList(mContext, menuid);

        grid1.setNumColumns(2);
        grid1.setAdapter(sAdapter);

        // Builds "name X qty;" for each line whose idno is "service". For example, lines A with 2
        // and B with 1 give "A X 2;B X 1;", which is trimmed below.
        String serves = "";
        for (DishInfo dish : mList) {
            // The null check comes before equals, so lines without an idno are skipped instead of
            // throwing.
            if (dish.getIdno() != null) {
                if (dish.getIdno().equals("service")) {
                    serves += dish.getHHName() + " X " + dish.getQuantity() + ";";
                }
            }
        }

        // Removes the trailing semicolon. The guard matters because substring(0, -1) on an empty
        // string would throw.
        if (!serves.isEmpty()) {
            serves = serves.substring(0, serves.length() - 1);
        }

        TextView lbl_service = findViewById(R.id.lbl_service);
        lbl_service.setText(mContext.getResources().getString(R.string.readyService) + " : " + serves);

        sAdapter.setDatas(sDataList);


        TextView ok = (TextView) findViewById(R.id.ok);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void addClick(int position) {
        // Changes the ServiceInfo held in the shared list directly, and notifyDataSetChanged
        // redraws the grid from it.
        ServiceInfo serviceInfo = sDataList.get(position);
        serviceInfo.setQuantity(serviceInfo.getQuantity() + 1);
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public void minusClick(int position) {
        ServiceInfo serviceInfo = sDataList.get(position);
        // Clamps at zero: 3 becomes 2, and 0 stays 0.
        serviceInfo.setQuantity(serviceInfo.getQuantity() - 1 < 0 ? 0 : serviceInfo.getQuantity() - 1);
        sAdapter.notifyDataSetChanged();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                ArrayList<DishInfo> dishList = new ArrayList<>();
                for (ServiceInfo serviceInfo : sDataList) {
                    // Only services with a positive quantity become lines. If every quantity is
                    // zero, the callback receives an empty list.
                    if (serviceInfo.getQuantity() > 0) {
                        DishInfo dish = new DishInfo();
                        dish.setFlcode("");
                        dish.setCode(serviceInfo.getId());
                        dish.setIdno("service");
                        dish.setName(serviceInfo.getName());
                        dish.setNameCn(serviceInfo.getNameCn());
                        dish.setNameEn(serviceInfo.getNameEn());
                        dish.setpPrice(0);
                        dish.setIva(serviceInfo.getIva());
                        dish.setsPrice(serviceInfo.getPrice());
                        dish.setdAmount(0);
                        dish.setDiscount(0);
                        dish.settPrice(serviceInfo.getPrice());
                        dish.setQuantity(serviceInfo.getQuantity());
                        // The total is quantity times unit price, for example 3 × 2.5 = 7.5. Child
                        // and adult counts below scale the same way, so cQuantity 1 with quantity
                        // 3 gives child 3.
                        dish.setTotal(serviceInfo.getQuantity() * serviceInfo.getPrice());
                        dish.setMealTime(Utils.getTime());
                        dish.setProperty("");
                        dish.setChild(serviceInfo.getcQuantity() * serviceInfo.getQuantity());
                        dish.setAdult(serviceInfo.getaQuantity() * serviceInfo.getQuantity());
                        dishList.add(dish);
                    }
                }
                // The callback runs before dismiss, while the dialog is still showing.
                callBack.onSuccess(dishList);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * call the dialog
     */
    public static void present(Context context, String menuid, ArrayList<DishInfo> mList, IArrayListCallBack callBack) {
        // The layout is built in onCreate, which runs when show is called.
        ChangeServiceDialog changeServiceDialog = new ChangeServiceDialog(context, menuid, mList, callBack);
        changeServiceDialog.show();
    }

}

/*
 * Shows, as a bottom-anchored untitled dialog, every dish from the supplied list whose code
 * matches the given code, and hands the tapped one back through the callback. The constructor only
 * stores its arguments. The filtering and list setup run in onCreate, which the platform calls
 * when present or show first displays the dialog. Selection is refused for entries that already
 * carry a meal time.
 */
package com.quabenia.rwaiter.store.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.giusy.component.MToast;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.impl.IDishCallBack;

import java.util.ArrayList;

public class OrderPropertyListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private String code;
    private Context mContext;
    private ListView listView;
    private IDishCallBack callBack;
    private OrderPropertyListAdapter adapter;
    private ArrayList<DishInfo> mList;
    /**
     * Matches found in onCreate go here; the adapter is bound to this list, not to mList.
     */
    private ArrayList<DishInfo> dataList = new ArrayList<>();
    public OrderPropertyListDialog(Context context, String code, ArrayList<DishInfo> dishInfos, IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.code = code;
        this.mList = dishInfos;
        this.callBack = callBack;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform does not accept window feature
        // requests after content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_order_dialog_property_list);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.take_photo_anim);
        // Keeps only entries whose code equals code exactly, e.g. code "A1" keeps two A1 entries
        // with different properties and drops a B2 entry.
        for (DishInfo dishInfo :mList){
            if (code.equals(dishInfo.getCode())){
                System.out.println("code:" + code + "-=------:" + dishInfo.getProperty());
                dataList.add(dishInfo);
            }
        }
        listView = findViewById(R.id.listView);
        adapter = new OrderPropertyListAdapter(mContext, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DishInfo item = (DishInfo) parent.getItemAtPosition(position);
        // An empty meal time lets the entry be chosen: it goes to the callback with 0 as the
        // second argument and the dialog closes. Otherwise the dialog stays open and only a toast
        // with the readyPrint string appears.
        if (item.getMealTime().isEmpty()){
            callBack.onSuccess(item,0);
            dismiss();
        }else {
            MToast.makeText(mContext,mContext.getResources().getString(R.string.readyPrint));
        }
    }

    public static void present(Context context, String code, ArrayList<DishInfo> dishInfos, IDishCallBack callBack){
        OrderPropertyListDialog dialog = new OrderPropertyListDialog(context, code, dishInfos, callBack);
        dialog.show();
    }
}

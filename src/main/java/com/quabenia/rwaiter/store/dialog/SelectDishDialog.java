/*
 * Shows a caller-supplied list of dishes in a title-less dialog and hands the tapped dish back
 * through a callback. The static present method builds and shows the dialog, and onCreate binds
 * the list to the adapter when the dialog is first shown.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.impl.IDishCallBack;
import com.quabenia.rwaiter.store.adapter.DishListAdpter;

import java.util.ArrayList;

public class SelectDishDialog extends Dialog implements AdapterView.OnItemClickListener{

	private Context mContext;
	private ListView listView;
	private DishListAdpter adpter;
	private ArrayList<DishInfo> list;
	private IDishCallBack callBack;

	public SelectDishDialog(Context context,ArrayList<DishInfo> list,IDishCallBack callBack) {
		super(context, R.style.mydialog);
		mContext = context;
		this.list=list;
		this.callBack=callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android refuses window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.fragment_store_dialog_select_dish);
		
		listView=(ListView) findViewById(R.id.listView);		
		listView.setOnItemClickListener(this);
		adpter=new DishListAdpter(mContext, list);
		listView.setAdapter(adpter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dish comes from the adapter at the tapped row, and its own quantity goes to the
		// callback before the dialog closes.
		DishInfo info=(DishInfo) parent.getItemAtPosition(position);
		callBack.onSuccess(info, info.getQuantity());
		this.dismiss();
	}
	
	public static void present(Context ctx,ArrayList<DishInfo> list,IDishCallBack callBack){
		SelectDishDialog dialog=new SelectDishDialog(ctx, list, callBack);
		dialog.show();
	}

}

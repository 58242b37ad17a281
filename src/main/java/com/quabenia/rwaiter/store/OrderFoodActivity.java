/*
 * Screen for taking an order for one table or take-away number, keeping two lists of dishes: mList
 * holds rows already saved on the server and sList holds pending rows mirrored in the
 * ShopCartManager cart store. initData (and refreshData on a local push broadcast) rebuilds both
 * lists from the server rows, the menu and the stored cart. Searches, dialogs, swipe actions and
 * the +/- buttons edit sList and the cart store together, and every such change ends in calculate,
 * which totals both lists. Confirm posts sList with saveDishList, moves its rows into mList,
 * clears the cart, may print, and broadcasts action. The selected tab (index) decides which list
 * the single adapter shows.
 */
package com.quabenia.rwaiter.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.giusy.component.MToast;
import com.giusy.component.swipemenulistview.SwipeMenu;
import com.giusy.component.swipemenulistview.SwipeMenuCreator;
import com.giusy.component.swipemenulistview.SwipeMenuItem;
import com.giusy.component.swipemenulistview.SwipeMenuListView;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.base.BaseActivity;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.PrintInfo;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.callback.CallBack;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.impl.IDishCallBack;
import com.quabenia.rwaiter.impl.IJsonArrayCallBack;
import com.quabenia.rwaiter.impl.IStringCallBack;
import com.quabenia.rwaiter.jpush.ExampleUtil;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.manager.ShopCartManager;
import com.quabenia.rwaiter.manager.TableManager;
import com.quabenia.rwaiter.store.adapter.MealListAdpter;
import com.quabenia.rwaiter.store.dialog.ChangeServiceDialog;
import com.quabenia.rwaiter.store.dialog.DishInfoDialog;
import com.quabenia.rwaiter.store.dialog.DishPropertyDialog;
import com.quabenia.rwaiter.store.dialog.EnterRemarkDialog;
import com.quabenia.rwaiter.store.dialog.SelectDishDialog;
import com.quabenia.rwaiter.utils.Apis;
import com.quabenia.rwaiter.utils.PrintUtils;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the listener for the buttons, the search key, the tabs, the adapter's +/-
 * callbacks and the CallBack channel, so each handler below works on the same shared fields.
 */
public class OrderFoodActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, TabLayout.BaseOnTabSelectedListener, MealListAdpter.OnAddClickListener, MealListAdpter.OnMinusClickListener, CallBack.CallBacker<Object> {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
	 */
	public static OrderFoodActivity mActivity;
	private Context mContext;
	public EditText et_search;
	public SwipeMenuListView listView;
	public MealListAdpter adapter;
	private TabLayout tabLayout;
	public TextView lbl_amount, lbl_quantity;
	public Button btn_confirm;
	/**
	 * Action of the global broadcast sent after a successful save; it is also passed to
	 * getTableDishHttp.
	 */
	public static final String action = "order.activity.action";
	/**
	 * mList holds rows already saved for this table and sList holds pending cart rows; tab 0 shows
	 * sList and tab 1 shows mList.
	 */
	private ArrayList<DishInfo> mList = new ArrayList<>(), sList = new ArrayList<>();
	private IndicatorView indicatorView;
	/**
	 * Comes from the "position" extra and is echoed unchanged in the back intent and in every
	 * broadcast.
	 */
	private int tPosition;
	private String number, menuid, hallid, remark, token, menuType;
	/**
	 * Rewritten by calculate as the sum of quantity times tPrice over both lists; the service path
	 * adds to it before saving, and it is sent as OriginalAmount and as the broadcast "amount".
	 */
	double total;
	/**
	 * Selected tab position: 0 shows sList, anything else shows mList.
	 */
	private int index;
	private MenuInfo menu;
	/**
	 * Row that updateCart selects and scrolls to after changing sList.
	 */
	private int sPosition;
	private String takeTime;
	/**
	 * Start from the intent extras (default 0); refreshData recomputes them from service rows, and
	 * the service dialog adds to them.
	 */
	private int adult, child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_table_activity_order_food);

		mActivity = this;
		mContext = this;
		indicatorView = new IndicatorView(mContext);

		token = getIntent().getStringExtra("token");
		number = getIntent().getStringExtra("number");
		menuid = getIntent().getStringExtra("menuid");
		menuType = getIntent().getStringExtra("menuType");
		child = getIntent().getIntExtra("child",0);
		adult = getIntent().getIntExtra("adult",0);
		takeTime = getIntent().getStringExtra("takeTime");
		remark = getIntent().getStringExtra("remark");
		// The menu looked up here supplies the name shown in the title.
		menu = MenuManager.getMenuName(mContext, menuid);
		System.out.println("menuType:"+menuType);
		hallid = getIntent().getStringExtra("hallid");
		tPosition = getIntent().getIntExtra("position", 0);
		// Assumes the intent carries a menuType; "2" gives the take-away title and any other value
		// the table title.
		if(menuType.equals("2")){
			title.setText(mContext.getResources().getString(R.string.takeAway)
					+ number + " ( " + menu.getHHName() + " )");
		}else {
			title.setText(mContext.getResources().getString(R.string.table)
					+ number + " ( " + menu.getHHName() + " )");
		}

		right.setText(mContext.getResources().getString(R.string.addService));
		right.setOnClickListener(this);
		back.setImageResource(R.drawable.ic_change);
		back.setOnClickListener(this);
		// initView must run first, because the load callback and calculate use the adapter, list,
		// tabs and labels it sets up.
		initView();
		initData();
		registerMessageReceiver();

		// Leaves the pending tab (0) as the current tab; the load callback selects the tab at
		// index.
		index = 0;
	}

	/**
	 * Builds two tabs whose positions drive index, wires Enter on the search field to onKey, and
	 * gives the list a swipe menu and an adapter whose +/- buttons call back into this activity.
	 */
	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.ordering)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.toOrder)));
		tabLayout.addOnTabSelectedListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnKeyListener(this);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		listView.setMenuCreator(new List1MenuCreator());
		listView.setOnMenuItemClickListener(new List1MenuItemClick());

		adapter = new MealListAdpter(mContext);
		adapter.setOnAddClickListener(this);
		adapter.setOnMinusClickListener(this);
		listView.setAdapter(adapter);
		lbl_amount = (TextView) findViewById(R.id.lbl_amount);
		lbl_quantity = (TextView) findViewById(R.id.lbl_quantity);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * Applies a dish change that arrives through the CallBack registered when the back button is
	 * pressed. A row matches on equal code and property with an empty operate type, so rows added
	 * by a "#" search are never touched here. For example, with sList holding code A, property "",
	 * quantity 2, an "add" for A makes it 3. A "minus" lowers the quantity, and a "delete" records
	 * the index of the match.
	 */
	@Override
	public void onCallBack(Object callbackData, String operateType) {
		DishInfo dishInfo = (DishInfo) callbackData;
        System.out.println("dishInfo:"+dishInfo.getImagePath());
		boolean status_add = true;
		int position = 0;
		for (int i = 0; i < sList.size(); i++) {
			DishInfo d1 = sList.get(i);
			if (d1.getCode().equals(dishInfo.getCode()) && d1.getProperty().equals(dishInfo.getProperty()) && d1.getOperateType().equals("")) {
				System.out.println("d1.getCode()：" + d1.getCode() + "=====dish.getCode()：" + dishInfo.getCode());
				status_add = false;
				if (operateType.equals("add")) {
					d1.setQuantity(d1.getQuantity() + 1);
				} else if (operateType.equals("minus")) {
					d1.setQuantity(d1.getQuantity() - 1);
				} else if(operateType.equals("delete")){
					position = i;
				}
			}
		}
		// No matching row: an "add" appends a clone of the incoming dish with quantity 1.
		if (status_add && operateType.equals("add")) {
			DishInfo dish = (DishInfo) dishInfo.clone();
			dish.setQuantity(1);
			sList.add(dish);
		}
		if(operateType.equals("delete")){
			sList.remove(position);
		}
		// Refreshes whichever list the current tab shows, then totals are recomputed.
		if (index == 0) {
			adapter.setDatas(sList);
		} else {
			adapter.setDatas(mList);
		}
		adapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the image ordering screen with the same table context, then registers this
		// activity so that dish changes come back through onCallBack.
		case R.id.back:
			Intent intent = new Intent();
			intent.setClass(mContext, ImageOrderActivity.class);
			intent.putExtra("token", token);
			intent.putExtra("number", number);
			intent.putExtra("menuid", menuid);
			intent.putExtra("hallid", hallid);
			intent.putExtra("menuType", menuType);
			intent.putExtra("position", tPosition);
			intent.putExtra("child",child);
			intent.putExtra("adult",adult);
			startActivity(intent);
			CallBack.getInstance().setCallBacker(this);
			break;
		// After the user confirms, all of sList is sent as "add" rows, with total as calculated
		// over both lists.
		case R.id.btn_confirm:
			ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isOrder), new ICallBack() {
				@Override
				public void onSuccess() {
					JSONObject jsonObject = saveDishList(sList, "add", total);
					indicatorView.start();
					Apis.saveTableDishHttp(mContext, jsonObject, new IJsonArrayCallBack() {
						@Override
						public void onSuccess(JSONArray obj) {
							indicatorView.stop();
							// On success the same pending objects are stamped with the current
							// time and appended to mList.
							for (DishInfo dish : sList) {
								dish.setMealTime(Utils.getTime());
								mList.add(dish);
							}

							// Printing happens only when Account.printType is "0", and it runs
							// before sList is replaced, so it prints the rows just saved.
							if(Account.printType.equals("0")){
								print(sList);
							}
							// The cart store is emptied and sList becomes a new empty list, so the
							// confirm button turns disabled in calculate below.
							ShopCartManager.deleteAllShopCart(mContext,token);
							sList = new ArrayList<>();
							if (index == 0) {
								adapter.setDatas(sList);
							} else {
								adapter.setDatas(mList);
							}
							adapter.notifyDataSetChanged();
							calculate();
							// Sent with sendBroadcast, so it does not reach this activity's own
							// receiver, which listens through LocalBroadcastManager for
							// MESSAGE_RECEIVED_ACTION.
							Intent intent = new Intent(action);
							intent.putExtra("type", "print");
							intent.putExtra("position", tPosition);
							intent.putExtra("menuType", menuType);
							intent.putExtra("amount", total);
							intent.putExtra("hallid", hallid);
							intent.putExtra("child",child);
							intent.putExtra("adult",adult);
							sendBroadcast(intent);
						}

						@Override
						public void onFail() {
							// On failure sList and the cart store stay as they were, so the order
							// can be confirmed again.
							indicatorView.stop();
						}
					});

				}
			});
			break;
		// The service button is visible only when initData or refreshData found a service for this
		// menu; the dialog is given mList.
		case R.id.right:
			ChangeServiceDialog.present(mContext, menuid, mList, new IArrayListCallBack() {
				@Override
				public void onSuccess(ArrayList obj) {

					// Service totals and guest counts are added before saving, because
					// saveDishList reads adult and child from the fields. A failed save takes
					// them back.
					for (int i = 0; i < obj.size(); i++) {
						DishInfo dishInfo = (DishInfo) obj.get(i);
						// For example, total 30.0 plus a service total of 5.0 sends OriginalAmount
						// 35.0.
						total = total + dishInfo.getTotal();
						child = child + dishInfo.getChild();
						adult = adult + dishInfo.getAdult();
					}
					System.out.println("child:"+child+"=====adult:"+adult);
					JSONObject jsonObject = saveDishList((ArrayList<DishInfo>) obj, "add", total);
					indicatorView.start();
					Apis.saveTableDishHttp(mContext, jsonObject, new IJsonArrayCallBack() {
						@Override
						public void onSuccess(JSONArray array) {
							indicatorView.stop();
							// Saved service rows go straight into mList without a meal time being
							// set.
							for (int i = 0; i < obj.size(); i++) {
								DishInfo dishInfo = (DishInfo) obj.get(i);
								mList.add(dishInfo);
							}
							adapter.notifyDataSetChanged();
							// calculate replaces the summed total with the total of both lists,
							// which now include the service rows.
							calculate();
							Intent intent = new Intent(action);
							intent.putExtra("type", "print");
							intent.putExtra("position", tPosition);
							intent.putExtra("menuType", menuType);
							intent.putExtra("amount", total);
							intent.putExtra("hallid", hallid);
							intent.putExtra("child",child);
							intent.putExtra("adult",adult);
							sendBroadcast(intent);
						}

						@Override
						public void onFail() {
							indicatorView.stop();
							// Only the guest counts are rolled back here; calculate then rebuilds
							// total from the lists, which never received the service rows, so the
							// added amount drops out too.
							for (int i = 0; i < obj.size(); i++) {
								DishInfo dishInfo = (DishInfo) obj.get(i);
								child = child - dishInfo.getChild();
								adult = adult - dishInfo.getAdult();
							}
							calculate();
						}
					});

					adapter.notifyDataSetChanged();
				}

				@Override
				public void onFail() {

				}
			});
			break;
		}
	}

	/**
	 * Builds the save payload: a "djb" header taken from the table fields, adult, child,
	 * Account.printType and the given total, plus a "cplb" array with one object per dish. Each
	 * dish sends tPrice as both S_Price and T_Price and Total as quantity times tPrice, e.g. 3 ×
	 * 4.5 = 13.5. D_Amount and S_Discount are always "0". On a JSONException the trace is printed
	 * and result is returned without the "djb" and "cplb" keys, because both are put last.
	 */
	private JSONObject saveDishList(ArrayList<DishInfo> list, String type, double total) {
		JSONObject header = new JSONObject();
		JSONArray dishs = new JSONArray();
		JSONObject result = new JSONObject();
		try {
			header.put("DeskId", number);
			header.put("Token", token);
			header.put("OrderSource", "2");
			header.put("HallClassId", hallid);
			header.put("H_Id_no", "");
			header.put("CardNumber", "");
			header.put("OriginalAmount", total);
			header.put("DocType", menuType);
			header.put("PrintType", Account.printType);
			header.put("Adult",adult);
			header.put("Child",child);

			for (DishInfo dish : list) {
				JSONObject dishObject = new JSONObject();
				dishObject.put("Type", type);
				dishObject.put("id", dish.getId());
				dishObject.put("CpflCode", dish.getFlcode());
				dishObject.put("id_no", dish.getIdno());
				dishObject.put("Code", dish.getCode());
				dishObject.put("NameIt", dish.getName());
				dishObject.put("NameCn", dish.getNameCn());
				dishObject.put("NameEn", dish.getNameEn());
				dishObject.put("P_Price", dish.getpPrice());
				dishObject.put("Iva", dish.getIva());
				dishObject.put("S_Price", dish.gettPrice());
				dishObject.put("D_Amount", "0");
				dishObject.put("S_Discount", "0");
				dishObject.put("T_Price", dish.gettPrice());
				dishObject.put("Quantity", dish.getQuantity());
				dishObject.put("Total", dish.getQuantity() * dish.gettPrice());
				dishObject.put("Property", dish.getProperty());
				dishObject.put("Remark", dish.getRemark());
				dishs.put(dishObject);
			}
			result.put("djb", header);
			result.put("cplb", dishs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Loads the saved rows for this table, rebuilds mList from them, rebuilds sList from the cart
	 * store, and then refreshes the list, the totals and the tab.
	 */
	private void initData() {
		indicatorView.start();
		Apis.getTableDishHttp(mContext, number, token, hallid, action, number, tPosition,menuType, new IArrayListCallBack() {
			@Override
			public void onSuccess(ArrayList obj) {
				indicatorView.stop();
				ArrayList<DishInfo> list = (ArrayList<DishInfo>) obj;
				System.out.println("list:"+list.size());

				mList = new ArrayList<>();
				sList = new ArrayList<>();
				// Sums saved quantities per idno, e.g. two rows for idno X with quantities 1 and 2
				// give X → 3; the map is handed to getAllDishList.
				HashMap<String,Integer> map = new LinkedHashMap<>();
				for(int i=0;i<list.size();i++){
					DishInfo dishInfo = list.get(i);
					if(map.get(dishInfo.getIdno()) == null){
						map.put(dishInfo.getIdno(),dishInfo.getQuantity());
					}else {
						map.put(dishInfo.getIdno(),map.get(dishInfo.getIdno())+dishInfo.getQuantity());
					}
				}

				// The service button shows only when TableManager reports a service for this menu.
				if(TableManager.isExsitService(mContext,menuid)){
					right.setVisibility(View.VISIBLE);
				}else {
					right.setVisibility(View.GONE);
				}
				ArrayList<DishInfo> dList = MenuManager.getAllDishList(mContext, menuid, map);
				System.out.println("mList:"+mList.size());
				// menuDishByCode keys menu dishes by code in menu order; a later dish with the same
				// code replaces an earlier one.
				HashMap<String, DishInfo> menuDishByCode = new LinkedHashMap<>();
				// Keyed by code + property + idno joined together, so saved rows with the same
				// three values merge into the first one: (A, "", x, 1) and (A, "", x, 2) give a
				// single mList row with quantity 3. Rows that differ in property stay separate.
				HashMap<String, DishInfo> orderedDishByKey = new HashMap<>();

				for (DishInfo dish : dList) {
					menuDishByCode.put(dish.getCode(), dish);
				}

				for (int i = 0; i < list.size(); i++) {
					DishInfo dishInfo = list.get(i);
					System.out.println("dish:" + dishInfo.getCode() + "===dish:" + dishInfo.getQuantity() + "===m2.get(dish.getCode()):" + orderedDishByKey.get(dishInfo.getCode()));
					if (orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()) == null) {
						// Saved rows take the menu dish's image, except rows whose idno is
						// "service".
						if(menuDishByCode.get(dishInfo.getCode()) != null && !dishInfo.getIdno().equals("service")){
							dishInfo.setImagePath(menuDishByCode.get(dishInfo.getCode()).getImagePath());
						}
						orderedDishByKey.put(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno(), dishInfo);
						mList.add(dishInfo);
					} else {
						orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()).setQuantity(dishInfo.getQuantity() + orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()).getQuantity());
					}
				}

				// Each stored cart row becomes a pending row. If its code is on the menu, a new
				// DishInfo takes the names, IVA, idno, image, id and category code from the menu
				// dish, and the price, quantity, property, operate type and remark from the cart.
				// Otherwise the cart row itself is relabelled "Reparto" with idno "reparto".
				ArrayList<DishInfo> shop_list = ShopCartManager.getShopCartAllList(mContext,token);
				for(DishInfo dish : shop_list){
					// The cart quantity is also added to the menu entry in menuDishByCode, so the menu
					// copy reflects ordered plus pending.
					if(menuDishByCode.get(dish.getCode()) != null){
                        DishInfo d1 = menuDishByCode.get(dish.getCode());
						d1.setQuantity(d1.getQuantity()+dish.getQuantity());
						DishInfo sDish = new DishInfo();
						sDish.setName(d1.getName());
						sDish.setNameCn(d1.getNameCn());
						sDish.setNameEn(d1.getNameEn());
						sDish.setsPrice(dish.gettPrice());
						sDish.settPrice(dish.gettPrice());
						sDish.setCode(dish.getCode());
						sDish.setIva(d1.getIva());
						sDish.setMealTime("");
						sDish.setQuantity(dish.getQuantity());
						sDish.setIdno(d1.getIdno());
						sDish.setImagePath(d1.getImagePath());
						sDish.setId(d1.getId());
						sDish.setProperty(dish.getProperty());
						sDish.setOperateType(dish.getOperateType());
						sDish.setRemark(dish.getRemark());
						sDish.setFlcode(d1.getFlcode());
						sList.add(sDish);
					}else {
						dish.setName("Reparto");
						dish.setNameCn("Reparto");
						dish.setNameEn("Reparto");
						dish.setsPrice(dish.gettPrice());
						dish.setMealTime("");
						dish.setProperty("");
						dish.setImagePath("");
						dish.setIdno("reparto");
						dish.setFlcode("");
						dish.setRemark("");
						sList.add(dish);
					}
				}

				for(DishInfo dish : sList){
					System.out.println("flcode:"+dish.getFlcode());
				}

				// Shows the list for the current tab and selects and scrolls to its last row.
				if (index == 0) {
					adapter.setDatas(sList);
					adapter.notifyDataSetChanged();
					adapter.setSelectedPosition(sList.size() - 1);
					listView.setSelection(sList.size() - 1);
				} else {
					adapter.setDatas(mList);
					adapter.notifyDataSetChanged();
					adapter.setSelectedPosition(mList.size() - 1);
					listView.setSelection(mList.size() - 1);
				}
				calculate();
				tabLayout.getTabAt(index).select();
			}

			@Override
			public void onFail() {
				indicatorView.stop();
			}
		});
	}

	/**
	 * Same rebuild as initData, also run when MessageReceiver gets a push message, but it also
	 * recomputes adult and child from the saved service rows.
	 */
	public void refreshData(){
		indicatorView.start();
		Apis.getTableDishHttp(mContext, number, token, hallid, action, number, tPosition,menuType, new IArrayListCallBack() {
			@Override
			public void onSuccess(ArrayList obj) {
				indicatorView.stop();
				ArrayList<DishInfo> list = (ArrayList<DishInfo>) obj;

				adult=0;
				child=0;
				mList = new ArrayList<>();
				sList = new ArrayList<>();
				HashMap<String,Integer> map = new LinkedHashMap<>();
				for(int i=0;i<list.size();i++){
					DishInfo dishInfo = list.get(i);
					// Each service row adds its quantity times the service's per-unit guest
					// counts; e.g. quantity 3 with aQuantity 2 and cQuantity 0 adds 6 adults and
					// no children.
					if(dishInfo.getIdno().equals("service")){
						ServiceInfo serviceInfo = TableManager.getServiceQuantity(mContext,dishInfo.getCode());
						if(serviceInfo.getaQuantity() > 0){
							adult = adult + dishInfo.getQuantity()*serviceInfo.getaQuantity();
						}
						if(serviceInfo.getcQuantity() > 0){
							child = child + dishInfo.getQuantity()*serviceInfo.getcQuantity();
						}
					}
					if(map.get(dishInfo.getIdno()) == null){
						map.put(dishInfo.getIdno(),dishInfo.getQuantity());
					}else {
						map.put(dishInfo.getIdno(),map.get(dishInfo.getIdno())+dishInfo.getQuantity());
					}
				}

				if(TableManager.isExsitService(mContext,menuid)){
					right.setVisibility(View.VISIBLE);
				}else {
					right.setVisibility(View.GONE);
				}
				ArrayList<DishInfo> dList = MenuManager.getAllDishList(mContext, menuid, map);
				System.out.println("mList:"+mList.size());
				HashMap<String, DishInfo> menuDishByCode = new LinkedHashMap<>();
				HashMap<String, DishInfo> orderedDishByKey = new HashMap<>();

				for (DishInfo dish : dList) {
					menuDishByCode.put(dish.getCode(), dish);
				}

				for (int i = 0; i < list.size(); i++) {
					DishInfo dishInfo = list.get(i);
					System.out.println("dish:" + dishInfo.getCode() + "===dish:" + dishInfo.getQuantity() + "===m2.get(dish.getCode()):" + orderedDishByKey.get(dishInfo.getCode()));
					if (orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()) == null) {
						if(menuDishByCode.get(dishInfo.getCode()) != null && !dishInfo.getIdno().equals("service")){
							dishInfo.setImagePath(menuDishByCode.get(dishInfo.getCode()).getImagePath());
						}
						orderedDishByKey.put(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno(), dishInfo);
						mList.add(dishInfo);
					} else {
						orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()).setQuantity(dishInfo.getQuantity() + orderedDishByKey.get(dishInfo.getCode() + dishInfo.getProperty() + dishInfo.getIdno()).getQuantity());
					}
				}

				ArrayList<DishInfo> shop_list = ShopCartManager.getShopCartAllList(mContext,token);
				for(DishInfo dish : shop_list){
					if(menuDishByCode.get(dish.getCode()) != null){
                        DishInfo d1 = menuDishByCode.get(dish.getCode());
						d1.setQuantity(d1.getQuantity()+dish.getQuantity());
						DishInfo sDish = new DishInfo();
						sDish.setName(d1.getName());
						sDish.setNameCn(d1.getNameCn());
						sDish.setNameEn(d1.getNameEn());
						sDish.setsPrice(dish.gettPrice());
						sDish.settPrice(dish.gettPrice());
						sDish.setCode(dish.getCode());
						sDish.setIva(d1.getIva());
						sDish.setMealTime("");
						sDish.setQuantity(dish.getQuantity());
						sDish.setIdno(d1.getIdno());
						sDish.setImagePath(d1.getImagePath());
						sDish.setId(d1.getId());
						sDish.setProperty(dish.getProperty());
						sDish.setOperateType(dish.getOperateType());
						sDish.setRemark(dish.getRemark());
						sDish.setFlcode(d1.getFlcode());
						sList.add(sDish);
					}else {
						// Unlike initData, this branch keeps the cart row's remark.
						dish.setName("Reparto");
						dish.setNameCn("Reparto");
						dish.setNameEn("Reparto");
						dish.setsPrice(dish.gettPrice());
						dish.setMealTime("");
						dish.setProperty("");
						dish.setImagePath("");
						dish.setIdno("reparto");
						dish.setFlcode("");
						sList.add(dish);
					}
				}

				for(DishInfo dish : sList){
					System.out.println("sql:--------OperateType:"+dish.getOperateType());
				}

				if (index == 0) {
					adapter.setDatas(sList);
					adapter.notifyDataSetChanged();
					adapter.setSelectedPosition(sList.size() - 1);
					listView.setSelection(sList.size() - 1);
				} else {
					adapter.setDatas(mList);
					adapter.notifyDataSetChanged();
					adapter.setSelectedPosition(mList.size() - 1);
					listView.setSelection(mList.size() - 1);
				}
				calculate();
				tabLayout.getTabAt(index).select();
			}

			@Override
			public void onFail() {
				indicatorView.stop();
			}
		});
	}

	/**
	 * Totals quantity and quantity × tPrice over both lists, e.g. mList {2 × 3.0} and sList {1 ×
	 * 4.5} give quantity 3 and total 10.5. The confirm button is enabled only while sList has
	 * pending rows.
	 */
	private void calculate() {
		total = 0;
		int quantity = 0;
		for (DishInfo dish : mList) {
			quantity = quantity + dish.getQuantity();
			total = total + dish.getQuantity() * dish.gettPrice();
		}

		for (DishInfo dish : sList) {
			quantity = quantity + dish.getQuantity();
			total = total + dish.getQuantity() * dish.gettPrice();
		}

		lbl_quantity.setText("" + quantity);
		lbl_amount.setText(Utils.stringToDealMoneyString(total));
		if (sList.size() > 0) {
			enableButton(btn_confirm);
		} else {
			disableButton(btn_confirm);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		String operateType;
		// Only the Enter key-down is handled and consumed; every other key returns false for
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			System.out.println("enter:" + et_search.getText().toString());
			String code = "";
			if (!et_search.getText().toString().isEmpty()) {
				// Input with '#' searches the original dish list with the text between the first
				// and second '#' as the code and type "hashtag", e.g. "a#b#c" gives "b". Other
				// input searches this menu by the whole text with an empty type.
				if (et_search.getText().toString().contains("#")) {
					operateType = "hashtag";
					// keep trailing empty parts so input ending in '#' still has a second element
					code = et_search.getText().toString().split("#", -1)[1];
				} else {
					operateType = "";
					code = et_search.getText().toString();
				}

				ArrayList<DishInfo> dishList;

				if(operateType.equals("hashtag")){
					dishList = MenuManager.getOriginalDishList(mContext, code);
				}else {
					dishList = MenuManager.getDishList(mContext, code, menuid);
				}
				// Counts quantities per idno over all saved rows, plus the pending rows whose
				// operate type matches this search, so "#" rows and plain rows are counted apart.
				HashMap<String,Integer> map = new HashMap();
				for(int i=0;i<mList.size();i++){
					DishInfo dishInfo = mList.get(i);
					if(map.get(dishInfo.getIdno()) == null){
						map.put(dishInfo.getIdno(),dishInfo.getQuantity());
					}else {
						map.put(dishInfo.getIdno(),map.get(dishInfo.getIdno())+dishInfo.getQuantity());
					}
				}
				for(int i=0;i<sList.size();i++){
					DishInfo dishInfo = sList.get(i);
					if(operateType.equals(dishInfo.getOperateType())){
						if(map.get(dishInfo.getIdno()) == null){
							map.put(dishInfo.getIdno(),dishInfo.getQuantity());
						}else {
							map.put(dishInfo.getIdno(),map.get(dishInfo.getIdno())+dishInfo.getQuantity());
						}
					}
				}

				// Each found dish shows how many of it are already saved or pending under this
				// type.
				for(DishInfo dish : dishList){
					if(map.get(dish.getIdno()) != null){
						System.out.println("map.get(dish.getIdno():"+map.get(dish.getIdno()));
						dish.setQuantity(map.get(dish.getIdno()));
					}
				}

				// Several matches open a picker first, one match goes straight to its dialog, none
				// shows a toast; the search field is cleared whenever there was text.
				if (dishList.size() > 0) {
					if (dishList.size() > 1) {
						SelectDishDialog.present(mContext, dishList, new IDishCallBack() {
							@Override
							public void onSuccess(DishInfo dishInfo, int quantity) {
								dishDialog(dishInfo,operateType);
							}
						});
					} else {
						DishInfo dishInfo = dishList.get(0);
						dishDialog(dishInfo,operateType);
					}
				} else {
					MToast.makeText(mContext, mContext.getResources().getString(R.string.noFind));
				}
				et_search.setText("");
			} else {
				MToast.makeText(mContext, mContext.getResources().getString(R.string.noSearch));
			}
			return true;
		}
		return false;
	}

	/**
	 * Dishes with an empty property open a quantity dialog that starts from the stored cart
	 * quantity for this code, property and type, and the result goes to updateCart. Dishes with a
	 * property open the property dialog, which also gets both lists, and its result goes to
	 * ProperyCallBack.
	 */
	private void dishDialog(final DishInfo dishInfo,final String type) {
		System.out.println("sql:---type:"+type);
		if (dishInfo.getProperty().isEmpty()) {
			DishInfo shop_dish = ShopCartManager.getShopCart(mContext,token,dishInfo.getCode(),dishInfo.getProperty(),type);
			int dish_quantity = 0;
			if(shop_dish != null){
				dish_quantity = shop_dish.getQuantity();
			}
			DishInfoDialog.present(mContext, dishInfo, dish_quantity, new IDishCallBack() {
				@Override
				public void onSuccess(final DishInfo dishInfo, int quantity) {
					System.out.println("quantity:" + quantity);
					updateCart(quantity, dishInfo, dishInfo.getCode(), dishInfo.getProperty(),type);
				}
			});
		} else {
			DishPropertyDialog.present(mContext, dishInfo, token, mList, sList,type, new IDishCallBack() {
				@Override
				public void onSuccess(final DishInfo dishInfo, int quantity) {
					ProperyCallBack(dishInfo,quantity,type);
				}
			});
		}
	}

	/**
	 * A returned dish with quantity 0 is deleted from the cart store and removed from sList; any
	 * other quantity goes through updateCart.
	 */
	private void ProperyCallBack(DishInfo dishInfo,int quantity,String type){
		if (dishInfo.getQuantity() == 0) {
			ShopCartManager.deleteShopCart(mContext, token, dishInfo.getCode(), dishInfo.getProperty(), type);
			sList.remove(dishInfo);
			adapter.notifyDataSetChanged();
			calculate();
		} else {
			updateCart(quantity, dishInfo, dishInfo.getCode(), dishInfo.getProperty(), type);
		}
	}

	/**
	 * Adds quantity to the stored cart quantity for the same code, property and type. The first
	 * pending row with that code and property, an empty meal time and the same operate type gets
	 * the sum: stored 2 plus 1 becomes 3, and stored 2 plus −2 removes the row and its store
	 * entry. If no row matches, nothing changes and sPosition keeps its previous value.
	 */
	private void updateCart(int quantity,DishInfo dishInfo,String code,String property,String type){
		DishInfo shop_dish = ShopCartManager.getShopCart(mContext,token,dishInfo.getCode(),dishInfo.getProperty(),type);
		System.out.println("shop_dish:"+shop_dish);

		if(shop_dish != null){
			int shop_quantity = shop_dish.getQuantity();
			System.out.println("sql:----shop_quantity:"+shop_quantity);
			for (int i = 0; i < sList.size(); i++) {
				DishInfo sDish = sList.get(i);
				System.out.println("sql:-----getOperateType:"+sDish.getOperateType());
				if (sDish.getCode().equals(code) && sDish.getProperty().equals(property) && sDish.getMealTime().isEmpty() && type.equals(sDish.getOperateType())) {
					sPosition = i;
					if (quantity + shop_quantity == 0) {
						ShopCartManager.deleteShopCart(mContext, token, dishInfo.getCode(), dishInfo.getProperty(),type);
						sList.remove(sDish);
						sPosition = sList.size()-1;
					} else {
						sDish.setQuantity(quantity + shop_quantity);
						ShopCartManager.updateShopCart(mContext, token, dishInfo.getCode(), quantity + shop_quantity, dishInfo.getProperty(),type);
					}
					break;
				}
			}
		}else {
			System.out.println("quantity:"+quantity);
			dishInfo.setQuantity(quantity);
			dishInfo.setOperateType(type);
			sList.add(dishInfo);
			sPosition = sList.size() - 1;
			ShopCartManager.insertShopCart(mContext, token, dishInfo.getCode(), quantity, dishInfo.getProperty(), dishInfo.gettPrice(),type);
		}

		adapter.setSelectedPosition(sPosition);
		adapter.notifyDataSetChanged();
		listView.setSelection(sPosition);
		calculate();
		// Focuses the search field again so the next code can be typed at once.
		showSoftInputFromWindow(et_search);
	}

	/**
	 * Makes the field focusable, focuses it, and asks the window to keep the soft keyboard
	 * visible.
	 */
	public void showSoftInputFromWindow(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Only rows whose view type is MealListAdpter.erpdata get a swipe menu. The note item is added
	 * before the delete item, and the click handler's case 0 opens the remark dialog and case 1
	 * deletes, which matches this add order.
	 */
	private class List1MenuCreator implements SwipeMenuCreator {

		@Override
		public void create(SwipeMenu menu) {
			int viewType = menu.getViewType();
			if (viewType == MealListAdpter.erpdata) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#E53935")));
				// set item title
				deleteItem.setTitle(getResources().getString(R.string.delete));
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setId(0);
				// set item width
				deleteItem.setWidth(180);

				// create "note" item
				SwipeMenuItem noteItem = new SwipeMenuItem(mContext);
				// set item background
				noteItem.setBackground(new ColorDrawable(Color.parseColor("#FFEB3B")));
				// set item title
				noteItem.setTitle(getResources().getString(R.string.yNote));
				// set item title fontsize
				noteItem.setTitleSize(16);
				// set item title font color
				noteItem.setTitleColor(Color.BLACK);
				noteItem.setId(2);
				// set item width
				noteItem.setWidth(180);

				// add to menu
				menu.addMenuItem(noteItem);
				menu.addMenuItem(deleteItem);
			}
		}
	}

	private class List1MenuItemClick implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// position is taken as an index into sList.
			final DishInfo dish = sList.get(position);
			switch (index) {
			case 0:
				EnterRemarkDialog.present(mContext, dish.getRemark(), new IStringCallBack() {
					@Override
					public void onSuccess(String obj) {
						// The remark is kept on the row and written to the cart store under the
						// row's code, property and operate type.
						dish.setRemark(obj);
						ShopCartManager.updateProductRemark(mContext,token,dish.getCode(),dish.getProperty(),dish.getOperateType(),dish.getRemark());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFail() {

					}
				});

				break;
			case 1:
				ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDelete), new ICallBack() {
					@Override
					public void onSuccess() {
						// Removes the row at the swiped position, then deletes its cart store
						// entry and recomputes totals.
						sList.remove(position);
						adapter.notifyDataSetChanged();
						ShopCartManager.deleteShopCart(mContext, token, dish.getCode(), dish.getProperty(),dish.getOperateType());
						calculate();
					}
				});

				break;
			}

			return false;
		}
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Stores the tab position in index so later refreshes show the same list.
		index = tab.getPosition();
		if (tab.getPosition() == 0) {
			adapter.setDatas(sList);
		} else {
			adapter.setDatas(mList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	/**
	 * Enabled style: white text on the main color.
	 */
	private void enableButton(Button btn) {
		btn.setTextColor(Color.WHITE);
		btn.setBackgroundResource(R.color.main);
		btn.setEnabled(true);
	}

	/**
	 * Disabled style: light grey text on a grey background.
	 */
	private void disableButton(Button btn) {
		btn.setTextColor(Color.parseColor("#bbbbbb"));
		btn.setBackgroundColor(Color.GRAY);
		btn.setEnabled(false);
	}

	/**
	 * Raises the pending row by one and writes the new absolute quantity to the cart store, e.g. 2
	 * becomes 3 and 3 is stored.
	 */
	@Override
	public void onAddClick(int position) {
		DishInfo dishInfo = sList.get(position);
		dishInfo.setQuantity(dishInfo.getQuantity() + 1);
		adapter.notifyDataSetChanged();
		adapter.setSelectedPosition(position);
		ShopCartManager.updateShopCart(mContext,token,dishInfo.getCode(),dishInfo.getQuantity(),dishInfo.getProperty(),dishInfo.getOperateType());
		calculate();
	}

	/**
	 * Lowering to zero or below asks for confirmation first, and only a confirmed delete removes
	 * the row and its store entry. Any other case stores the reduced quantity, e.g. 3 becomes 2.
	 */
	@Override
	public void onMinusClick(final int position) {
		final DishInfo dishInfo = sList.get(position);
		int quantity;
		if (dishInfo.getQuantity() - 1 > 0) {
			quantity = dishInfo.getQuantity() - 1;
		} else {
			quantity = 0;
		}

		if (quantity == 0) {
			ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDelete), new ICallBack() {
				@Override
				public void onSuccess() {
					sList.remove(position);
					adapter.notifyDataSetChanged();
					adapter.setSelectedPosition(sList.size() - 1);
					ShopCartManager.deleteShopCart(mContext, token, dishInfo.getCode(), dishInfo.getProperty(),dishInfo.getOperateType());
					calculate();
				}
			});

		} else {
			dishInfo.setQuantity(quantity);
			adapter.notifyDataSetChanged();
			adapter.setSelectedPosition(position);
			ShopCartManager.updateShopCart(mContext,token,dishInfo.getCode(),dishInfo.getQuantity(),dishInfo.getProperty(),dishInfo.getOperateType());
			calculate();
		}
	}

    /**
     * getPrintDishList groups the dishes into one PrintInfo per printer. Each printer gets a
     * header and its own dish list, address, port and language. With menuType "1" the header is
     * the hall name in the printer's language plus the hall prefix and number; otherwise it reads
     * "Take Away" and the number. Either way a guest line follows, e.g. "Adult:2,Child:1".
     */
    private void print(ArrayList<DishInfo> dish_list) {
        ArrayList<PrintInfo> printInfos = MenuManager.getPrintDishList(mContext,dish_list);
        String people = "Adult:"+adult+","+"Child:"+child;
        HallInfo hallInfo = MenuManager.getHallName(mContext,hallid);
        for(PrintInfo printer : printInfos){
            String print_data;
            if(menuType.equals("1")){
                print_data = PrintUtils.getHallNameLanguage(printer.getPrintLanguage(),hallInfo)+"-"+hallInfo.getPrefix()+":"+number+" \n"+people;
            }else {
                print_data = "Take Away   "+number+" \n"+people;
            }
            System.out.println("table:---ip:" + printer.getIp());
            PrintUtils.printData(mContext,print_data,menuType,takeTime,remark,menuid,printer.getDishList(),printer.getIp(),printer.getPort(),printer.getPrintLanguage(),printer);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// True only between onResume and onPause of the live instance.
		isForeground = true;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate and clears the static instance.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
		mActivity = null;
		super.onDestroy();
	}

	/**
	 * Static, so it is shared by every instance and can be read without one.
	 */
	public static boolean isForeground = false;

	/**
	 * Action and extra keys of the local broadcast that MessageReceiver handles.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.quabenia.rwaiter.order";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";


	/**
	 * Registers through LocalBroadcastManager, so only broadcasts sent in this process through the
	 * same manager reach it; called once from onCreate.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, filter);

	}

	/**
	 * For a matching action it reads the message and extras and then reloads both lists with
	 * refreshData; an exception thrown while handling is caught and discarded.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}
					refreshData();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Set by registerMessageReceiver and used by onDestroy to unregister.
	 */
	private MessageReceiver mMessageReceiver;
}

/*
 * Shows the tables of one restaurant hall in a grid and lets the user open, merge and enter
 * tables. The hall list from TableManager becomes a row of buttons, and the selected hall's id
 * drives getTableList. That method merges server status with the locally stored tables into
 * tbList, which backs the adapter. Taps on free tables and the activity's right-hand merge button
 * open OrderSelectMenuDialog and then start OrderFoodActivity with the entry's tbList position.
 * Two receivers keep tbList current: one patches or splits the entry at a reported position, and
 * the other reloads the whole hall.
 */
package com.quabenia.rwaiter.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.giusy.component.IndicatorView;
import com.quabenia.rwaiter.IndexActivity;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.base.BaseFragment;
import com.quabenia.rwaiter.bean.HallInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.jpush.ExampleUtil;
import com.quabenia.rwaiter.manager.TableManager;
import com.quabenia.rwaiter.store.adapter.TableListAdapter;
import com.quabenia.rwaiter.store.dialog.OrderSelectMenuDialog;
import com.quabenia.rwaiter.utils.Apis;
import com.quabenia.rwaiter.utils.Styles;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	private String TAG = "StoreFragment";
	private GridView grid1;
	private IndexActivity parentActivity;
	private Context mContext;
	private IndicatorView indicatorView;
	private TableListAdapter adapter;
	private ArrayList<HallInfo> hall_list = new ArrayList<>();
	private LinearLayout layout_btn;
	/**
	 * Holds one button per hall in hall_list order, so a button's view id is its index in both
	 * lists.
	 */
	private ArrayList<Button> btnList;
	private Button btn_select;
	/**
	 * Id of the hall whose tables are shown; getTableList and both dialogs read it.
	 */
	private String hallid;
	/**
	 * Points at the live fragment from onViewCreated until onDestroyView clears it.
	 */
	public static StoreFragment mFragment;
	/**
	 * Entries currently shown in the grid; positions sent to OrderFoodActivity and read back by
	 * broadcastReceiver index into this list, so inserts and removals shift them.
	 */
	private ArrayList<TableInfo> tbList = new ArrayList<>();
	/**
	 * Maps each table number from the last status response to its token.
	 */
	private HashMap<String, String> map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_store, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mContext must be set before initView and initData, because both build views and call
		// managers with it.
		mContext = getContext();
		indicatorView = new IndicatorView(mContext);
		mFragment = this;
		initView(view);
		initData();
		setHasOptionsMenu(true);
		parentActivity = (IndexActivity) getActivity();
		parentActivity.right.setOnClickListener(this);
		parentActivity.right.setVisibility(View.VISIBLE);
		parentActivity.right.setText(getResources().getString(R.string.mergerTable));

		IntentFilter filter = new IntentFilter(OrderFoodActivity.action);
		// Registered here and unregistered in onDestroyView, so updates arrive only while the view
		// exists.
		getActivity().registerReceiver(broadcastReceiver, filter);
		/** 注册自定义消息 **/
		registerMessageReceiver();
	}

	/**
	 * A "print" message updates the amount and guest counts of the entry at "position". Any other
	 * type frees a table group: its "tableid" such as "3-5" is split, and the entry at position 2
	 * is replaced by free entries "3" at 2 and "5" at 3.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionType = intent.getStringExtra("type");
			int position = intent.getIntExtra("position", 0);
			// Drops messages whose position no longer fits tbList, for example after a reload
			// shortened the list.
			if (actionType == null || position < 0 || position >= tbList.size()) {
				return;
			}
			if (actionType.equals("print")){
				double amount = intent.getDoubleExtra("amount",0);
				int adult = intent.getIntExtra("adult",0);
				int child = intent.getIntExtra("child",0);
				TableInfo item = tbList.get(position);
				item.setAmount(amount);
				item.setAdult(adult);
				item.setChild(child);
				adapter.notifyDataSetChanged();
			}else {
				String number = intent.getStringExtra("tableid");
				String hallid = intent.getStringExtra("hallid");
				if (number == null) {
					return;
				}
				String[] numberList = number.split("-");
				tbList.remove(position);
				for (String num : numberList){
					TableInfo info = new TableInfo();
					// Each restored table gets its people count from TableManager for the given
					// hall.
					int people = TableManager.getTablePeople(mContext,num,hallid);
					info.setId("");info.setNumber(num);info.setStatus(0);info.setToken("");
					info.setXschdid("");info.setMenuid("");info.setPeople(people);info.setAmount(0);
					tbList.add(position,info);
					adapter.notifyDataSetChanged();
					// Moves the insert point so the split tables keep the order of the joined
					// number.
					position++;
				}
			}
		}
	};


	private void initView(View view){
		layout_btn = (LinearLayout)view.findViewById(R.id.layout_btn);
		grid1 = (GridView) view.findViewById(R.id.grid);
		grid1.setTag("1");
		// The adapter and the grid tag both carry "1", which onItemClick passes on as menuType.
		adapter = new TableListAdapter(mContext,"1");
		grid1.setAdapter(adapter);
		grid1.setOnItemClickListener(this);
	}
	
	private void initData() {
		hall_list = TableManager.getHallList(mContext);
		// With no halls stored, no buttons are built and no table list is requested.
		if (hall_list != null && hall_list.size() >0) {
			generateBtnList(hall_list);
			hallid = hall_list.get(0).getId();
			getTableList();
		}
	}
	
	/**
	 * Fetches table status for hallid and rebuilds tbList from it. Status entries are grouped by
	 * token, and entries sharing a token are joined into one entry whose number lists theirs with
	 * "-". Local tables whose token has no group are added keyed by their number. Those that match
	 * add their people to the group and copy their id onto it. The result is ordered by numeric id
	 * and replaces tbList.
	 */
	private void getTableList() {
		indicatorView.start();
		Apis.getTableStatus(mContext, hallid, new IArrayListCallBack() {
			@Override
			public void onSuccess(ArrayList arrayList) {
				indicatorView.stop();
				map = new LinkedHashMap<>();
				HashMap<String ,TableInfo> occupyMap = new LinkedHashMap<>();
				for(int i =0;i< arrayList.size();i++){
					TableInfo info = (TableInfo) arrayList.get(i);
					map.put(info.getNumber(),info.getToken());
					// The first entry seen for a token becomes the group, and later entries only
					// append their numbers to it.
					if (occupyMap.get(info.getToken()) == null){
						occupyMap.put(info.getToken(),info);
					}else {
						TableInfo old = occupyMap.get(info.getToken());
						old.setNumber(old.getNumber() +"-"+info.getNumber());
					}
				}
				ArrayList<TableInfo> tableList = TableManager.getTableList(mContext,hallid,map);
				for (TableInfo info : tableList){
					if (occupyMap.get(info.getToken()) == null){
						occupyMap.put(info.getNumber(),info);
					}else {
						TableInfo old = occupyMap.get(info.getToken());
						old.setPeople(info.getPeople()+old.getPeople());
						old.setId(info.getId());
					}
				}
				ArrayList<TableInfo> list = new ArrayList<>();
				// Orders the groups by id so the grid shows tables in id order, not arrival order.
				HashMap<String,TableInfo> map2 = sortByValue(occupyMap);
				Iterator<String> itor = map2.keySet().iterator();
				System.out.println(map2);
				while (itor.hasNext()) {
					list.add(map2.get(itor.next().toString()));
				}
				System.out.println("hall_list:"+tableList.size());
				// tbList is replaced, not cleared, so the adapter is given the new list before it
				// is refreshed.
				tbList = list;
				adapter.setDatas(tbList);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail() {
				indicatorView.stop();
			}
		});
	}
	
	private void generateBtnList(ArrayList<HallInfo> items) {
		if (items == null) {
			return;
		}
		layout_btn.removeAllViews();
		btnList = new ArrayList<Button>();
		int i = 0;
		for (HallInfo item : items) {
			Button btn = new Button(mContext);
			btnList.add(btn);
			setBtnAttribute(btn,item.getHHName(), i,Color.TRANSPARENT, Color.BLACK, 15);
			// The first hall starts selected, which matches initData setting hallid from
			// hall_list.get(0).
			if (i == 0) {
				btn_select = btn;
				Styles.table_btn_select(btn);
			}else {
				Styles.table_btn_deselect(btn);
			}
			layout_btn.addView(btn);
			i++;
		}
	}
	
	/**
	 * Negative colours fall back to TRANSPARENT and BLACK. The id is the hall's index, which the
	 * click handler uses to find the button and the hall.
	 */
	private void setBtnAttribute(Button btn,String text,int id,int backgroundColor,int textColor, int textSize) {
		if (btn == null) {
			return;
		}
		backgroundColor = (backgroundColor<0)?Color.TRANSPARENT:backgroundColor;
		btn.setBackgroundColor(backgroundColor);
		textColor = (textColor<0)?Color.BLACK:textColor;
		btn.setTextColor(textColor);
		btn.setTextSize(textSize);
		btn.setId(id);
		btn.setText(text);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("id:"+v.getId());
				// Moves the selected style from the old button to the clicked one, then reloads
				// tables for that hall.
				Button btn = btnList.get(v.getId());
				Styles.table_btn_deselect(btn_select);
				Styles.table_btn_select(btn);
				btn_select = btn;
				HallInfo hi = hall_list.get(v.getId());
				hallid = hi.getId();
				getTableList();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Equal weights share the row's width among all hall buttons.
		params.weight = 1;
		btn.setLayoutParams(params);
	}

	/**
	 * A free table (status 0) opens the dialog in "single" mode and, on success, is marked open
	 * with the server's token, order ids and guest counts before OrderFoodActivity starts. An open
	 * table goes straight to OrderFoodActivity. The position extra lets broadcastReceiver find the
	 * entry again.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		final TableInfo table = (TableInfo) parent.getItemAtPosition(position);
		ArrayList<TableInfo> list = new ArrayList<>();
		if (table.getStatus() == 0) {
			// Marks the table as chosen for the dialog; onFail clears it again.
			table.setCheck(true);
			list.add(table);
			/** 开台 **/
			OrderSelectMenuDialog.present(mContext, "1", hallid, list, "single", new IJsonObjectCallBack() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					table.setStatus(1);
					try {
						table.setToken(jsonObject.getString("token"));
						table.setXschdid(jsonObject.getString("xschdid"));
						table.setMenuid(jsonObject.getString("menuid"));
						table.setChild(jsonObject.getInt("Child"));
						table.setAdult(jsonObject.getInt("Adult"));
						table.setAmount(jsonObject.getDouble("amount"));
						table.setTime(Utils.getOpenTableTime());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setClass(mContext, OrderFoodActivity.class);
					intent.putExtra("token",table.getToken());
					intent.putExtra("number",table.getNumber());
					intent.putExtra("menuid",table.getMenuid());
					intent.putExtra("hallid",hallid);
					intent.putExtra("menuType", String.valueOf(parent.getTag()));
					intent.putExtra("position", position);
					intent.putExtra("child",table.getChild());
					intent.putExtra("adult",table.getAdult());
					intent.putExtra("takeTime",table.getTakeTime());
					intent.putExtra("remark",table.getRemark());
					startActivity(intent);
				}

				@Override
				public void onFail() {
					table.setCheck(false);
				}
			});
		}else {
			Intent intent = new Intent();
			intent.setClass(mContext, OrderFoodActivity.class);
			intent.putExtra("token",table.getToken());
			intent.putExtra("number",table.getNumber());
			intent.putExtra("menuid",table.getMenuid());
			intent.putExtra("hallid",hallid);
			intent.putExtra("menuType", String.valueOf(parent.getTag()));
			intent.putExtra("position", position);
			intent.putExtra("child",table.getChild());
			intent.putExtra("adult",table.getAdult());
			intent.putExtra("takeTime",table.getTakeTime());
			intent.putExtra("remark",table.getRemark());
			startActivity(intent);
		}
	}

	/**
	 * Handles the parent activity's merge button. Only free tables are offered in "multipe" mode.
	 * On success the chosen tables are removed and one open entry for the merged number is
	 * inserted where the first of them stood.
	 */
	@Override
	public void onClick(View view) {
		final ArrayList<TableInfo> list = new ArrayList<>();
		for (TableInfo info : tbList){
			if (info.getStatus() == 0){
				list.add(info);
			}
		}
		OrderSelectMenuDialog.present(mContext, "1", hallid, list, "multipe", new IJsonObjectCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				System.out.println("jsonObject:"+jsonObject);
				try {
					String number = jsonObject.getString("number");
					String[] numberList = number.split("-");
					ArrayList<String> mergedNumbers = new ArrayList<>();
					for (String str : numberList){
						mergedNumbers.add(str);
					}
					int people = 0;
					int j = 0;
					String tableid = "";
					int i = 0;
					// position of the first merged table, where the merged entry is inserted
					int insertIndex = 0;
					ArrayList<TableInfo> mergedTables = new ArrayList<>();
					System.out.println("tbList:"+tbList.size());
					for (TableInfo table : tbList) {
						System.out.println("table:"+mergedNumbers.indexOf(table.getNumber())+"----l1:"+mergedNumbers.size()+"====j:"+j+"----i:"+i );
						// Example: tbList [1,3,4,5] and number "3-5" gives insertIndex 1, people
						// of 3 plus 5, and tableid from table 3.
						if (mergedNumbers.indexOf(table.getNumber()) >=0) {
							if (i == 0) {
								tableid = table.getId();
								insertIndex = j;
							}
							people += table.getPeople();
							i++;
							mergedTables.add(table);
						}
						j++;
					}
					// Removal happens after the scan, because removing inside the for-each loop
					// over tbList would throw ConcurrentModificationException.
					for (TableInfo info : mergedTables){
						tbList.remove(info);
					}
					TableInfo newInfo = new TableInfo();
					newInfo.setId(tableid);
					newInfo.setNumber(number);
					newInfo.setStatus(1);
					newInfo.setPeople(people);
					newInfo.setToken(jsonObject.getString("token"));
					newInfo.setXschdid(jsonObject.getString("xschdid"));
					newInfo.setMenuid(jsonObject.getString("menuid"));
					newInfo.setChild(jsonObject.getInt("Child"));
					newInfo.setAdult(jsonObject.getInt("Adult"));
					newInfo.setAmount(jsonObject.getDouble("amount"));
					newInfo.setTime(Utils.getOpenTableTime());
					// Entries before insertIndex are untouched by the removals, so the index still
					// points there: [1,4] becomes [1,"3-5",4].
					tbList.add(insertIndex,newInfo);
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setClass(mContext, OrderFoodActivity.class);
					intent.putExtra("token",newInfo.getToken());
					intent.putExtra("number",newInfo.getNumber());
					intent.putExtra("menuid",newInfo.getMenuid());
					intent.putExtra("menuType","1");
					intent.putExtra("hallid",hallid);
					intent.putExtra("position", insertIndex);
					intent.putExtra("child",newInfo.getChild());
					intent.putExtra("adult",newInfo.getAdult());
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail() {
				// Clears the check flag on every entry, since the dialog may have marked several.
				for (TableInfo info : tbList){
					info.setCheck(false);
				}
			}
		});
	}

	/**
	 * Sorts entries by their TableInfo id, read as an int, in ascending order, so "3" comes before
	 * "12". Ids must parse as integers, or parseInt throws. A LinkedHashMap keeps the sorted order
	 * when iterated.
	 */
	static HashMap<String, TableInfo> sortByValue(HashMap<String, TableInfo> map)
	{
		List<Map.Entry<String, TableInfo>> list = new ArrayList<Map.Entry<String, TableInfo>>(map.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String,TableInfo>>() {
			@Override
			public int compare(Map.Entry<String, TableInfo> o1,
							   Map.Entry<String, TableInfo> o2) {
				return Integer.parseInt(o1.getValue().getId())-Integer.parseInt(o2.getValue().getId());
			}
		});
		HashMap<String, TableInfo> returnMap = new LinkedHashMap<String, TableInfo>();
		for (Map.Entry<String, TableInfo> entry : list)
		{
			returnMap.put(entry.getKey(), entry.getValue());
		}
		return returnMap;
	}

	/*
	* 自定义消息
	*/
	public static final String MESSAGE_RECEIVED_ACTION = "com.quabenia.rwaiter.store";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver mMessageReceiver;
	/**
	 * Listens on the local broadcast channel for MESSAGE_RECEIVED_ACTION. Each such message
	 * reloads the current hall's tables.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, filter);
	}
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
					getTableList();
				}
			} catch (Exception e){
			}
		}
	}
	@Override
	public void onDestroyView() {
		// Both receivers are removed before the view goes away, so callbacks stop touching the
		// adapter and grid afterwards.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
		getActivity().unregisterReceiver(broadcastReceiver);
		mFragment = null;
		super.onDestroyView();
	}


	@Override
	public String getFragmentName() {
		return TAG;
	}

}

/*
 * Lists takeaway orders in a grid and opens the ordering screen for them. initData fetches the
 * list from the server into takeList, which the adapter displays. Tapping position 0 starts a new
 * order through a menu dialog, tapping any other position reopens that order, and a long press
 * edits an order's remark. Two receivers keep takeList current: one on the activity handles
 * results for a list position passed out to OrderFoodActivity, and a local broadcast triggers a
 * full reload. Both are registered in onViewCreated and released in onDestroyView, so these two
 * calls must stay paired.
 */
package com.quabenia.rwaiter.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.giusy.component.IndicatorView;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.base.BaseFragment;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.impl.IJsonArrayCallBack;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.impl.IStringCallBack;
import com.quabenia.rwaiter.jpush.ExampleUtil;
import com.quabenia.rwaiter.store.OrderFoodActivity;
import com.quabenia.rwaiter.store.adapter.TableListAdapter;
import com.quabenia.rwaiter.store.dialog.EnterRemarkDialog;
import com.quabenia.rwaiter.store.dialog.OrderSelectMenuDialog;
import com.quabenia.rwaiter.utils.Apis;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeAwayFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private String TAG = "StoreFragment";
	private GridView grid2;
	private Context mContext;
	private IndicatorView indicatorView;
	private TableListAdapter adapter;
	/**
	 * Shared list behind the grid: a load replaces it, a new order appends to it, and the
	 * activity-result receiver edits or removes entries by index.
	 */
	private ArrayList<TableInfo> takeList=new ArrayList<>();
	
	public static TakeAwayFragment mFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_takeaway, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getContext();
		// This static field holds whichever instance last created its view, until that view is
		// destroyed.
		mFragment=this;
		indicatorView=new IndicatorView(mContext);
		
		initView(view);
		initData();
		
		setHasOptionsMenu(true);
		
		/* 注册点餐成功后的广播 */
		IntentFilter filter=new IntentFilter(OrderFoodActivity.action);
		// Registered on the host activity rather than the fragment, so onDestroyView must
		// unregister it or the activity keeps a receiver pointing at a dead view.
		getActivity().registerReceiver(broadcastReceiver, filter);
		
		/*注册刷新信息的广播*/
		registerMessageReceiver();
	}

	

	private void initView(View view) {
		grid2 = (GridView) view.findViewById(R.id.grid2);

		// The tag "2" is read back in onItemClick as the menuType for existing orders and matches
		// the type given to the adapter.
		grid2.setTag("2");
		adapter = new TableListAdapter(mContext, "2");
		grid2.setAdapter(adapter);
		grid2.setOnItemClickListener(this);
		grid2.setOnItemLongClickListener(this);

	}

	public void initData() {
		System.out.println("take Away");
		// Both callbacks stop the indicator, so it never stays running after a load finishes or
		// fails.
		indicatorView.start();		
		
		Apis.getTakeAwayListHttp(mContext, new IArrayListCallBack() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				indicatorView.stop();
				// The reference is replaced, not filled, and the new list is then handed to the
				// adapter.
				takeList=list;
				adapter.setDatas(takeList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFail() {
				indicatorView.stop();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final TableInfo table = (TableInfo) parent.getItemAtPosition(position);
		// Position 0 does not open an existing order; it asks the server for a new takeaway order.
		if(position==0){
			OrderSelectMenuDialog.present(mContext, "2", "", new ArrayList<>(), "single", new IJsonObjectCallBack() {
				
				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						int takeawayNum=jsonObject.getInt("number");
						
						System.out.println("jsonObject.getInt(\"Takeaway\"):"+takeawayNum);
						
						// When the server numbers this order 1, the list is reset to one blank
						// placeholder entry, so the new order lands at index 1.
						if(takeawayNum==1){
							takeList.clear();
							takeList.add(new TableInfo());
						}
						// Adding 1000 and dropping the first character zero-pads to three digits:
						// number 7 gives 1007, which becomes "007".
						takeawayNum+=1000;
						String terminalNo=String.valueOf(takeawayNum).substring(1);
						TableInfo table=new TableInfo();
						table.setId("");
						table.setNumber(terminalNo);
						table.setStatus(1);
						table.setToken(jsonObject.getString("token"));
						table.setXschdid(jsonObject.getString("xschdid"));
						table.setMenuid(jsonObject.getString("menuid"));
						table.setChild(jsonObject.getInt("Child"));
						table.setAdult(jsonObject.getInt("Adult"));
						table.setAmount(jsonObject.getDouble("amount"));
						table.setTakeTime(jsonObject.getString("TakeDate"));
						table.setRemark(jsonObject.getString("Note"));
						takeList.add(table);
						adapter.notifyDataSetChanged();
						
						
						Intent intent=new Intent();
						intent.setClass(mContext, OrderFoodActivity.class);
						intent.putExtra("token",jsonObject.getString("token"));
						intent.putExtra("number",terminalNo);
						intent.putExtra("menuid", jsonObject.getString("menuid"));
						// The new entry's index is passed out, and the result receiver later uses
						// it to update or remove this exact entry.
						intent.putExtra("position", takeList.size()-1);
						intent.putExtra("hallid", "1");
						intent.putExtra("menuType", "2");
						intent.putExtra("child", table.getChild());
						intent.putExtra("adult", table.getAdult());
						intent.putExtra("takeTime", table.getTakeTime());
						intent.putExtra("remark", table.getRemark());
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFail() {
					
				}
			});
		}else{
			Intent intent = new Intent();
			intent.setClass(mContext, OrderFoodActivity.class);
			intent.putExtra("token", table.getToken());
			intent.putExtra("number", table.getNumber());
			intent.putExtra("menuid", table.getMenuid());
			intent.putExtra("hallid", "1");
			// For existing orders the menu type comes from the grid's tag.
			intent.putExtra("menuType", String.valueOf(parent.getTag()));
			intent.putExtra("position", position);
			intent.putExtra("child", table.getChild());
			intent.putExtra("adult", table.getAdult());
			intent.putExtra("takeTime", table.getTakeTime());
			intent.putExtra("remark", table.getRemark());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The new-order entry at position 0 ignores long presses; returning true for the other
		// positions consumes the press so no click follows.
		if (position > 0) {
			final TableInfo table = (TableInfo) parent.getItemAtPosition(position);
        	System.out.println("long");
        	EnterRemarkDialog.present(mContext, table.getRemark(), new IStringCallBack() {
				
				@Override
				public void onSuccess(final String remark) {
					Apis.updateRemarkHttp(mContext, remark, table.getToken(), new IJsonArrayCallBack() {
						
						@Override
						public void onSuccess(JSONArray jsonArray) {
							indicatorView.stop();
							// The local remark changes only after the server accepts the update.
							table.setRemark(remark);
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void onFail() {
							indicatorView.stop();
						}
					});
				}
				
				@Override
				public void onFail() {
					
				}
			});
        	
        	return true;
		}
		return false;
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.quabenia.rwaiter.takeaway";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;
	public void registerMessageReceiver() {
	    mMessageReceiver = new MessageReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
	    filter.addAction(MESSAGE_RECEIVED_ACTION);
	    // Uses the app-local broadcast manager, so only broadcasts sent through it inside this
	    // process reach the receiver.
	    LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	try {
        		// A broadcast with the matching action reloads the whole list from the server. Any
        		// exception while handling it is ignored.
        		if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                  	  showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    initData();
               }
        	} catch (Exception e){
        	
        	}
        }
	}
	
	@Override
	public void onDestroyView() {
		// This releases both receivers registered in onViewCreated and clears the static reference
		// so no later code reaches this destroyed view.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
		getActivity().unregisterReceiver(broadcastReceiver);
		mFragment = null;
		super.onDestroyView();
	}
	
	@Override
	public String getFragmentName() {
		return TAG;
	}
	
	/**
	 * 接收点餐成功后的广播
	 */
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String type=intent.getStringExtra("type");
			int position=intent.getIntExtra("position", 0);
			// A missing type or an out-of-range index is ignored. The index defaults to 0, which
			// is the placeholder entry.
			if(type==null || position<0 || position>=takeList.size()){
				return;
			}
			// "print" sets the entry's new total. Any other type removes the entry, which moves
			// every later entry down one index.
			if(type.equals("print")){
				double allAmount=intent.getDoubleExtra("amount", 0.0);
				takeList.get(position).setAmount(allAmount);
				adapter.notifyDataSetChanged();
			}else{
				takeList.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	};
}

/*
 * A multi-step ordering dialog that walks the user through choosing tables, a menu, service
 * quantities, a take time and a note, then sends the order. It uses five panels from one layout
 * (v0 to v4) and moves between them by toggling visibility in onItemClick and onClick. The menu
 * list, service list, chosen menuid, take time and checked tables are kept in fields across steps.
 * btn_confirm reads all of them into one JSON request for Apis.openTableHttp. The caller's
 * IJsonObjectCallBack receives onSuccess with order details, or onFail whenever the dialog is
 * dismissed any other way.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.giusy.component.IndicatorView;
import com.giusy.component.MToast;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.MenuInfo;
import com.quabenia.rwaiter.bean.ServiceInfo;
import com.quabenia.rwaiter.bean.TableInfo;
import com.quabenia.rwaiter.impl.IJsonArrayCallBack;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.manager.TableManager;
import com.quabenia.rwaiter.store.adapter.MultipleTablesAdapter;
import com.quabenia.rwaiter.store.adapter.SelectMenuAdapter;
import com.quabenia.rwaiter.store.adapter.SelectServiceAdapter;
import com.quabenia.rwaiter.utils.Apis;
import com.quabenia.rwaiter.utils.Styles;
import com.quabenia.rwaiter.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for both grids, every panel button and the service grid's add/minus
 * buttons, so all flow logic sits in this class apart from the time buttons handled by TimeClick.
 */
public class OrderSelectMenuDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener,SelectServiceAdapter.OnAddItemClickListener,SelectServiceAdapter.OnMinusItemClickListener{

	/**
	 * Panels of one layout: v0 tables, v1 menus, v2 services, v3 take time and note, v4 confirm;
	 * the handlers hide one and show the next.
	 */
	private RelativeLayout v0,v1,v2,v3,v4;
	private GridView grid0,grid,grid1;
	/**
	 * Replaced in initV1; its size decides whether onCreate skips the menu grid and whether
	 * btn_v3_prev closes the dialog.
	 */
	private ArrayList<MenuInfo> dataList = new ArrayList<MenuInfo>();
	/**
	 * Stays empty until a menu with services is picked; addClick and minusClick change quantities
	 * in place and btn_confirm reads them back.
	 */
	private ArrayList<ServiceInfo> sDataList = new ArrayList<ServiceInfo>();
	private Button btn_confirm,btn_next,btn_prev,btn_v0_cancel,btn_v0_next,btn_v1_prev,btn_v3_prev,btn_v3_next,btn_other,btn1,btn2,btn3,btn_v4_prev;
	private SelectMenuAdapter adapter;
	private SelectServiceAdapter sAdapter;
	private Button btn_select;
	private TextView lbl_time;
	private EditText lbl_remark;
	private Context mContext;
	private IndicatorView indicatorView;
	private String menuType,hallid;
	/**
	 * Take time sent as TakeDate; it remains "" unless setTimeInfo or a time button sets it, which
	 * only happens on the v3 path used when menuType is not "1".
	 */
	private String time = "";
	private String type;
	/**
	 * Only stores the arguments; no views exist until onCreate runs.
	 */
	public OrderSelectMenuDialog(Context context, String menuType,String hallId,
			ArrayList<TableInfo> tList,String type,IJsonObjectCallBack callBack) {
		super(context,R.style.mydialog);
		this.mContext = context;
		this.menuType = menuType;
		this.hallid = hallId;
		this.tList = tList;
		this.callBack = callBack;
		this.type = type;
	}
	
	/**
	 * Receives exactly onSuccess from the confirm response, or onFail through dismiss().
	 */
	private IJsonObjectCallBack callBack;
	/**
	 * Menu id sent as ME_id and returned as menuid; set when a menu is tapped or when only one
	 * menu exists.
	 */
	private String menuid;
	private TextView v3_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.fragment_table_dialog_select_menu);
		// Back and outside taps cannot close the dialog, so every exit goes through a button and
		// therefore through dismiss() or the success path.
		this.setCancelable(false);
		indicatorView = new IndicatorView(mContext);
		// initV1 must run before the dataList.size() check below, because it is the call that
		// loads dataList.
		initV0();
		initV1();
		initV2();
		initV3();
		initV4();
		// menuType "1" starts at the table grid (type "multipe") or the menu grid; any other
		// menuType starts at the menu grid, or at v3 when exactly one menu exists.
		if(menuType.equals("1")){
			if(type.equals("multipe")){
				v0.setVisibility(View.VISIBLE);
				btn_v1_prev.setText(mContext.getResources().getString(R.string.prev));
				btn_v1_prev.setBackgroundResource(R.drawable.ic_prev);
			}else{
				v1.setVisibility(View.VISIBLE);
				btn_v1_prev.setText(mContext.getResources().getString(R.string.cancelButton));
				btn_v1_prev.setBackgroundResource(R.drawable.fragment_store_dialog_button);
				
			}
		}else{
			// With a single menu the menu step is skipped; its isExsitDish check and service
			// lookup are not run, so sDataList stays empty and btn_v3_prev acts as cancel.
			if(dataList.size()==1){
				v1.setVisibility(View.GONE);
				btn_v3_prev.setText(mContext.getResources().getString(R.string.cancelButton));
				v3.setVisibility(View.VISIBLE);
				menuid = dataList.get(0).getId();
				setTimeInfo();
				str_layout = "v3";
			}else{
				v1.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private ArrayList<TableInfo> tList;
	private MultipleTablesAdapter mAdapter;
	
	private void initV0() {
		v0 = (RelativeLayout) findViewById(R.id.v0);
		btn_v0_cancel = (Button) findViewById(R.id.btn_v0_cancel);
		btn_v0_cancel.setOnClickListener(this);
		btn_v0_next = (Button) findViewById(R.id.btn_v0_next);
		btn_v0_next.setOnClickListener(this);
		grid0 = (GridView) findViewById(R.id.grid0);
		// The check flags toggled through this grid are read back from tList by btn_v0_next and
		// btn_confirm.
		mAdapter = new MultipleTablesAdapter(mContext, tList);
		grid0.setAdapter(mAdapter);
		grid0.setOnItemClickListener(this);
		mAdapter.notifyDataSetChanged();
	}

	private void initV1() {
		v1 = (RelativeLayout) findViewById(R.id.v1);
		// Menus are fetched for the value of Utils.getWeek() and for menuType, then shown two per
		// row.
		dataList =  TableManager.getMenuList(mContext,Utils.getWeek(),menuType);
		grid = (GridView) findViewById(R.id.grid);
		adapter = new SelectMenuAdapter(mContext, dataList);
		grid.setAdapter(adapter);
		grid.setNumColumns(2);
		grid.setOnItemClickListener(this);	
		btn_v1_prev = (Button) findViewById(R.id.btn_v1_prev);
		btn_v1_prev.setOnClickListener(this);
	}

	private void initV2() {
		v2 = (RelativeLayout) findViewById(R.id.v2);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		grid1 = (GridView) findViewById(R.id.grid1);
		sAdapter = new SelectServiceAdapter(mContext);
		sAdapter.setOnAddItemClickListener(this);
		sAdapter.setOnMinusItemClickListener(this);
		grid1.setAdapter(sAdapter);
	}

	private void initV3() {
		v3 = (RelativeLayout) findViewById(R.id.v3);
		lbl_time = (TextView) findViewById(R.id.lbl_time);
		// Gives the label a default before setTimeInfo runs; the time field itself is still empty
		// here.
		lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+Utils.addTime(30));
		btn_v3_prev = (Button) findViewById(R.id.btn_v3_prev);
		btn_v3_prev.setOnClickListener(this);
		btn_v3_next = (Button) findViewById(R.id.btn_v3_next);
		btn_v3_next.setOnClickListener(this);
		
		btn1 = (Button) findViewById(R.id.btn1);
		// Starts the highlight on btn1 so the first deselect in setTimeInfo or TimeClick always
		// has a button to act on.
		btn_select = btn1;
		btn1.setOnClickListener(new TimeClick());
		btn2 = (Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(new TimeClick());
		btn3 = (Button) findViewById(R.id.btn3);
		btn3.setOnClickListener(new TimeClick());
		btn_other = (Button) findViewById(R.id.btn_other);
		btn_other.setOnClickListener(new TimeClick());
		lbl_remark = (EditText) findViewById(R.id.lbl_remark);
		
		
		
	}

	private void initV4() {
		v4 = (RelativeLayout) findViewById(R.id.v4);
		v4_title = (TextView) findViewById(R.id.v4_title);
		btn_v4_prev = (Button) findViewById(R.id.btn_v4_prev);
		btn_v4_prev.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
		
	}
	/**
	 * Tells the v4 back button which panel to return to: "v1", "v2" or "v3". It stays empty until
	 * a menu is chosen.
	 */
	private String str_layout = "";
	private TextView v4_title;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("enter");
		switch (parent.getId()) {
		case R.id.grid:
			MenuInfo menu = (MenuInfo) parent.getItemAtPosition(position);
			menuid = menu.getId();
			// A menu without dishes only shows a toast and leaves v1 open.
			if (TableManager.isExsitDish(mContext, menuid)) {
				v1.setVisibility(View.GONE);
				sDataList = TableManager.getMenuServiceList(mContext, menu.getId());
				if(sDataList.size()>0){
					v2.setVisibility(View.VISIBLE);
					sAdapter.setDatas(sDataList);
					sAdapter.notifyDataSetChanged();
					// str_layout records where the v4 back button returns to; for menuType other
					// than "1" the time panel is prepared now because btn_next leads there.
					if(menuType.equals("1")){
						str_layout = "v2";
					}else{
						str_layout = "v3";
						setTimeInfo();
					}
					grid1.setNumColumns(2);
				}else{
					// With no services the service panel is skipped: menuType "1" goes straight to
					// confirm, others to the time panel.
					if(menuType.equals("1")){
						str_layout = "v1";
						v4.setVisibility(View.VISIBLE);
					}else{
						str_layout = "v3";
						v3.setVisibility(View.VISIBLE);
						setTimeInfo();
					}
					
				}

			} else {
				MToast.makeText(mContext, mContext.getResources().getString(R.string.menuNoDish));
			}
			break;
		case R.id.grid0:
			TableInfo table = (TableInfo) parent.getItemAtPosition(position);
			// Tapping a table flips its check flag, so tapping twice unselects it.
			table.setCheck(!table.isCheck());
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	/**
	 * Runs each time v3 is about to be shown; btn1 to btn3 are relabelled with times 30, 60 and 90
	 * minutes from now.
	 */
	private void setTimeInfo() {
		// Starts at the 30-minute option and selects btn1 again, so the label and the highlight
		// match what is sent.
		time =Utils.addTime(30);
		Styles.btn_deselect(btn_select);
		Styles.btn_select(btn1);
		btn_select = btn1;
		lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+time);
		btn1.setText(Utils.addTime(30));
		btn2.setText(Utils.addTime(60));
		btn3.setText(Utils.addTime(90));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns from services to the menu grid; the service quantities already entered are kept
		// on the ServiceInfo objects.
		case R.id.btn_prev:
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			break;
		case R.id.btn_next:
			System.out.println("menuType:"+menuType);
			// menuType 1 goes from services straight to confirm; other types go to the time panel
			// first.
			if(Integer.parseInt(menuType)==1){
				System.out.println("menuType-----");
				v4.setVisibility(View.VISIBLE);
			}else{
				System.out.println("menuType-----1");
				v3.setVisibility(View.VISIBLE);
				
			}
			v2.setVisibility(View.GONE);
			break;
		// For menuType "1" anything other than "v1" returns to v2; for other types only "v1" and
		// "v3" show a panel.
		case R.id.btn_v4_prev:
			if(menuType.equals("1")){
				if(str_layout.equals("v1")){
					v1.setVisibility(View.VISIBLE);
				}else{
					v2.setVisibility(View.VISIBLE);
				}
				v4.setVisibility(View.GONE);
			}else{
				if(str_layout.equals("v1")){
					v1.setVisibility(View.VISIBLE);
				}else if(str_layout.equals("v3")){
					v3.setVisibility(View.VISIBLE);
				}
				
				v4.setVisibility(View.GONE);
			}
			break;
		// Marks v3 as the panel to come back to from v4.
		case R.id.btn_v3_next:
			str_layout = "v3";
			v3.setVisibility(View.GONE);
			v4.setVisibility(View.VISIBLE);
			hideInput();
			break;
		case R.id.btn_v3_prev:
			System.out.println("str_layout:"+str_layout);
			// A menu with services returns to v2. dataList.size()==1 means v3 was opened directly
			// from onCreate with no menu grid behind it, so going back closes the dialog.
			if(sDataList.isEmpty()){
				if(dataList.size()==1){
					dismiss();
				}else{
					v1.setVisibility(View.VISIBLE);
				}
				
			}else{
				v2.setVisibility(View.VISIBLE);
			}
			v3.setVisibility(View.GONE);
			hideInput();
			break;
		// Builds params with "djb" (order header), "cplb" (ordered services) and "Desk" (checked
		// tables) and sends it.
		case R.id.btn_confirm:
			JSONObject object = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONArray tArray = new JSONArray();
			JSONObject params = new JSONObject();
			double totalAmount = 0;
			int adult = 0;
			int child = 0;
			
			String remark = lbl_remark.getText().toString();
			try {
				object.put("OrderSource", "2");
				object.put("H_Id_no", "");
				object.put("DocType", menuType);
				object.put("CardNumber", "");
				object.put("ME_id", menuid);
				System.out.println("menuType:"+menuType);
				object.put("TakeDate", time);
				object.put("Note", remark);
				
				// Services left at quantity 0 are not sent and do not count toward the totals.
				for (ServiceInfo serviceInfo : sDataList) {
					if (serviceInfo.getQuantity() <= 0)
						continue;
					JSONObject sObject = new JSONObject();
					sObject.put("CpflCode", "");
					sObject.put("id_no", "service");
					sObject.put("Code", serviceInfo.getId());
					sObject.put("NameIt", serviceInfo.getName());
					sObject.put("NameCn", serviceInfo.getNameCn());
					sObject.put("NameEn", serviceInfo.getNameEn());
					sObject.put("P_Price", "0");
					sObject.put("Iva", serviceInfo.getIva());
					sObject.put("S_Price", serviceInfo.getPrice());
					sObject.put("D_Amount", "0");
					sObject.put("S_Discount", "0");
					sObject.put("T_Price", serviceInfo.getPrice());
					sObject.put("Quantity", serviceInfo.getQuantity());
					// Example: quantity 2 at price 12.5 adds a Total of 25 and 25 to totalAmount.
					sObject.put("Total", serviceInfo.getQuantity()*serviceInfo.getPrice());
					totalAmount = totalAmount + serviceInfo.getQuantity()*serviceInfo.getPrice();
					// Headcounts scale with the ordered quantity: aQuantity 2, cQuantity 1 and
					// quantity 3 add 6 adults and 3 children.
					adult = adult + serviceInfo.getaQuantity()*serviceInfo.getQuantity();
					child = child + serviceInfo.getcQuantity()*serviceInfo.getQuantity();
					jsonArray.put(sObject);
				}
				object.put("Adult", adult);
				object.put("Child", child);
				
				String tableId ="";
				// Each checked table adds a Desk entry tagged with hallid and its number to
				// tableId followed by "-".
				for (TableInfo tableInfo : tList) {
					if(tableInfo.isCheck()){
						tableId += tableInfo.getNumber()+"-";
						JSONObject t = new JSONObject();
						t.put("HallClassId", hallid);
						t.put("DeskId", tableInfo.getNumber());
						tArray.put(t);
					}
				}
				params.put("djb", object);
				params.put("cplb", jsonArray);
				params.put("Desk", tArray);
				System.out.println("object:"+tableId);
				// The indicator is stopped in both response callbacks.
				indicatorView.start();
				System.out.println("object:"+params);
				// Drops the trailing dash, so tables 3 and 7 give "3-7-" and then "3-7"; with no
				// table checked it stays "".
				if(!tableId.isEmpty()){
					tableId = tableId.substring(0, tableId.length()-1);
				}
				// Copied into final locals so the anonymous callback can capture them.
				final double amount =totalAmount;
				final String tid = tableId;
				final int aQuantity = adult;
				final int cQuantity = child;
				final String remark1 = remark;
				Apis.openTableHttp(mContext, params, new IJsonArrayCallBack() {

					@Override
					public void onSuccess(JSONArray jsonArray) {
						System.out.println("jsonArray:"+jsonArray);
						indicatorView.stop();
						try {
							JSONObject extraInfo = new JSONObject();
							// An empty response still reaches callBack.onSuccess, but with an
							// empty extraInfo.
							if(jsonArray.length() >0){
								JSONObject object = jsonArray.getJSONObject(0);
								extraInfo.put("xschdid",object.getString("xschdid"));
								extraInfo.put("token", object.getString("Token"));
								extraInfo.put("amount", amount);
								extraInfo.put("Adult", aQuantity);
								extraInfo.put("Child", cQuantity);
								extraInfo.put("TakeDate", time);
								extraInfo.put("Note", remark1);
								// Dine-in orders report the joined table numbers; other orders
								// report the Takeaway number from the response.
								if(menuType.equals("1")){
									extraInfo.put("number", tid);
								}else{
									extraInfo.put("number", object.getInt("Takeaway"));
								}
								
								extraInfo.put("menuid", menuid);
							}
							// Calls Dialog's dismiss directly to skip the override, so success
							// never also triggers callBack.onFail.
							OrderSelectMenuDialog.super.dismiss();
							callBack.onSuccess(extraInfo);
							return;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached only after a JSONException, such as a missing xschdid or Token,
						// and this dismiss reports onFail.
						dismiss();
					}

					@Override
					public void onFail() {
						indicatorView.stop();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_v0_cancel:
			dismiss();
			break;
		// The menu step is reached only when at least one table is checked; otherwise a toast asks
		// for a table.
		case R.id.btn_v0_next:
			boolean hasCheck = false;
			for (TableInfo t : tList) {
				if(t.isCheck()){
					hasCheck = true;
					break;
				}
					
			}
			if(hasCheck){
				v0.setVisibility(View.GONE);
				v1.setVisibility(View.VISIBLE);
			}else{
				MToast.makeText(mContext, mContext.getResources().getString(R.string.selectTable));
			}
				
			break;
		// In multi-table mode this button returns to the table grid; otherwise it cancels the
		// dialog, which reports onFail.
		case R.id.btn_v1_prev:
			if(type.equals("multipe")){
				v0.setVisibility(View.VISIBLE);
				v1.setVisibility(View.GONE);
			}else{
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * peekDecorView returns null before the window's decor exists, in which case nothing is
	 * hidden.
	 */
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = this.getWindow().peekDecorView();
		if(view!=null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void addClick(int index) {
		ServiceInfo service = sDataList.get(index);
		service.setQuantity(service.getQuantity()+1);
		sAdapter.notifyDataSetChanged();
	}

	@Override
	public void minusClick(int index) {
		ServiceInfo service = sDataList.get(index);
		// Quantities never drop below 0, so minus on 0 keeps 0.
		service.setQuantity(service.getQuantity()-1 <0?0:service.getQuantity()-1);
		sAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Handles the time buttons on v3; each preset sets time to now plus its offset, and btn_other
	 * opens a picker for any time.
	 */
	private class TimeClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_other:
				final Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);// 获得小时
				int minute = c.get(Calendar.MINUTE);// 获得分钟
				// The highlight moves to btn_other before the picker returns; time and the label
				// change only in onTimeSet.
				Styles.btn_deselect(btn_select);
				Styles.btn_select(btn_other);
				btn_select = btn_other;
				new TimePickerDialog(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								// Zero-pads both parts, so 9 hours and 5 minutes become "09:05".
								String minuteText = ""+minute;
								if(minute<10){
									 minuteText = "0"+minute;
								}
								String hourText = ""+hourOfDay;
								if(hourOfDay<10){
									hourText = "0"+hourOfDay;
								}
								btn_other.setText(mContext.getResources().getString(R.string.customize)+"("+hourText+":"+minuteText+")");
								time = hourText+":"+minuteText;
								lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+time);
								
							}
				}, hour, minute, true).show();
				
				break;
			case R.id.btn1:
				// Tapping the already selected preset does nothing, so its time is not recomputed
				// from the current clock.
				if (btn_select != btn1) {
					Styles.btn_deselect(btn_select);
					Styles.btn_select(btn1);
					btn_select = btn1;
					time = Utils.addTime(30);
					lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+Utils.addTime(30));
				}
				break;
			case R.id.btn2:
				if (btn_select != btn2) {
					
					Styles.btn_deselect(btn_select);
					Styles.btn_select(btn2);
					btn_select = btn2;
					time = Utils.addTime(60);
					lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+Utils.addTime(60));
				}
				break;
			case R.id.btn3:
				if (btn_select != btn3) {
					Styles.btn_deselect(btn_select);
					Styles.btn_select(btn3);
					btn_select = btn3;
					time = Utils.addTime(90);
					lbl_time.setText(mContext.getResources().getString(R.string.takeTime)+" : "+Utils.addTime(90));
				}
				break;
			}
			// Runs after every time button tap, closing the keyboard opened for the note field.
			hideInput();
		}

	}
	
	/**
	 * Every dismissal also reports onFail to the caller, except the one on the success path.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		callBack.onFail();
	}

	/**
	 * Builds a new dialog for each call and shows it.
	 */
	public static void present(Context mContext, String menuType,String hallId,ArrayList<TableInfo> tList,String type,IJsonObjectCallBack callBack) {
		new OrderSelectMenuDialog(mContext, menuType,hallId,tList,type, callBack).show();
	}
}

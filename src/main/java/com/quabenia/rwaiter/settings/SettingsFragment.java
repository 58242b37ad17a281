/*
 * Shows the settings screen: a list of options, the app version and the registration details held
 * in Account. Tapping a row opens a dialog for the password, the language or the print settings.
 * Picking a language rewrites the resource configuration and relaunches MainActivity. The logout
 * button asks for confirmation, calls the logout API, clears the saved credentials and restarts at
 * MainActivity.
 */
package com.quabenia.rwaiter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.giusy.component.Component;
import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.quabenia.rwaiter.MainActivity;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.base.BaseFragment;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.impl.IStringCallBack;
import com.quabenia.rwaiter.settings.adapter.SettingAdapter;
import com.quabenia.rwaiter.settings.dialog.PrintInfoDialog;
import com.quabenia.rwaiter.settings.dialog.SelectLanguageDialog;
import com.quabenia.rwaiter.settings.dialog.UpdatePassDialog;
import com.quabenia.rwaiter.utils.ActivityManager;
import com.quabenia.rwaiter.utils.Apis;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	private String TAG="SettingsFragment";
	private Context mContext;
	private ListView listView;
	private SettingAdapter adapter;
	private TextView btn_logout;
	private IndicatorView indicatorView;
	public SettingsFragment(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		return view; 
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The context is cached here because the dialog and HTTP callbacks use it after this
		// method returns.
		mContext = getContext();
		indicatorView = new IndicatorView(mContext);
		initView(view);
		setHasOptionsMenu(true);
	}
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new SettingAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		btn_logout = (TextView) view.findViewById(R.id.logoutButton);
		btn_logout.setOnClickListener(this);
		String versionName=Component.getVersionName(mContext);
		((TextView)view.findViewById(R.id.version)).setText("V "+versionName);
		// Built from static Account fields, so it reflects whatever values were set at login when
		// the view was created.
		String appInfo=
				getResources().getString(R.string.regNameIt)+" : "+Account.regNameIt+" \n"+
						getResources().getString(R.string.regEndDate)+" : "+Account.regEndDate+"  \n"+
						getResources().getString(R.string.yUser)+" : "+Account.user;
		((TextView)view.findViewById(R.id.info)).setText(appInfo);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Positions must match the row order produced by SettingAdapter: 0 password, 1 language, 2
        // printing; any other position is ignored.
        switch (position){
			case 0://change pwd
				UpdatePassDialog.present(mContext, getResources().getString(R.string.updatePass), new IStringCallBack() {
					@Override
					public void onSuccess(String info) {
						System.out.println("info:"+info);
					}
					@Override
					public void onFail() {
					}
				});
			break;
			case 1://multi languages
				ArrayList<String> list = new ArrayList<String>();
				list.add("中文");
				list.add("Italiano");
				list.add("English");
				// The option labels are fixed literals, so onSuccess below compares against these
				// exact strings.
				SelectLanguageDialog.present(mContext, "多语言", list, new IStringCallBack() {
					@Override
					public void onSuccess(String t) {
						if (t.equals("Italiano")){
							changeAppLanguage(Locale.ITALY);
						}else if (t.equals("中文")){
							changeAppLanguage(Locale.CHINA);
						}else{
							// Every label that matches neither comparison, including "English",
							// lands here.
							changeAppLanguage(Locale.ENGLISH);
						}
					}
					@Override
					public void onFail() {

					}
				});
			break;
			case 2://print setting
				PrintInfoDialog.present(mContext);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Only the logout button registers this listener, so any click here means logout.
		ConfirmDialog.present(mContext, getResources().getString(R.string.isLogout), new ICallBack() {
			@Override
			public void onSuccess() {
				// The indicator is stopped in both the success and the failure callback, so it
				// never stays running after the request ends.
				indicatorView.start();
				Apis.logoutHttp(mContext, new IJsonObjectCallBack() {
					@Override
					public void onSuccess(JSONObject obj) {
						indicatorView.stop();
						SharedPreferences settings = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.remove("user");
						editor.remove("pass");
						// commit writes synchronously, so the credentials are removed before the
						// activities are shut down below.
						editor.commit();
						ActivityManager.getInstance().exit();
						Intent intent = new Intent();
						intent.setClass(mContext, MainActivity.class);	
						// CLEAR_TOP removes activities above an existing MainActivity instead of
						// stacking a new one on top of them.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						((Activity)mContext).finish();
					}
					@Override
					public void onFail() {
						indicatorView.stop();
					}
				});
			}
		});
	}

	/**
	 * Changes the locale of this app's Resources and then restarts MainActivity, so screens are
	 * inflated again with strings in the new language.
	 */
	public void changeAppLanguage(Locale locale){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configuration config = getResources().getConfiguration();
		// setLocale is used on API 17 and later; older versions assign the locale field directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		getResources().updateConfiguration(config, dm);
		Intent intent=new Intent(mContext,MainActivity.class);
		// NEW_TASK together with CLEAR_TASK discards the current back stack, so the user cannot
		// return to activities still showing the old language.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	@Override
	public String getFragmentName() {
		return null;
	}
}

/*
 * Shows a change-password dialog with old, new and repeat fields. The input is checked locally
 * first, including comparing the old password with the in-memory Account.pass, and only then is
 * the change sent through Apis.updatePassWordHttp. A server status of "1" reports the new password
 * to the caller, shows a tip, then clears the stored "user" and "pass", exits tracked activities
 * and restarts MainActivity. Status "-1" shows the server message and then takes the same logout
 * path. Any other status is only toasted, and a request failure is forwarded to the caller's
 * onFail.
 */
package com.quabenia.rwaiter.settings.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.giusy.component.ICallBack;
import com.giusy.component.MToast;
import com.giusy.component.TipDialog;
import com.quabenia.rwaiter.MainActivity;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.impl.IStringCallBack;
import com.quabenia.rwaiter.utils.ActivityManager;
import com.quabenia.rwaiter.utils.Apis;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassDialog extends Dialog {

	private Context mContext;

	private String title;

	private EditText et_oldPass;

	private EditText et_newPass;

	private EditText et_againPass;

	private IStringCallBack callBack;

	private SharedPreferences sp;

	public UpdatePassDialog(Context context, String title,
			IStringCallBack callBack) {
		super(context, R.style.mydialog);
		this.mContext = context;
		this.title = title;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_dialog_update);
		// Uses the same "userInfo" preferences whose "user" and "pass" keys are removed after a
		// reply that leads to logout.
		sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		TextView confrim = (TextView) findViewById(R.id.ok);
		confrim.setText(mContext.getResources().getString(R.string.okButton));

		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setText(mContext.getResources().getString(R.string.noButton));

		TextView titleInfo = (TextView) findViewById(R.id.title);
		titleInfo.setText(title);

		et_oldPass = (EditText) findViewById(R.id.oldPass);
		et_newPass = (EditText) findViewById(R.id.newPass);
		et_againPass = (EditText) findViewById(R.id.againPass);

		confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks below run in order and the first one that fails shows its toast and
				// stops, so only one message appears per tap.
				final String oldPass = et_oldPass.getText().toString();
				final String newPass = et_newPass.getText().toString();
				String againPass = et_againPass.getText().toString();

				if (oldPass.isEmpty()) {
					MToast.makeText(
							mContext,
							mContext.getResources().getString(R.string.oldPass));
					return;
				}

				// The old password is checked against the value held in Account, so a wrong entry
				// never reaches the server.
				if (!oldPass.equals(Account.pass)) {
					MToast.makeText(mContext, mContext.getResources()
							.getString(R.string.oldPassError));
					return;
				}

				if (newPass.isEmpty()) {
					MToast.makeText(
							mContext,
							mContext.getResources().getString(R.string.newPass));
					return;

				}

				if (againPass.isEmpty()) {

					MToast.makeText(
							mContext,
							mContext.getResources()
									.getString(R.string.againPass));
					return;

				}

				// Both fields must match exactly; "abc" against "abd" stops here with the mismatch
				// toast.
				if (!newPass.equals(againPass)) {
					MToast.makeText(mContext, mContext.getResources()
							.getString(R.string.passDifferent));
					return;

				}

				// The request is asynchronous, and the result is handled only in this callback. The
				// caller hears of success only when the server accepts the change.
				Apis.updatePassWordHttp(mContext, oldPass, newPass,
						new IJsonObjectCallBack() {

							@Override
							public void onSuccess(JSONObject jsonObject) {
								try {
									// The dialog closes before the status is read, so it is
									// already gone for every server reply, including a reply
									// missing its keys.
									dismiss();
									if (jsonObject.getString("status").equals(
											"1")) {
										// The caller learns the new password before the tip is
										// shown, whether or not the user then confirms it.
										callBack.onSuccess(newPass);

										TipDialog
												.present(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.updatePassSuccess),
														new ICallBack() {

															@Override
															public void onSuccess() {
																SharedPreferences.Editor edit = sp
																		.edit();
																edit.remove("user");
																edit.remove("pass");
																edit.commit();
																// After the stored credentials are removed, tracked
																// activities are closed and MainActivity is started
																// with CLEAR_TOP. The cast below requires mContext
																// to be an Activity, or it throws.
																ActivityManager
																		.getInstance()
																		.exit();

																Intent intent = new Intent();
																intent.setClass(
																		mContext,
																		MainActivity.class);
																intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																mContext.startActivity(intent);
																((Activity) mContext)
																		.finish();

															}
														});

									} else if (jsonObject.getString("status")
											.equals("-1")) {
										// For status "-1" the server's msg text is shown instead
										// of a fixed string, and confirming it logs out the same
										// way as a success.
										TipDialog
												.present(
														mContext,
														jsonObject
																.getString("msg"),
														new ICallBack() {

															@Override
															public void onSuccess() {
																dismiss();
																SharedPreferences.Editor edit = sp
																		.edit();
																edit.remove("user");
																edit.remove("pass");
																edit.commit();
																ActivityManager
																		.getInstance()
																		.exit();

																Intent intent = new Intent();
																intent.setClass(
																		mContext,
																		MainActivity.class);
																intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																mContext.startActivity(intent);
																((Activity) mContext)
																		.finish();
															}
														});
									} else {
										// For any other status the server message is only toasted,
										// and the user must reopen the dialog to try again.
										MToast.makeText(mContext,
												jsonObject.getString("msg"));
									}
								} catch (JSONException e) {
									// A reply without "status" or "msg" ends here with only a
									// printed trace; the dialog has already closed.
									e.printStackTrace();
								}
							}

							@Override
							public void onFail() {
								// The failure is passed on without a message, and the dialog has
								// already closed.
								callBack.onFail();
							}
						});
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static void present(Context context, String title,
			IStringCallBack callBack) {
		new UpdatePassDialog(context, title, callBack).show();
	}

}

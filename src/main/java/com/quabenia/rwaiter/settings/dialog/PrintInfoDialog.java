/*
 * Shows a dialog for editing the print IP and port, prefilled from the static Account fields. On
 * the ok button it writes both values to the "userInfo" preferences under "postIP" and "postPort"
 * and shows a TipDialog. Only when that tip is confirmed does it copy the values into Account and
 * close. Cancel just closes. The preferences are opened in onCreate, so click handling relies on
 * the dialog having been created first.
 */
package com.quabenia.rwaiter.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.giusy.component.ICallBack;
import com.giusy.component.MToast;
import com.giusy.component.TipDialog;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.impl.IStringCallBack;
import com.quabenia.rwaiter.utils.Utils;

public class PrintInfoDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	private EditText et_post_ip;

	private EditText et_post_port;

	private SharedPreferences sp;

	private IStringCallBack callBack;

	public PrintInfoDialog(Context context) {
		super(context, R.style.mydialog);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_dialog_print);
		// Opened here rather than in the constructor, so sp stays null until the dialog is shown;
		// onClick is the only reader and can fire only after this.
		sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		TextView confrim = (TextView) findViewById(R.id.ok);
		confrim.setText(mContext.getResources().getString(R.string.okButton));
		confrim.setOnClickListener(this);

		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setText(mContext.getResources().getString(R.string.noButton));
		cancel.setOnClickListener(this);

		et_post_ip = (EditText) findViewById(R.id.et_post_ip);
		et_post_port = (EditText) findViewById(R.id.et_post_port);
		et_post_ip.setText(Account.printip);
		// Concatenating with "" turns the int port into text, so a stored 9100 shows as "9100".
		et_post_port.setText("" + Account.printpost);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ok:
			System.out.println("et_post_ip:" + Utils.changeData(et_post_ip));

			// Nothing reaches storage until commit below, so the early return on a bad port also
			// drops this pending IP write.
			final SharedPreferences.Editor edit = sp.edit();
			edit.putString("postIP", Utils.changeData(et_post_ip));
			// An empty port field falls back to 9100; a port that is no int is refused unsaved.
			int port = 9100;
			if (!et_post_port.getText().toString().isEmpty()) {
				try {
					port = Integer.parseInt(et_post_port.getText().toString());
				} catch (NumberFormatException e) {
					MToast.makeText(mContext, mContext.getResources().getString(R.string.portError));
					return;
				}
			}
			edit.putInt("postPort", port);

			// Preferences are saved here, before the tip appears, so the values persist even if
			// the tip callback never runs.
			edit.commit();

			// port is reassigned above, so the anonymous callback needs this final copy.
			final int finalPort = port;
			TipDialog.present(mContext, mContext.getResources().getString(
					R.string.saveSuccess), new ICallBack() {
				@Override
				public void onSuccess() {
					// The field text is read again at confirm time, and Account changes only after
					// the tip is acknowledged.
					Account.printip = Utils.changeData(et_post_ip);
					Account.printpost = finalPort;
					dismiss();
				}
			});
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	public static void present(Context context) {
		new PrintInfoDialog(context).show();
	}

}

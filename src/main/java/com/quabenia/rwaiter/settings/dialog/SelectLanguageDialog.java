/*
 * Shows a list dialog of caller-supplied strings under a title. Tapping an entry hands that string
 * to the callback and closes the dialog, while cancel closes without calling back. The window size
 * is computed in onCreate from the screen width and the number of entries, so a longer list gives
 * a taller dialog.
 */
package com.quabenia.rwaiter.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.impl.IStringCallBack;

import java.util.ArrayList;

public class SelectLanguageDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Context mContext;

	private String title;

	private ArrayList<String> list;

	private ListView listView;

	private IStringCallBack callBack;

	public SelectLanguageDialog(Context context, String title,
			ArrayList<String> list, IStringCallBack callBack) {
		super(context, R.style.mydialog);
		this.mContext = context;
		this.list = list;
		this.title = title;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings_dialog_language);

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the default display's metrics in raw pixels, which drive the window size below.
		wm.getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The dialog is 100 pixels narrower than the screen; on a 1080-pixel-wide screen that is
		// 980.
		layoutParams.width = widthPixels - 100;
		// Height grows by 120 pixels per entry plus a fixed 150, so three entries give 3 * 120 +
		// 150 = 510 pixels. This value is in pixels, not density-independent units.
		layoutParams.height = list.size() * 120 + 150;
		getWindow().setAttributes(layoutParams);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setText(mContext.getResources().getString(R.string.noButton));

		TextView titleInfo = (TextView) findViewById(R.id.title);
		titleInfo.setText(title);

		listView = (ListView) findViewById(R.id.listView);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, list);
		listView.setAdapter(adapter);
		// Item taps are routed to onItemClick, which this class implements.
		listView.setOnItemClickListener(this);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static void present(Context context, String title,
			ArrayList<String> list, IStringCallBack callBack) {
		new SelectLanguageDialog(context, title, list, callBack).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly because the adapter was built over the same list in the
		// same order. callBack must be non-null or this call throws.
		callBack.onSuccess(list.get(position));
		dismiss();
	}
}

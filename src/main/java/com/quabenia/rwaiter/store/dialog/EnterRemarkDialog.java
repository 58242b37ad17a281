/*
 * Lets the user edit a remark in a dialog prefilled with the given text and raises the soft
 * keyboard shortly after it opens. On confirm it passes the text to the callback and closes.
 */
package com.quabenia.rwaiter.store.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.impl.IStringCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class EnterRemarkDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText et_remark;
    private Button btn_confirm;
    private String remark;
    private IStringCallBack callBack;

    /**
     * The remark is only stored here and is put into the field in onCreate.
     */
    public EnterRemarkDialog(Context context, String remark, IStringCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.remark = remark;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_table_dialog_enter_remark);
        et_remark = findViewById(R.id.et_remark);
        et_remark.setText(remark);
        // Waits 100 ms before requesting the soft keyboard, so the dialog window exists first. The
        // request runs on the Timer's own thread, which ends after it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        et_remark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_remark, 0);
                timer.cancel();
            }
        }, 100);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The callback gets the text before the dialog closes. The confirm button is the
                // only place in this class that calls it, so closing the dialog any other way
                // reports nothing.
                callBack.onSuccess(et_remark.getText().toString());
                dismiss();
                break;
        }
    }

    /**
     * Creates and shows the dialog; the given remark appears in the field once onCreate runs.
     */
    public static void present(Context context, String remark, IStringCallBack callBack) {
        EnterRemarkDialog dlg = new EnterRemarkDialog(context,remark,callBack);
        dlg.show();
    }
}

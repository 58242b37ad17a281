/*
 * Login screen that also starts the session. It restores the saved printer address and port into
 * Account, and if a username was saved it logs in automatically with the stored password. A login
 * posts the credentials, copies the token and the node, desk, hall and print fields from the
 * response into Account, and saves the credentials. It then chains two downloads: the first
 * returns the data and image links, and the second fetches the data link. Only when that last
 * download succeeds does it create the local cart table, open IndexActivity and finish itself,
 * while the busy indicator is stopped on every failure or parse-error path.
 */
package com.quabenia.rwaiter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.giusy.component.IndicatorView;
import com.giusy.component.MToast;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.impl.IJsonObjectCallBack;
import com.quabenia.rwaiter.manager.ShopCartManager;
import com.quabenia.rwaiter.utils.Apis;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    Button btn_login;
    private TextView lbl_user;
    private TextView lbl_passWord;
    private TextView lbl_risto;
    private TextView lbl_logo_title;
    private IndicatorView indicatorView;
    Context mContext;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在Activity的onCreate中调用
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        indicatorView = new IndicatorView(mContext);
        getSupportActionBar().hide();
        initView();
        // One preferences file holds both the printer settings and the saved credentials. When a
        // key is missing, each read falls back to the current Account value or to an empty string.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Account.printip=sp.getString("postIP",Account.printip);
        Account.printpost=sp.getInt("postPort",Account.printpost);
        String user=sp.getString("user","");
        String pass=sp.getString("pass","");
        // An empty saved user means no earlier successful login, so the form is left for manual
        // entry.
        if (!user.equals("")){
            System.out.println("user:"+user);
            login(user,pass);
        }

    }

    private void initView(){
        lbl_user=(TextView)findViewById(R.id.lbl_user);
        lbl_passWord=(TextView)findViewById(R.id.lbl_passWord);
        lbl_risto=(TextView)findViewById(R.id.risto);
        lbl_logo_title=(TextView)findViewById(R.id.logo_title);

        AssetManager mgr=getAssets();
        Typeface tf=Typeface.createFromAsset(mgr, "fonts/STHUPO.TTF");
        lbl_risto.setTypeface(tf);

        Typeface tf1=Typeface.createFromAsset(mgr, "fonts/SIMLI.TTF");
        lbl_logo_title.setTypeface(tf1);


        btn_login= findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Runs the same validation and request chain as the automatic login, but with the typed
        // values.
        login(lbl_user.getText().toString(),lbl_passWord.getText().toString());
    }

    /**
     * An empty user is checked before an empty password, so only one message shows. Neither case
     * starts the indicator or sends a request.
     */
    private void login(final String user , final String pass){
        if (user.isEmpty()){
            MToast.makeText(MainActivity.this,getResources().getString(R.string.noUser));
        } else if (pass.isEmpty()){
            MToast.makeText(MainActivity.this,getResources().getString(R.string.noPass));
        }
        else{
            indicatorView.start();
            Apis.loginHttp(mContext, user, pass, new IJsonObjectCallBack() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                // Only status "1" counts as success; any other value shows the
                                // server's msg text instead.
                                if (response.getString("status").equals("1")) {
                                    // The account fields come from the first element of the data
                                    // array. A missing key throws JSONException, which stops the
                                    // indicator in the catch below.
                                    JSONObject jsonObject = response.getJSONArray("data").getJSONObject(0);
                                    String token = jsonObject.getString("Token");
                                    System.out.println("data:"+user);
                                    Account.token = token;
                                    Account.user = user;
                                    Account.pass = pass;
                                    Account.nodeID = jsonObject.getString("NodeId");
                                    // Stores the device's current locale language, which
                                    // BaseActivity later applies through updateLanguage.
                                    Account.language=getResources().getConfiguration().locale.getLanguage();
                                    Account.regNameIt = jsonObject.getString("RegItName");
                                    Account.regEndDate= jsonObject.getString("RegEndDate");
                                    Account.tableid=jsonObject.getString("DeskId");
                                    Account.hallid=jsonObject.getString("HallClassId");
                                    Account.printType = jsonObject.getString("PrintType");
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("user",user);
                                    editor.putString("pass",pass);
                                    // commit writes synchronously, so the credentials are stored
                                    // before the downloads begin. They remain saved even if the
                                    // later downloads fail.
                                    editor.commit();
                                    Apis.downloadDataHttp(mContext, "Data", new IJsonObjectCallBack() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            try {
                                                // DownloadLink feeds the next request, while
                                                // ImageLink is kept in Account.
                                                String DownloadLink = response.getString("DownloadLink");
                                                Account.imageLink = response.getString("ImageLink");
                                                Apis.downloadHttp(mContext, DownloadLink, new IJsonObjectCallBack() {
                                                    @Override
                                                    public void onSuccess(JSONObject response) {
                                                        // The cart table is created only after the data
                                                        // download succeeds, just before the screen switch.
                                                        ShopCartManager.createTable(mContext);
                                                        indicatorView.stop();
                                                        Intent intent=new Intent();
                                                        intent.setClass(mContext, IndexActivity.class);
                                                        startActivity(intent);
                                                        // Finishing removes the login screen from the back
                                                        // stack, so pressing back from IndexActivity does
                                                        // not return here.
                                                        MainActivity.this.finish();
                                                    }
                                                    @Override
                                                    public void onFail() {
                                                        indicatorView.stop();
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                indicatorView.stop();
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFail() {
                                            indicatorView.stop();
                                        }
                                    });
                                } else {
                                    indicatorView.stop();
                                    MToast.makeText(mContext, response.getString("msg"));
                                }
                            } catch (JSONException e) {
                                indicatorView.stop();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail() {
                            indicatorView.stop();
                        }
                    });
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the indicator if the activity leaves the foreground while a request is still
        // running.
        if (indicatorView.isShowing()){
            indicatorView.dismiss();
        }
    }
}

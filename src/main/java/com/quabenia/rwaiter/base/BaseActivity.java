/*
 * Shared parent for screens that need the app's custom action bar and chosen language. onCreate
 * registers the activity with ActivityManager, applies Account.language to the resources, then
 * inflates the action bar view and exposes its title, back, add and right views to subclasses,
 * with back wired to finish. updateLanguage and its helpers map a two-letter code to a Locale and
 * update the resource configuration only when it differs from the current language.
 * onConfigurationChanged reapplies the chosen language after a configuration change delivered to
 * the activity.
 */
package com.quabenia.rwaiter.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.bean.Account;
import com.quabenia.rwaiter.utils.ActivityManager;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    public TextView title;
    public ImageView back;
    public ImageView add;
    public TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // Applied before setCustomActionBar inflates the action bar view.
        updateLanguage(this, Account.language);
        setCustomActionBar();
    }

    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.system_actionbar_layout, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        title= ((TextView) mActionBar.getCustomView().findViewById(R.id.title));
        back= ((ImageView) mActionBar.getCustomView().findViewById(R.id.back));
        back.setTag(0);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this activity; earlier activities stay on the back stack.
                finish();
            }
        });
        add= ((ImageView) mActionBar.getCustomView().findViewById(R.id.add));
        right= ((TextView) mActionBar.getCustomView().findViewById(R.id.right));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLanguage(this, Account.language);
    }

    /**
     * An empty language does nothing. Codes other than zh, en and it leave the locale unchanged,
     * so the two languages compare equal and the method returns. Example: with the device in it
     * and language en, the target is ENGLISH; it differs from en, so the default locale and the
     * resources are updated.
     */
    public static void updateLanguage(Context context, String language) {
        // Read before the configuration is changed below, so it reflects the language in effect on
        // entry.
        String currentPhoneLanguage = getCurrentPhoneLanguage(context);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (!TextUtils.isEmpty(language))  {
            Locale targetLocale = getLanguageLocale(language);
            if (targetLocale != null) {
                configuration.locale = targetLocale;
            }
            if (currentPhoneLanguage.equals(configuration.locale.getLanguage())) {
                return;
            }
            Locale.setDefault(configuration.locale);
            resources.updateConfiguration(configuration, dm);
            // Reaching this line means targetLocale is non-null, because a null target keeps the
            // language equal to the one read on entry.
            context.getResources().getConfiguration().setLocale(targetLocale);
        }
    }

    public static String getCurrentPhoneLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.locale.getLanguage();
    }

    /**
     * Returns null for an empty or unrecognised code.
     */
    private static Locale getLanguageLocale(String language) {
        Locale targetLocale = null;
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh")) {
                targetLocale = Locale.CHINA;
            } else if (language.equals("en")) {
                targetLocale = Locale.ENGLISH;
            } else if (language.equals("it")) {
                targetLocale = Locale.ITALY;
            }
        }
        return targetLocale;
    }

}

/*
 * Hosts the app's main screen, where a bottom navigation bar switches among three fragments
 * (store, take-away and settings) inside R.id.center_layout. A custom action bar shows a title and
 * a right-hand text view, and only the store tab displays that right-hand view. onCreate must
 * install the action bar before the layout and title are used; then initData builds the fragment
 * list and shows index 0. Each tab selection calls setFragmentPosition, which tracks the previous
 * tab in lastIndex and removes or hides that fragment before adding or showing the new one. The
 * instance registers itself with ActivityManager and keeps itself in a static field.
 */
package com.quabenia.rwaiter;

import android.os.Bundle;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabenia.rwaiter.settings.SettingsFragment;
import com.quabenia.rwaiter.store.StoreFragment;
import com.quabenia.rwaiter.takeaway.TakeAwayFragment;
import com.quabenia.rwaiter.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends AppCompatActivity {

    /**
     * Kept so setFragmentPosition can tell by identity which fragments are removed, rather than
     * hidden, when the user leaves them.
     */
    private StoreFragment mStoreFragment;
    private TakeAwayFragment mTakeAwayFragment;
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    public  TextView title;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static IndexActivity mActivity;
    public BottomNavigationView navigation;
    /**
     * Index into mFragments of the fragment now shown. It is 0 before the first switch, so the
     * first call treats the store fragment as both last and current.
     */
    private int lastIndex;

    /**
     * Fixed order: 0 store, 1 take-away, 2 settings. The positions passed from the navigation
     * listener depend on this order.
     */
    List<Fragment> mFragments;
    public TextView right;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Returning true lets the bottom bar mark the item as selected. An unknown item ID
            // returns false and leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.store:
                    setFragmentPosition(0);
                    title.setText(getResources().getString(R.string.store));
                    right.setVisibility(View.VISIBLE);
                    return true;
                case R.id.takeaway:
                    setFragmentPosition(1);
                    right.setVisibility(View.GONE);
                    title.setText(getResources().getString(R.string.takeAway));
                    return true;
                case R.id.settings:
                    setFragmentPosition(2);
                    right.setVisibility(View.GONE);
                    title.setText(getResources().getString(R.string.settings));
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastIndex = 0;
        mActivity=this;
        ActivityManager.getInstance().addActivity(this);
        // Must run before title is used below, because it assigns title and right from the
        // inflated action bar view.
        setCustomActionBar();
        setContentView(R.layout.activity_index);
        title.setText(getResources().getString(R.string.store));
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // always show item labels
        navigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Runs after the listener is attached, and selects the store fragment directly rather than
        // through the navigation bar.
        initData();
    }

    public void initData(){
        mFragments=new ArrayList<>();
        mStoreFragment = new StoreFragment();
        mTakeAwayFragment=new TakeAwayFragment();
        mFragments.add(mStoreFragment);
        mFragments.add(mTakeAwayFragment);
        mFragments.add(new SettingsFragment());
        setFragmentPosition(0);


    }

    /**
     * Builds one transaction that takes down the previous fragment and brings up the one at
     * position. The store and take-away fragments are removed when the user leaves them, so their
     * views are rebuilt on return, while settings is only hidden. Example: store (0) to settings
     * (2) removes store and adds settings; settings back to store hides settings and re-adds
     * store.
     */
    private void setFragmentPosition(int position ){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment currentFragment=mFragments.get(position);
        Fragment lastFragment=mFragments.get(lastIndex);
        // Updated before the transaction is committed, so the next call treats this position as
        // the previous tab.
        lastIndex=position;
        if (lastFragment == mStoreFragment || lastFragment == mTakeAwayFragment){
            // Reselecting the same tab only hides it here; the show below makes it visible again
            // within the same transaction.
            if (lastFragment == mStoreFragment && currentFragment == mStoreFragment){
                ft.hide(lastFragment);
            }else if (lastFragment == mTakeAwayFragment && currentFragment == mTakeAwayFragment){
                ft.hide(lastFragment);
            }else {
                ft.remove(lastFragment);
            }
        }else {
            ft.hide(lastFragment);
        }
        System.out.println("currentFragment:"+currentFragment+"=====lastFragment:"+lastFragment);
        System.out.println("currentFragment.isAdded():"+currentFragment.isAdded());
        // A fragment that is not attached, whether new or removed earlier, is added into the
        // center container before it is shown.
        if (!currentFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            ft.add(R.id.center_layout, currentFragment);
        }
        ft.show(currentFragment);
        // Commits even after the activity state has been saved; such a change is not kept if the
        // activity is later restored from that state.
        ft.commitAllowingStateLoss();
    }

    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.system_actionbar_layout, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        title= ((TextView) mActionBar.getCustomView().findViewById(R.id.title));
        right= ((TextView) mActionBar.getCustomView().findViewById(R.id.right));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
    }



}

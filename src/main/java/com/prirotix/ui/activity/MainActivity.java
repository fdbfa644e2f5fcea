/*
 * Hosts the main screen. The goods and me tabs swap a new fragment into R.id.content, while the
 * zone, category and brand items start their own screens and leave the content as it is. The me
 * tab reads the static TAG_FLAG at click time, so whatever code sets it decides which fragment
 * appears next. The activity registers itself with App on create and removes itself on destroy, as
 * MBaseActivity does for its subclasses.
 */
package com.prirotix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.ui.goods.GoodsFragment;
import com.prirotix.ui.home.IndustryZoneFragment;
import com.prirotix.ui.home.MoreBrandFragment;
import com.prirotix.ui.home.ProductListFragment;
import com.prirotix.ui.main.MeFragment;
import com.prirotix.ui.main.MeSellerFragment;

/**
 * 主界面: the tab fragments live in R.id.content above a bottom bar; the other bar items open
 * their own screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /** "Mine" or "Seller": which fragment the "me" tab shows. */
    public static String TAG_FLAG = "Mine";

    /**
     * Kept so that showBottomBar can hide or show the bar later.
     */
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.addAct(this);
        bottomBar = findViewById(R.id.main_bottom_bar);
        findViewById(R.id.main_tab_goods).setOnClickListener(this);
        findViewById(R.id.main_tab_zone).setOnClickListener(this);
        findViewById(R.id.main_tab_category).setOnClickListener(this);
        findViewById(R.id.main_tab_brand).setOnClickListener(this);
        findViewById(R.id.main_tab_me).setOnClickListener(this);
        // After a recreation the fragment manager restores the shown fragment itself, so a first
        // tab is added only on a fresh start.
        if (savedInstanceState == null) {
            showTab(new GoodsFragment());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_goods:
                showTab(new GoodsFragment());
                break;
            case R.id.main_tab_zone:
                IndustryZoneFragment.launch(this);
                break;
            case R.id.main_tab_category:
                ProductListFragment.launch(this);
                break;
            case R.id.main_tab_brand:
                MoreBrandFragment.launch(this);
                break;
            case R.id.main_tab_me:
                // Any value other than "Seller" gives MeFragment.
                showTab("Seller".equals(TAG_FLAG) ? new MeSellerFragment() : new MeFragment());
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // replace drops whatever fragment was there, so only one tab fragment lives in the
        // container, and each click builds a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    public void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        App.removeAct(this);
        super.onDestroy();
    }
}

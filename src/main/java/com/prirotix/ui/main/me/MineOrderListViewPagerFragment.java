/*
 * Hosts the order screen: a TabLayout over a ViewPager with five child pages. Each page is a
 * MineOrderListViewPagerChildFragment built with isForm 1 and given the type code at the same
 * index of arr_type. launch stores the page to open in a static field, which layoutInit applies
 * after the adapter is attached. The offscreen limit covers every tab, so each page keeps its list
 * while the user switches tabs.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.prirotix.R;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

/**
 * 我的订单页
 */
public class MineOrderListViewPagerFragment extends ABaseFragment {
    /**
     * Order type codes sent to the server as the type parameter. Only 0, 1, 2, 3 and 6 are used by
     * the tabs here.
     */
    public final static int ALL_ORDER = 0, WAIT_PATMENT_ORDER = 1, WAIT_SEND_ORDER = 2, WAIT_TAKE_ORDER = 3, CLOSE_ORDER = 4,
            FINISH_ORDER=5, WAIT_EVALUATE_ORDER=6,REFUN_ORDER=7;

    @ViewInject(id = R.id.order_list_viewpager_tab_v)
    TabLayout tab_v;
    @ViewInject(id = R.id.order_list_viewpager_vp)
    ViewPager vp;

    /**
     * These three arrays run in parallel: index i gives the tab title, the child page and the type
     * code. For example, index 4 sends type 6, not 4.
     */
    private String[] arr_tabName = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private MineOrderListViewPagerChildFragment[] arr_fg = {new MineOrderListViewPagerChildFragment(1), new MineOrderListViewPagerChildFragment(1), new MineOrderListViewPagerChildFragment(1), new MineOrderListViewPagerChildFragment(1), new MineOrderListViewPagerChildFragment(1)};
    private int[] arr_type = {ALL_ORDER, WAIT_PATMENT_ORDER, WAIT_SEND_ORDER, WAIT_TAKE_ORDER, WAIT_EVALUATE_ORDER};

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_order_list_viewpage;
    }

    /**
     * Static, so it carries the tab index from launch to layoutInit. The value from the most
     * recent launch call is the one used.
     */
    private static int vpPage;

    public static void launch(FragmentActivity activity, int _vpPage) {
        vpPage = _vpPage;
        FragmentContainerActivity.launch(activity, MineOrderListViewPagerFragment.class, null, true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("我的订单");
        for (int i = 0; i < arr_tabName.length; i++) {
            tab_v.addTab(tab_v.newTab().setText(arr_tabName[i]));
            // setupType stores the type in the child's arguments and sends a request. The child
            // requests again from onCreateView.
            arr_fg[i].setupType(arr_type[i]);
        }

        for (String s : arr_tabName) tab_v.addTab(tab_v.newTab().setText(s));
        vp.setAdapter(new VpAdapter(getChildFragmentManager()));
        // Keeps every page alive, so a tab does not reload when the user switches back to it.
        vp.setOffscreenPageLimit(arr_tabName.length);
        tab_v.setupWithViewPager(vp);
        vp.setCurrentItem(vpPage);
    }


    private class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arr_tabName[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already built for this index instead of creating a new one.
            return arr_fg[position];
        }

        @Override
        public int getCount() {
            return arr_tabName.length;
        }
    }
}

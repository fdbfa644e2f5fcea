/*
 * Shows a tabbed pager of order lists with one child fragment per tab, opening on a tab the caller
 * picks. launch stores the requested page in a static field and then starts the container
 * activity. layoutInit reads that field once the tabs and adapter are set up, so launch has to run
 * before the view is built. Tab index i ties together arr_tabName[i], arr_type[i] and arr_fg[i],
 * and the adapter's count comes from arr_tabName.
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

public class MineSellerOrderListViewPagerFragment extends ABaseFragment {
    /**
     * Type codes handed to each child fragment through setupType; arr_type lists them in tab
     * order.
     */
    public static final int no_pay = 1;
    public static final int no_fahuo = 2;
    public static final int apply_refund = 3;
    @ViewInject(id = R.id.order_list_viewpager_tab_v)
    TabLayout tab_v;
    @ViewInject(id = R.id.order_list_viewpager_vp)
    ViewPager vp;

    /**
     * Tab labels; their count drives the setup loop, the offscreen page limit and the adapter's
     * page count.
     */
    private String[] arr_tabName = {"待付款", "待发货", "待退货"};
    private MineOrderListViewPagerChildFragment[] arr_fg = {
            new MineOrderListViewPagerChildFragment(no_fahuo),
            new MineOrderListViewPagerChildFragment(no_fahuo),
            new MineOrderListViewPagerChildFragment(no_fahuo),
            new MineOrderListViewPagerChildFragment(no_fahuo),
            new MineOrderListViewPagerChildFragment(no_fahuo)
    };
    private int[] arr_type = {
            no_pay,
            no_fahuo,
            apply_refund
    };

    /**
     * Static so launch can pass the page to the instance the container creates; it holds the last
     * value launched and is shared by every instance.
     */
    private static int vpPage;

    public static void launch(FragmentActivity activity, int _vpPage) {
        vpPage = _vpPage;
        FragmentContainerActivity.launch(activity, MineSellerOrderListViewPagerFragment.class, null, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_order_list_viewpage;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("我的订单");
        for (int i = 0; i < arr_tabName.length; i++) {
            tab_v.addTab(tab_v.newTab().setText(arr_tabName[i]));
            // Gives the child for tab i its type before the adapter attaches, so arr_fg and
            // arr_type must be at least as long as arr_tabName.
            arr_fg[i].setupType(arr_type[i]);
        }
        for (String tabName : arr_tabName) {
            tab_v.addTab(tab_v.newTab().setText(tabName));
        }
        vp.setAdapter(new VpAdapter(getChildFragmentManager()));
        // Keeps every tab page alive, so switching tabs does not rebuild the child fragments.
        vp.setOffscreenPageLimit(arr_tabName.length);
        tab_v.setupWithViewPager(vp);
        // Applied after setupWithViewPager so the tab strip follows the selected page; e.g.
        // launch(activity, 1) opens the second tab.
        vp.setCurrentItem(vpPage);
    }

    /**
     * Feeds the pager from the fragment's arrays; a position indexes arr_tabName and arr_fg in
     * parallel.
     */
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
            return arr_fg[position];
        }

        @Override
        public int getCount() {
            return arr_tabName.length;
        }
    }
}

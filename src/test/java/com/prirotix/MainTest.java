/*
 * Checks that MainActivity opens on GoodsFragment, that the me tab shows MeFragment or
 * MeSellerFragment depending on the static MainActivity.TAG_FLAG, and that the brand tab starts a
 * container activity naming MoreBrandFragment.
 */
package com.prirotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.goods.GoodsFragment;
import com.prirotix.ui.home.MoreBrandFragment;
import com.prirotix.ui.main.MeFragment;
import com.prirotix.ui.main.MeSellerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void tabsSwitchAndBarItemsOpenTheirScreens() {
        TestSupport.backend();
        TestSupport.login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> true);
        // The goods fragment is the one shown before any tab is tapped.
        assertTrue(TestSupport.fragment(activity) instanceof GoodsFragment);

        activity.findViewById(R.id.main_tab_me).performClick();
        TestSupport.waitFor(() -> TestSupport.fragment(activity) instanceof MeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottom_bar).getVisibility());

        // The flag is read on the next tap of the me tab, so it must be set before the click; the
        // seller fragment also hides the bottom bar.
        MainActivity.TAG_FLAG = "Seller";
        activity.findViewById(R.id.main_tab_me).performClick();
        TestSupport.waitFor(() -> TestSupport.fragment(activity) instanceof MeSellerFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.main_bottom_bar).getVisibility());

        activity.findViewById(R.id.main_tab_brand).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started Intent names the fragment to show in its "fragment_container_class" extra.
        assertEquals(MoreBrandFragment.class.getName(), next.getStringExtra("fragment_container_class"));
    }
}

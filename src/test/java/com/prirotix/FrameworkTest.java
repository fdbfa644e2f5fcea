package com.prirotix;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.bean.AppraiseContent;
import com.prirotix.ui.goods.AppraiseFragment;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework path of a screen: FragmentContainerActivity with its title bar, @ViewInject fields
 * (also with a click name that matches no method), and a startRequest on the "base_url" key that
 * reaches the backend stand-in through the JVM proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void fragmentInContainerShowsInjectedViewsAndBackendReply() {
        TestSupport.backend();
        FragmentActivity host = TestSupport.host();
        AppraiseContent content = new AppraiseContent();
        content.setId(1);
        content.setCommentSum(3);
        AppraiseFragment.launch(host, content);

        Intent intent = shadowOf(host).getNextStartedActivity();
        final FragmentContainerActivity screen =
                Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.fcb_bar).getVisibility());
        assertEquals("产品评价", ((TextView) screen.findViewById(R.id.fcb_title)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.apprise_numn)).getText().toString());

        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_elan_refresh_list))
                .getRefreshableView();
        TestSupport.waitFor(() -> rowTexts(list).contains("买家12"));
        assertTrue(rowTexts(list).contains("很差，不推荐"));

        screen.findViewById(R.id.fcb_back).performClick();
        assertTrue(screen.isFinishing());
    }

    private static List<String> rowTexts(ListView list) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < TestSupport.rows(list); i++) {
            all.addAll(TestSupport.texts(TestSupport.row(list, i)));
        }
        return all;
    }
}

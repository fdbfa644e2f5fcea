/*
 * Robolectric tests drive the address screens against the backend object that TestSupport
 * supplies. setUp logs in and makes a fresh host activity before each test, and each test opens
 * the list through openList. They wait for asynchronous loads with TestSupport.waitFor and act
 * through clicks and typed text. Each test checks both the screens and the records the backend
 * holds, through hasAddress.
 */
package com.prirotix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.ui.address.AddNewAddressFragment;
import com.prirotix.ui.address.MyAddressFragment;
import com.prirotix.utils.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.prirotix.TestSupport.fragment;
import static com.prirotix.TestSupport.host;
import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.row;
import static com.prirotix.TestSupport.rows;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.toasted;
import static com.prirotix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    Backend backend;
    FragmentActivity host;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.login();
        host = host();
    }

    FragmentActivity openList() {
        // MyAddressFragment.launch needs a source fragment, so an empty one is attached with
        // commitNow, which completes at once, before launching with request code 101.
        Fragment src = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(src, "src").commitNow();
        MyAddressFragment.launch(src, 101);
        return next(host);
    }

    static PullToRefreshListView list(FragmentActivity a) {
        return (PullToRefreshListView) a.findViewById(R.id.refresh_list);
    }

    static void clickRow(ListView lv, int i) {
        // Positions passed to performItemClick count header views, so the data row index is
        // shifted by their number.
        int pos = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, i), pos, lv.getAdapter().getItemId(pos));
    }

    boolean hasAddress(String street) {
        for (Object o : backend.list("addresses")) {
            // Matches the Street field of each stored address object.
            if (street.equals(((JSONObject) o).getString("Street"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listThenDeleteAfterConfirmingSelection() {
        FragmentActivity a = openList();
        PullToRefreshListView plv = list(a);
        // The list loads asynchronously; three stored addresses are expected at the start.
        TestSupport.waitFor(() -> rows(plv) == 3);
        assertEquals("[默认]广东省 深圳市 南山区 科技园路1号", text(row(plv.getRefreshableView(), 0), R.id.address));

        a.findViewById(R.id.fcb_menu).performClick(); // 编辑
        assertEquals("确认删除", text(a.getWindow().getDecorView(), R.id.submit));
        // In edit mode the submit button confirms deletion; pressing it before picking a row shows
        // a warning toast.
        a.findViewById(R.id.submit).performClick();
        assertTrue(toasted("请选择地址!"));
        // Selecting the second row and then confirming removes that record from both the list and
        // the backend.
        clickRow(plv.getRefreshableView(), 1);
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> rows(plv) == 2);
        assertFalse(hasAddress("文三路20号"));
    }

    @Test
    public void addWithRegionThenEdit() {
        FragmentActivity a = openList();
        PullToRefreshListView plv = list(a);
        TestSupport.waitFor(() -> rows(plv) == 3);
        a.findViewById(R.id.submit).performClick();
        FragmentActivity form = next(a);
        View f = form.getWindow().getDecorView();
        // Saving an empty form is refused with a toast and the form stays open.
        form.findViewById(R.id.address_save).performClick();
        assertTrue(toasted("信息填写不完整"));
        assertFalse(form.isFinishing());

        type(f, R.id.address_name, "孙七");
        type(f, R.id.address_phone, "13600000007");
        // The region kept by ShareUtil is recorded before the form's region is typed, so the test
        // can show later that entering an address region leaves it unchanged.
        String browseRegion = ShareUtil.getRegionName();
        type(f, R.id.address_region, "广东省,深圳市,宝安区");
        type(f, R.id.address_street, "新安路7号");
        form.findViewById(R.id.address_save).performClick();
        TestSupport.waitFor(form::isFinishing);
        assertEquals(AddNewAddressFragment.RESULT_SAVED, shadowOf(form).getResultCode());
        // The list reloads once its fragment gets the saved result, which is handed over here
        // directly with request code 100.
        fragment(a).onActivityResult(100, AddNewAddressFragment.RESULT_SAVED, null); // as FragmentActivity hands it on
        TestSupport.waitFor(() -> rows(plv) == 4);

        // The new address is the fourth row; clicking it opens the form prefilled for editing.
        clickRow(plv.getRefreshableView(), 3);
        FragmentActivity edit = next(a);
        View e = edit.getWindow().getDecorView();
        assertEquals("孙七", text(e, R.id.address_name));
        assertEquals("广东省,深圳市,宝安区", text(e, R.id.address_region));
        assertEquals(browseRegion, ShareUtil.getRegionName());
        type(e, R.id.address_street, "新安路8号");
        edit.findViewById(R.id.address_save).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Editing replaces the street on the same record instead of adding another one.
        assertTrue(hasAddress("新安路8号"));
        assertFalse(hasAddress("新安路7号"));
    }
}

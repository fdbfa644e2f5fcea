/*
 * Drives buyer and seller order screens under Robolectric against the test backend. These are the
 * tabbed and single-type order lists, row actions, order detail, refund forms, logistics and
 * recreation after rotation. Tests launch a fragment with its static launch(host, ...) and take
 * the started screen with next(host). They then poll the shown rows or text, and check backend
 * orders found by order(). tabCounts compares pager pages without depending on tab order by
 * sorting their row counts. recreated and submitRefund let the recreation test rebuild each screen
 * and send its form.
 */
package com.prirotix;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.adapter.OrderAdapter;
import com.prirotix.bean.OrderList;
import com.prirotix.ui.main.me.LogisticsDetailFragment;
import com.prirotix.ui.main.me.MineOrderListViewPagerFragment;
import com.prirotix.ui.main.me.MineSellerOrderListViewPagerFragment;
import com.prirotix.ui.main.me.OrderDetailFragment;
import com.prirotix.ui.main.me.OrderListFragment;
import com.prirotix.ui.main.me.OrderListSellerFragment;
import com.prirotix.ui.main.me.RefundFragment;
import com.prirotix.ui.main.me.RefundMoneyFragment;
import com.prirotix.ui.main.me.ServiceFragment;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static com.prirotix.TestSupport.fragment;
import static com.prirotix.TestSupport.host;
import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.pullUp;
import static com.prirotix.TestSupport.row;
import static com.prirotix.TestSupport.rows;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.toasted;
import static com.prirotix.TestSupport.type;
import static com.prirotix.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Backend handle from TestSupport; order() reads its "orders" list, and tests check status
     * fields there after each action.
     */
    Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.login();
    }

    // ---- helpers ----

    /** Presses a view that reacts to touch (ChoiceDialog's buttons). */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * The application's most recent popup window, or null if none has been shown yet, which is why
     * the cancel test checks for null.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Scans the backend's "orders" list for the matching OrderId and returns that list element; a
     * missing id fails the test with an AssertionError naming the id.
     */
    static JSONObject order(Backend b, String id) {
        for (Object o : b.list("orders")) {
            if (((JSONObject) o).getString("OrderId").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Counts rows in every PullToRefreshListView under the window, including pager pages not on
     * screen. The counts are sorted ascending, so expectations are written sorted, such as [1, 2,
     * 2, 3, 10] for the five buyer tabs.
     */
    static List<Integer> tabCounts(FragmentActivity a) {
        List<Integer> counts = new ArrayList<>();
        for (PullToRefreshListView v : views(a.getWindow().getDecorView(), PullToRefreshListView.class)) {
            counts.add(rows(v));
        }
        Collections.sort(counts);
        return counts;
    }

    static PullToRefreshListView orderList(FragmentActivity a) {
        return (PullToRefreshListView) a.findViewById(R.id.listview_order);
    }

    /** Builds the screen that {@code from} started last and recreates it, as after a rotation. */
    static FragmentActivity recreated(Activity from) {
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().recreate().get();
    }

    /** Fills in the refund form and sends it; the form closes once the request is taken. */
    static void submitRefund(FragmentActivity form, int button) {
        // Name, phone and reason must all be filled; the refund test shows that an incomplete form
        // is refused with a toast and stays open.
        type(form, R.id.refund_name, "张三");
        type(form, R.id.refund_phone, "13800000001");
        type(form, R.id.refund_reason, "坏了");
        form.findViewById(button).performClick();
        TestSupport.waitFor(form::isFinishing);
    }

    // ---- jobs ----

    @Test
    public void buyerTabsFilterByTypeAndOpenTheBadgesTab() {
        FragmentActivity host = host();
        MineOrderListViewPagerFragment.launch(host, 3);
        FragmentActivity a = next(host);
        // tabs 全部/待付款/待发货/待收货/待评价 (types 0,1,2,3,6): 12 orders, first page of 10
        TestSupport.waitFor(() -> tabCounts(a).equals(java.util.Arrays.asList(1, 2, 2, 3, 10)));
        // The launch argument 3 opens the pager at index 3.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.order_list_viewpager_vp)).getCurrentItem());
    }

    @Test
    public void stateListPicksTypesAndPages() throws Exception {
        FragmentActivity host = host();
        // The refund type shows a single order and labels the selector with that type's name.
        OrderListFragment.launch(host, OrderListFragment.REFUN_ORDER);
        FragmentActivity a = next(host);
        PullToRefreshListView list = orderList(a);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("退货退款中", text(a.getWindow().getDecorView(), R.id.textview_select_order));

        a.findViewById(R.id.textview_select_order).performClick();
        // The selector opens a popup holding a grid of types; item 0 is the type for all orders.
        android.widget.GridView grid = views(latestPopup().getContentView(), android.widget.GridView.class).get(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // 全部
        TestSupport.waitFor(() -> rows(list) == 10);
        // Pulling up appends the second page, 10 + 2 = 12 rows.
        pullUp(list);
        TestSupport.waitFor(() -> rows(list) == 12);
        a.sendBroadcast(new android.content.Intent("cancelOrder")); // as after a row action
        TestSupport.waitFor(() -> rows(list) == 10); // page 1 again, not page 2 appended
        pullUp(list);
        TestSupport.waitFor(() -> rows(list) == 12);
        // Resuming the fragment also reloads from page 1.
        fragment(a).onResume(); // back from another screen
        TestSupport.waitFor(() -> rows(list) == 10);
    }

    @Test
    public void rowCancelPicksReasonClosesOrderAndListReloads() {
        FragmentActivity host = host();
        OrderListFragment.launch(host, OrderListFragment.WAIT_PATMENT_ORDER);
        FragmentActivity a = next(host);
        PullToRefreshListView list = orderList(a);
        // User 1 has 3 unpaid orders.
        TestSupport.waitFor(() -> rows(list) == 3);
        View first = row(list.getRefreshableView(), 0);
        assertEquals("取消订单", text(first, R.id.text1_order_item));
        // The first row's left button is cancel; it opens a popup of reasons.
        first.findViewById(R.id.text1_order_item).performClick();
        TestSupport.waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        // The popup's finish button is pressed without choosing another reason, and the stored
        // reason is the one shown.
        latestPopup().getContentView().findViewById(R.id.finish).performClick();
        // The closed order leaves the unpaid list, which reloads to 2 rows.
        TestSupport.waitFor(() -> rows(list) == 2);
        JSONObject closed = order(backend, "201705030003");
        assertEquals("4", closed.getString("OrderStatus"));
        assertEquals("我不想买了", closed.getString("CloseReason"));
    }

    @Test
    public void rowPayOpensBillingWhichLeavesOrderUnpaid() {
        FragmentActivity host = host();
        OrderListFragment.launch(host, OrderListFragment.WAIT_PATMENT_ORDER);
        FragmentActivity a = next(host);
        PullToRefreshListView list = orderList(a);
        TestSupport.waitFor(() -> rows(list) == 3);
        // The third row's right button is pay, which opens the billing screen for that order.
        row(list.getRefreshableView(), 2).findViewById(R.id.text2_order_item).performClick();
        FragmentActivity pay = next(a);
        View root = pay.getWindow().getDecorView();
        assertEquals("￥235.00", text(root, R.id.order_pay_amount)); // 200 x 0.80 + 10 x 6.50 + freight 10
        root.findViewById(R.id.order_pay_btn).performClick();
        assertTrue(text(root, R.id.order_pay_result).startsWith("未支付"));
        // The unpaid status "1" is kept because payment was not made.
        assertEquals("1", order(backend, "201705010001").getString("OrderStatus"));
    }

    @Test
    public void rowConfirmReceiptThenDetailDeleteAndReview() {
        FragmentActivity host = host();
        OrderListFragment.launch(host, OrderListFragment.WAIT_TAKE_ORDER);
        FragmentActivity a = next(host);
        PullToRefreshListView list = orderList(a);
        // User 1 has 2 shipped orders waiting for receipt.
        TestSupport.waitFor(() -> rows(list) == 2);
        ListView goods = (ListView) row(list.getRefreshableView(), 1).findViewById(R.id.listview_order_item);
        goods.getAdapter().getView(0, null, goods); // the second order's goods are drawn last
        row(list.getRefreshableView(), 0).findViewById(R.id.text1_order_item).performClick(); // 查看物流
        // The logistics screen must get the image of the clicked order, not of the row drawn last.
        assertEquals("images/goods/bolt.png", fragment(next(a)).getArguments().getString("ImageUrl"));
        // The right button is confirm receipt; it asks in a dialog, and confirming removes the row
        // and sets ProcessStatus to "5".
        row(list.getRefreshableView(), 0).findViewById(R.id.text2_order_item).performClick();
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.choice_right));
        TestSupport.waitFor(() -> rows(list) == 1);
        assertEquals("5", order(backend, "201705070007").getString("ProcessStatus"));

        // detail: delete a closed order, review a received one
        OrderDetailFragment.launch(host, "201705080008", 1);
        // The right button of a closed order's detail deletes it, which sets Deleted in the
        // backend.
        FragmentActivity closed = next(host);
        TestSupport.waitFor(() -> "删除订单".equals(text(closed.getWindow().getDecorView(), R.id.text2_order_detail)));
        closed.findViewById(R.id.text2_order_detail).performClick();
        TestSupport.waitFor(() -> order(backend, "201705080008").getBooleanValue("Deleted"));

        OrderDetailFragment.launch(host, "201705070007", 1);
        FragmentActivity received = next(host);
        // A received order's detail offers a review instead; submitting it moves ProcessStatus to
        // "6".
        TestSupport.waitFor(() -> "评价".equals(text(received.getWindow().getDecorView(), R.id.text2_order_detail)));
        received.findViewById(R.id.text2_order_detail).performClick();
        FragmentActivity review = next(received);
        type(review.getWindow().getDecorView(), R.id.evaluate_content, "质量很好");
        review.findViewById(R.id.evaluate_submit).performClick();
        TestSupport.waitFor(review::isFinishing);
        assertEquals("6", order(backend, "201705070007").getString("ProcessStatus")); // MeTest: my comments list it
    }

    @Test
    public void detailShowsOrderAndDetailLogisticsOpensTracking() {
        FragmentActivity host = host();
        OrderDetailFragment.launch(host, "201705060006", 1);
        FragmentActivity a = next(host);
        View root = a.getWindow().getDecorView();
        TestSupport.waitFor(() -> "查看物流".equals(text(root, R.id.text1_order_detail)));
        assertEquals("恒力工具旗舰店", text(root, R.id.textview_order_detail_shopname));
        assertEquals("实付款(含运费15.00)", text(root, R.id.textview_order_detail_total_title));
        // The total shown includes the 15.00 freight named in its title.
        assertEquals("314.00", text(root, R.id.textview_order_detail_total));
        // The describe list of this order has 4 rows.
        assertEquals(4, ((ListView) root.findViewById(R.id.listview_order_detail_describe)).getAdapter().getCount());

        root.findViewById(R.id.text1_order_detail).performClick();
        FragmentActivity track = next(a);
        // The tracking screen receives the image of the order's goods and loads the carrier and 3
        // tracking entries.
        assertEquals("images/goods/drill.png", fragment(track).getArguments().getString("ImageUrl"));
        View t = track.getWindow().getDecorView();
        TestSupport.waitFor(() -> text(t, R.id.logistics_way).equals("承运来源：顺丰速运"));
        assertEquals("订单编号：201705060006", text(t, R.id.logistics_indent_number));
        assertEquals(3, ((ListView) t.findViewById(R.id.logistics_listview)).getAdapter().getCount());
    }

    @Test
    public void refundFromDetailThenOrderListsAsRefunding() {
        FragmentActivity host = host();
        OrderDetailFragment.launch(host, "201705040004", 1);
        FragmentActivity a = next(host);
        ListView items = (ListView) a.findViewById(R.id.listview_order_detail);
        // The order's items list is filled once the detail loads; this order has 2 items.
        TestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        View item = row(items, 0);
        assertEquals("退款", text(item, R.id.textview_order_item_goods_status));
        item.findViewById(R.id.textview_order_item_goods_status).performClick();
        FragmentActivity form = next(a);
        View f = form.getWindow().getDecorView();
        // Sending before the fields are filled must be refused with a toast.
        form.findViewById(R.id.refund_money_btn).performClick();
        assertTrue(toasted("信息填写不完整"));
        type(f, R.id.refund_name, "张三");
        type(f, R.id.refund_phone, "13800000001");
        type(f, R.id.refund_reason, "不想要了");
        form.findViewById(R.id.refund_money_btn).performClick();
        TestSupport.waitFor(form::isFinishing);
        // The backend marks the first item's Refund field as "2".
        assertEquals("2", order(backend, "201705040004").getJSONArray("Items").getJSONObject(0).getString("Refund"));
        fragment(a).onResume(); // the detail, shown again, reloads
        assertEquals(items.getAdapter().getCount(), items.getCount()); // the list was told its rows went

        // a shipped order's item asks for the service first, which leads to the same form
        OrderDetailFragment.launch(host, "201705060006", 1);
        FragmentActivity shipped = next(host);
        ListView shippedItems = (ListView) shipped.findViewById(R.id.listview_order_detail);
        TestSupport.waitFor(() -> shippedItems.getAdapter() != null && shippedItems.getAdapter().getCount() > 0);
        // For a shipped order, the item's status button opens the after-sale choice instead of the
        // form.
        row(shippedItems, 0).findViewById(R.id.textview_order_item_goods_status).performClick();
        FragmentActivity service = next(shipped);
        assertTrue(fragment(service) instanceof ServiceFragment);
        service.findViewById(R.id.refund_money).performClick();
        // The money refund entry opens RefundMoneyFragment.
        assertTrue(fragment(next(service)) instanceof RefundMoneyFragment);

        // the other row returns the goods (type 2) of that item, then both refunding orders list
        // under type 7
        service.findViewById(R.id.refund_goods).performClick();
        FragmentActivity ret = next(service);
        // The goods return entry opens RefundFragment.
        assertTrue(fragment(ret) instanceof RefundFragment);
        View r = ret.getWindow().getDecorView();
        type(r, R.id.refund_name, "张三");
        type(r, R.id.refund_phone, "13800000001");
        type(r, R.id.refund_reason, "坏了");
        ret.findViewById(R.id.refund_commint_btn).performClick();
        TestSupport.waitFor(ret::isFinishing);
        OrderListFragment.launch(host, OrderListFragment.REFUN_ORDER);
        PullToRefreshListView list = orderList(next(host));
        // The refund list held 1 order before and now lists 3: that order plus the two sent here.
        TestSupport.waitFor(() -> rows(list) == 3);
    }

    @Test
    public void sellerTabsListShopOrdersAndRowOpensShopDetail() {
        FragmentActivity host = host();
        MineSellerOrderListViewPagerFragment.launch(host, 0);
        FragmentActivity a = next(host);
        // 待付款 1, 待发货 2, 待退货 1 (shop 1's orders, bought by user 2)
        TestSupport.waitFor(() -> tabCounts(a).equals(java.util.Arrays.asList(1, 1, 2)));
        for (PullToRefreshListView v : views(a.getWindow().getDecorView(), PullToRefreshListView.class)) {
            ListView lv = v.getRefreshableView();
            // Both single-row tabs are looked at, and only the unpaid one is opened.
            if (rows(v) == 1 && "待付款".equals(text(row(lv, 0), R.id.textview_order_item_state))) {
                View r = row(lv, 0);
                // On the seller side the row's shop name field shows the buyer's name.
                assertEquals("Buyer Two", text(r, R.id.textview_order_item_shopname));
                ListView goods = (ListView) r.findViewById(R.id.listview_order_item);
                // Clicking a goods item inside the row opens the order detail, which shows the
                // buyer too.
                goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
            }
        }
        FragmentActivity detail = next(a);
        TestSupport.waitFor(() -> "Buyer Two".equals(text(detail.getWindow().getDecorView(), R.id.textview_order_detail_shopname)));
    }

    @Test
    public void sellerListWithoutTabsListsShopOrdersOfItsType() {
        FragmentActivity host = host();
        OrderListSellerFragment.launch(host, OrderListSellerFragment.no_fahuo);
        PullToRefreshListView list = orderList(next(host));
        // This seller type lists shop 1's 2 orders still to ship.
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("Buyer Two", text(row(list.getRefreshableView(), 0), R.id.textview_order_item_shopname));
        System.setProperty("http.proxyPort", "9"); // the network fails
        pullUp(list);
        // The failed request must still end the refresh.
        TestSupport.waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void recreatedScreensKeepTheirOrderAndType() {
        FragmentActivity host = host();
        MineOrderListViewPagerFragment.launch(host, 0);
        // The pager must bring back all five pages with the same counts after recreation.
        FragmentActivity tabs = recreated(host); // the pager brings its pages back
        TestSupport.waitFor(() -> tabCounts(tabs).equals(Arrays.asList(1, 2, 2, 3, 10)));
        OrderListFragment.launch(host, OrderListFragment.REFUN_ORDER);
        FragmentActivity list = recreated(host);
        TestSupport.waitFor(() -> rows(orderList(list)) == 1);
        // The single-type list keeps its type and selector label.
        assertEquals("退货退款中", text(list, R.id.textview_select_order));
        OrderListSellerFragment.launch(host, OrderListSellerFragment.no_fahuo);
        PullToRefreshListView seller = orderList(recreated(host));
        TestSupport.waitFor(() -> rows(seller) == 2);
        OrderDetailFragment.launch(host, "201705060006", 1);
        FragmentActivity detail = recreated(host);
        TestSupport.waitFor(() -> "恒力工具旗舰店".equals(text(detail, R.id.textview_order_detail_shopname)));

        // the after-sale choice and both refund forms keep their order item
        ServiceFragment.launch(host, "201705060006", "8", "299.00", "1");
        FragmentActivity service = recreated(host);
        service.findViewById(R.id.refund_money).performClick();
        // The money refund form is started from the recreated choice screen, so recreated(service)
        // rebuilds that form.
        submitRefund(recreated(service), R.id.refund_money_btn);
        RefundFragment.launch(host, "201705040004", "6");
        submitRefund(recreated(host), R.id.refund_commint_btn);
    }

    @Test
    public void reusedRowOfAnOrderWithoutActionsShowsNoButtons() {
        // Three orders are parsed straight into beans: row 0 is an unpaid order with goods, row 1
        // has an empty process status and no goods, and row 2 has process code "9".
        List<OrderList.OrderData> orders = JSON.parseArray("[{OrderId:'1',OrderStatus:'1',ProcessStatus:'1',Freight:'0',OrderItems:[{GoodsImg:'a.png'}]},"
                + "{OrderId:'2',OrderStatus:'2',ProcessStatus:'',Freight:'0',OrderItems:[]},"
                + "{OrderId:'3',OrderStatus:'2',ProcessStatus:'9',Freight:'0',OrderItems:[{GoodsImg:'b.png'}]}]", OrderList.OrderData.class);
        OrderAdapter adapter = new OrderAdapter(host(), orders);
        for (int i = 1; i < 3; i++) { // a shop order, an unknown code
            // The view of row 0 is built first and passed back as convertView, so each later row
            // must hide the button bar that the reused view may carry.
            View v = adapter.getView(i, adapter.getView(0, null, null), null);
            assertEquals(View.GONE, v.findViewById(R.id.ll_order_item_show_btn).getVisibility());
        }
    }

    // ---- rules and error branches ----

    @Test
    public void staleDetailCannotConfirmTwice() {
        FragmentActivity host = host();
        OrderDetailFragment.launch(host, "201705060006", 1);
        FragmentActivity a = next(host);
        TestSupport.waitFor(() -> "确认收货".equals(text(a.getWindow().getDecorView(), R.id.text2_order_detail)));
        // Both presses use the same screen without a reload; the second time the status is already
        // "5", so the wait passes at once.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.text2_order_detail).performClick();
            touch(ShadowDialog.getLatestDialog().findViewById(R.id.choice_right));
            TestSupport.waitFor(() -> "5".equals(order(backend, "201705060006").getString("OrderStatus")));
        }
        // The second confirm is refused with a toast, and the refusal does not delete the order.
        TestSupport.waitFor(() -> toasted("该订单不能确认收货"));
        assertFalse(order(backend, "201705060006").getBooleanValue("Deleted"));
    }

    @Test
    public void invalidTokenLogsOutFromList() {
        // Logging out leaves no valid token, so the first load is refused, a toast is shown and
        // the list screen closes.
        TestSupport.logout();
        FragmentActivity host = host();
        OrderListFragment.launch(host, OrderListFragment.ALL_ORDER);
        FragmentActivity a = next(host);
        TestSupport.waitFor(() -> toasted("Token无效，请重新登陆"));
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void logisticsOfUnshippedOrderIsRefused() {
        FragmentActivity host = host();
        // Tracking is asked for an unpaid order with no image, and the refusal is shown as a
        // toast.
        LogisticsDetailFragment.launch(host, "201705010001", null);
        next(host);
        TestSupport.waitFor(() -> toasted("暂无物流信息"));
    }
}

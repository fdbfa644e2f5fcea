/*
 * Exercises the buyer and seller "me" tabs of MainActivity and the screens they open, under
 * Robolectric against the test backend. For each case it checks shown text, started intents and
 * changes to backend state. setUp fetches the backend handle and logs in before every test. Most
 * tests start from me() or seller(), which click to the wanted tab and poll until its name field
 * is filled, so later lookups see loaded data. pull fakes a finger drag on a PullToRefreshListView
 * so that paging (pull up) and reloading (pull down) can be driven. Navigation and polling come
 * from the static helpers of TestSupport and UserAccountTest.
 */
package com.prirotix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.main.MeSellerFragment;
import com.prirotix.ui.main.me.UserEvaluateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import backend.Backend;

import static com.prirotix.TestSupport.fragment;
import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.rows;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.toasted;
import static com.prirotix.TestSupport.type;
import static com.prirotix.UserAccountTest.click;
import static com.prirotix.UserAccountTest.open;
import static com.prirotix.UserAccountTest.peekScreen;
import static com.prirotix.UserAccountTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (buyer and seller) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Backend handle assigned in setUp; tests edit its users, shops and collections before opening
     * a screen, and read them back to check what the app stored.
     */
    Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.login();
    }

    /** MainActivity with the "me" tab shown and filled. */
    static MainActivity me() {
        // setup() carries the activity through create, start and resume, so the tab bar exists
        // before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_me);
        // The first check keeps text() from running before the tab is inflated; a non-empty name
        // means the profile request has answered and the badges are filled too.
        TestSupport.waitFor(() -> main.findViewById(R.id.textview_name) != null
                && text(main.findViewById(R.id.content), R.id.textview_name).length() > 0);
        return main;
    }

    /**
     * Switches from the buyer tab to the seller tab and waits for the seller data to load.
     */
    static MainActivity seller() {
        MainActivity main = me();
        click(main, R.id.exchange_text);
        // The instanceof check is needed because the buyer tab's name field is already filled, so
        // the name check alone would pass too early.
        TestSupport.waitFor(() -> fragment(main) instanceof MeSellerFragment
                && text(main.findViewById(R.id.content), R.id.textview_name).length() > 0);
        return main;
    }

    /**
     * Joins the text of each view id under root with "|". For example, name then invite code gives
     * "Buyer One|邀请码:100001". The separator is decided by the builder's length, so if the first
     * text is empty, no "|" comes before the second.
     */
    static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? "|" : "").append(text(root, id));
        }
        return b.toString();
    }

    /** A finger pulling the list down (at its top) or up (scrolled to its end) and letting go. */
    static void pull(PullToRefreshListView list, boolean up) {
        ListView lv = list.getRefreshableView();
        // Ten scrolls of 400 px move the list up to 4000 px, to its end for a pull up or its top
        // for a pull down, before the drag starts.
        for (int i = 0; i < 10; i++) {
            lv.scrollListBy(up ? 400 : -400); // swipe to the end (or the top) first
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // layout; the last refresh closes
        // Finger positions for the drag. Pulling up moves from 300 to 0 (300 px upward) and
        // pulling down moves from 20 to 400 (380 px downward), each in small 20 px steps and then
        // one long last move.
        float[] ys = up ? new float[]{300, 280, 260, 240, 0} : new float[]{20, 40, 60, 80, 400};
        // One DOWN, a MOVE per remaining y, then UP at the last y, all at x = 100 and time 0, so
        // the finger is released where it stopped.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    // ---- jobs ----

    @Test
    public void buyerTabShowsProfileBadgesHotlineAndEntries() {
        MainActivity main = me();
        View tab = main.findViewById(R.id.content);
        // Name and invite code come from user 1's profile in the backend.
        assertEquals("Buyer One|邀请码:100001", texts(tab, R.id.textview_name, R.id.textview_invite_code));
        // user 1's orders: 3 unpaid, 2 to ship, 2 shipped, 1 to review, 1 refund running
        assertEquals("3|2|2|1|1", texts(tab, R.id.daifukuan_txt, R.id.daifahuo_txt, R.id.daishouhuo_txt,
                R.id.daipingjia_txt, R.id.tuikaunzhon_txt));
        // The buyer tab keeps the bottom bar; the seller tab hides it (see the next test).
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_bar).getVisibility());

        // The hotline opens a choice dialog; its confirm button answers to touch events, so
        // OrderTest.touch presses it rather than performClick.
        click(main, R.id.me_server_hotline);
        assertEquals("拨打服务热线：4000001234", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.choice_message));
        OrderTest.touch(ShadowDialog.getLatestDialog().findViewById(R.id.choice_right));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());

        // Opens each entry in turn and records which screen it starts.
        StringBuilder screens = new StringBuilder();
        for (int id : new int[]{R.id.home_collect, R.id.me_comment, R.id.me_money, R.id.home_offline,
                R.id.me_message, R.id.mine_unpay_v, R.id.mine_unrefund_v, R.id.me_location}) {
            // The greedy ".*\\." removes everything up to the last dot, so "com.x.CollectFragment"
            // becomes "CollectFragment"; each name is followed by a space, hence the trailing
            // space in the expected string.
            screens.append(peekScreen(main, id).replaceAll(".*\\.", "")).append(' ');
        }
        assertEquals("CollectFragment MyCommentFragment CoinFragment HomeOfflineFragment MessageFragment "
                + "MineOrderListViewPagerFragment OrderListFragment MyAddressFragment ", screens.toString());
    }

    @Test
    public void sellerTabShowsShopFiguresAndSwitchesBack() {
        MainActivity main = seller();
        View tab = main.findViewById(R.id.content);
        // TAG_FLAG is a static field on MainActivity that records which tab is shown.
        assertEquals("Seller", MainActivity.TAG_FLAG);
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_bar).getVisibility());
        // Shop name, grade, expiry, rating and yesterday's takings of shop 1, joined by texts().
        assertEquals("沪松五金商行|银牌会员|有效期至: 2027-12-31|描述相符 4|高|中|1280.00", texts(tab, R.id.textview_name,
                R.id.textview_dengji, R.id.textview_time, R.id.mine_seller_miaoshu_tv, R.id.miaoshu_count,
                R.id.service_count, R.id.mine_seller_yesterday_pay_tv));
        // shop 1: one order unpaid, two to ship, one refund running
        assertEquals("1|2|1", texts(tab, R.id.daifukuan_txt, R.id.daifahuo_txt, R.id.daishouhuo_txt));

        // The same button switches back; the wait ends once the fragment is no longer the seller
        // one.
        click(main, R.id.exchange_text);
        TestSupport.waitFor(() -> !(fragment(main) instanceof MeSellerFragment));
        assertEquals("Mine", MainActivity.TAG_FLAG);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_bar).getVisibility());
    }

    @Test
    public void profileShowsNicknameChangesItAndUploadsAPhoto() {
        // Reaches the profile through settings; the name in it is loaded, so the test polls for
        // it.
        FragmentActivity settings = open(me(), R.id.me_setting);
        FragmentActivity detail = open(settings, R.id.setting_ll_me_detail);
        TestSupport.waitFor(() -> "Buyer One".equals(text(detail, R.id.personal_nick_name)));

        FragmentActivity nick = open(detail, R.id.nick_lay);
        type(nick, R.id.update_nick_name_edit, "Nick New");
        // Saving closes the nickname screen, which is how the wait knows the change was sent.
        click(nick, R.id.update_nick_name_btn);
        TestSupport.waitFor(nick::isFinishing);
        // A new detail screen opened from settings must show the new name, which proves it was
        // stored and not only drawn.
        FragmentActivity again = open(settings, R.id.setting_ll_me_detail);
        TestSupport.waitFor(() -> "Nick New".equals(text(again, R.id.personal_nick_name)));

        // The portrait row starts the picker; the test builds that picker from the intent that was
        // started.
        click(detail, R.id.person_lay);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        Activity photo = Robolectric.buildActivity(com.prirotix.ui.activity.PickPortraitActivity.class, pick).setup().get();
        // Picking the camera asks for a result; answering it OK with no data leads the picker to
        // ask for the crop, whose OK result carries a 160×160 bitmap under "data".
        click(photo, R.id.pick_photo_from_camera);
        ShadowActivity.IntentForResult camera = UserAccountTest.forResult(photo);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = UserAccountTest.forResult(photo);
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestSupport.waitFor(photo::isFinishing);
        // The upload is confirmed by a toast, then by the user's photo path and the stored photo
        // key in the backend.
        assertTrue(toasted("头像修改成功"));
        JSONObject user = UserAccountTest.user(backend, "13800000001");
        assertEquals("upload/user/1-1.png", user.getString("userPhoto"));
        assertTrue(backend.state().getJSONObject("photos").containsKey("upload/user/1-1.png"));
    }

    @Test
    public void coinsAndBothExplanations() {
        FragmentActivity coin = open(me(), R.id.me_money);
        // The balance is loaded, so the test waits for it before clicking the two explanation
        // links.
        TestSupport.waitFor(() -> "￥120".equals(text(coin, R.id.coin_num)));
        // Each link starts an explanation activity; the test builds it from the started intent and
        // reads its free_content text.
        Activity free = Robolectric.buildActivity(com.prirotix.ui.activity.FreeStyleActivity.class,
                clickAndTake(coin, R.id.coin_fanshi)).setup().get();
        assertEquals("每消费1元获得1个金币，确认收货后到账", text(free, R.id.free_content));
        Activity explain = Robolectric.buildActivity(com.prirotix.ui.activity.UserExplainActivity.class,
                clickAndTake(coin, R.id.coin_shuoming)).setup().get();
        assertEquals("100个金币可抵扣1元，下单时使用", text(explain, R.id.free_content));
    }

    /**
     * Clicks the view and takes the intent it started from the activity's queue of started
     * activities, consuming it; the result is null if the click started nothing.
     */
    static Intent clickAndTake(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void favouritesListShopsAndGoodsAndOpenThem() {
        FragmentActivity collect = open(me(), R.id.home_collect);
        ListView shops = (ListView) collect.findViewById(R.id.list_item);
        // Both counts are filled by separate requests, so the test waits for both.
        TestSupport.waitFor(() -> "(2)".equals(text(collect, R.id.shop_num)) && "(2)".equals(text(collect, R.id.goods_num)));
        assertEquals("九亭工具城", text(shops.getAdapter().getView(1, null, shops), R.id.collect_shop_name));
        // The item id comes from the adapter; opening row 1 must reach the shop's home page.
        shops.performItemClick(null, 1, shops.getAdapter().getItemId(1));
        assertEquals("com.prirotix.ui.shop.ShopHomePageFragment", screen(collect));

        // The goods tab shows a grid; its adapter is set only once the goods request answers,
        // hence the null check in the wait.
        click(collect, R.id.productLay);
        GridView goods = (GridView) collect.findViewById(R.id.goods_listView);
        TestSupport.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        assertEquals("尖嘴钳", text(goods.getAdapter().getView(1, null, goods), R.id.collect_goods_name));
        goods.performItemClick(null, 1, 1);
        assertEquals("com.prirotix.ui.goods.ProductDetailFragment", screen(collect));
    }

    @Test
    public void offlineUsersPageByPullUpAndReloadByPullDown() {
        FragmentActivity offline = open(me(), R.id.home_offline);
        PullToRefreshListView list = (PullToRefreshListView) offline.findViewById(R.id.pull_refresh_list);
        // The first page holds 10 users.
        TestSupport.waitFor(() -> rows(list) == 10);
        // Pulling up at the end asks for the next page, which adds the remaining 2 rows.
        pull(list, true);
        TestSupport.waitFor(() -> rows(list) == 12); // 12 users name user 1 as referee
        pull(list, true); // a short page was the last: nothing more is asked for
        TestSupport.waitFor(() -> !list.isRefreshing());
        assertEquals(12, rows(list));
        // Pulling down reloads from the first page, replacing the 12 rows with 10.
        pull(list, false);
        TestSupport.waitFor(() -> rows(list) == 10);
    }

    @Test
    public void myCommentsListTheUsersReviewsWithANewOne() {
        MainActivity main = me();
        FragmentActivity comments = open(main, R.id.me_comment);
        ListView list = (ListView) comments.findViewById(R.id.comment_listView);
        // User 1 starts with one review.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("质量不错，发货很快", text(list.getAdapter().getView(0, null, list), R.id.my_comment_content));

        // Opens the review form directly for an order, then submits a new text.
        UserEvaluateFragment.launch(main, "201705100010");
        FragmentActivity review = next(main);
        type(review, R.id.evaluate_content, "好用");
        click(review, R.id.evaluate_submit);
        TestSupport.waitFor(review::isFinishing);
        // A newly opened list must hold the new review after the old one, at index 1.
        ListView again = (ListView) open(main, R.id.me_comment).findViewById(R.id.comment_listView);
        TestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() > 1);
        assertEquals("好用", text(again.getAdapter().getView(1, null, again), R.id.my_comment_content));
    }

    @Test
    public void membershipListsGradesPayAnswersUnpaidAndAgreementShows() {
        // The membership screen is reached from the seller tab through the upgrade button.
        FragmentActivity member = open(open(seller(), R.id.update_text), R.id.upgrade_members);
        ListView grades = (ListView) member.findViewById(R.id.grade_list);
        TestSupport.waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 3);
        // Row 2 is the third of the three grades.
        View gold = grades.getAdapter().getView(2, null, grades);
        assertEquals("50元可以购买40次", text(gold, R.id.grade_count));

        // The price view in the row opens the payment screen for that grade.
        gold.findViewById(R.id.grade_price).performClick();
        FragmentActivity pay = next(member);
        TestSupport.waitFor(() -> "金牌会员".equals(text(pay, R.id.grade_pay_name)));
        assertEquals("￥50", text(pay, R.id.grade_pay_price));
        click(pay, R.id.grade_pay_btn);
        // Payment is not made, and the backend grade stays at the old value, as the next line
        // checks.
        assertEquals("未支付：支付服务不可用，会员等级未变", text(pay, R.id.grade_pay_result));
        assertEquals("银牌会员", UserAccountTest.user(backend, "13800000001").getJSONObject("seller").getString("ShopLv"));

        FragmentActivity agree = open(member, R.id.grade_service);
        // The agreement text is loaded, so the test polls until it starts with its heading.
        TestSupport.waitFor(() -> text(agree, R.id.upgrade_agree_text).startsWith("会员协议"));
    }

    @Test
    public void shopQrCodeShowsTheImageAndShareReportsBack() {
        FragmentActivity code = open(seller(), R.id.shop_qrcode_iv);
        ImageView image = (ImageView) code.findViewById(R.id.image_shop_code);
        // The QR image loads asynchronously; a drawable shows it has arrived.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        click(code, R.id.tv_shop_code_share);
        // The share button opens a popup window; the test takes the application's latest popup and
        // clicks its share entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        TestSupport.waitFor(() -> toasted("分享成功"));
    }

    @Test
    public void bothTabsShowTheProfileWithoutAPhotoOrShopLogo() {
        // Removing the photo and logo from the backend before the tab loads makes both tabs render
        // without images.
        UserAccountTest.user(backend, "13800000001").remove("userPhoto");
        backend.list("shops").getJSONObject(0).remove("Logo");
        MainActivity main = me();
        // A filled badge shows the buyer tab finished loading despite the missing photo.
        TestSupport.waitFor(() -> "3".equals(text(main.findViewById(R.id.content), R.id.daifukuan_txt)));
        click(main, R.id.exchange_text);
        TestSupport.waitFor(() -> fragment(main) instanceof MeSellerFragment
                && "沪松五金商行".equals(text(main.findViewById(R.id.content), R.id.textview_name)));
    }

    @Test
    public void favouriteGoodsErrorIsToasted() {
        UserAccountTest.user(backend, "13800000001").getJSONObject("collections").remove("goods"); // the server fails
        FragmentActivity collect = open(me(), R.id.home_collect);
        // The shop count still arrives, so only the goods request fails.
        TestSupport.waitFor(() -> "(2)".equals(text(collect, R.id.shop_num)));
        // The failure shows up as a logged line starting with "Toast: " under the "prirotix" tag;
        // any message text is accepted.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("prirotix").stream().anyMatch(i -> i.msg.startsWith("Toast: ")));
    }

    // ---- rules ----

    @Test
    public void offlineUsersWithUnknownTokenCloseAndOpenLogin() {
        // The list is opened while the token is still valid, so its first load succeeds.
        FragmentActivity offline = open(me(), R.id.home_offline);
        // Only the reload sent by the pull down uses the changed token.
        UserInfo.getCurrentUser().setToken("expired");
        pull((PullToRefreshListView) offline.findViewById(R.id.pull_refresh_list), false);
        TestSupport.waitFor(offline::isFinishing);
        // A refused reload closes the screen and starts the login screen.
        assertEquals("com.prirotix.ui.login.LoginFragment", screen(offline));
    }
}

/*
 * Exercises the message hub, the trade and logistics notice lists, the chat list and chat screen,
 * and the notification shown for an incoming chat message. Chat logins go through EMClient with a
 * Done latch, so each login or logout has answered before the next step runs. messageForUser1
 * sends a message as another user while user1 is logged out of chat. When EaseManager.loginEase
 * logs user1 in, that message arrives as unread. setUp stores "user1" as the chat id, marks all of
 * user1's conversations read and logs out, so each test begins with no unread messages and nobody
 * logged in to chat.
 */
package com.prirotix;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.prirotix.base.App;
import com.prirotix.easemob.EaseChatActivity;
import com.prirotix.easemob.EaseMobListActivity;
import com.prirotix.manager.EaseManager;
import com.prirotix.manager.NotificationManager;
import com.prirotix.manager.ServiceManager;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.main.me.MessageFragment;
import com.prirotix.ui.main.me.MessageJiaoyiFragment;
import com.prirotix.ui.main.me.MessageWuliuFragment;
import com.prirotix.ui.main.me.OrderDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Backend handle from TestSupport; tests read orders from it to build expected text and add or
     * clear orders.
     */
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.login();
        // This static reference is reset before each test; the notification tests build their own
        // service with Robolectric.buildService.
        ServiceManager.notificationService = null;
        // EaseManager.loginEase reads this chat id; an empty id makes it start nothing (see
        // chatListNeedsTheChatIdAndOpensWhenAlreadyLoggedIn).
        App.aCache.put("ACACHE_EASE_ID", "user1");
        chatAs("user1");
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
        chatAs(null);
    }

    /** Logs the chat stand-in out, then in as {@code user} (unless null), waiting for each. */
    static void chatAs(String user) throws Exception {
        Done out = new Done();
        EMClient.getInstance().logout(false, out);
        out.await();
        if (user != null) {
            Done in = new Done();
            // The password argument is a fixed literal used for every user.
            EMClient.getInstance().login(user, "EASE_MOB_PASSWORD", in);
            in.await();
        }
    }

    /** Leaves {@code text} from {@code from} for user1, who is logged out of the chat. */
    static void messageForUser1(String from, String text) throws Exception {
        // The message is sent while logged in as the sender, then the sender logs out, so nobody
        // is logged in to chat when the test continues.
        chatAs(from);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, "user1"));
        chatAs(null);
    }

    /** The "me" tab of the main screen, then its messages button. */
    static FragmentActivity hubFromMeTab(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.me_message) != null);
        main.findViewById(R.id.me_message).performClick();
        FragmentActivity hub = next(main);
        assertTrue(fragment(hub) instanceof MessageFragment);
        return hub;
    }

    /**
     * Uses the application's shadow, so it also sees activities started from outside an activity,
     * such as the chat list started by loginEase. Each call consumes one intent and returns null
     * when none is left.
     */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static PullToRefreshListView list(FragmentActivity a, int id) {
        PullToRefreshListView p = a.findViewById(id);
        // Polls until TestSupport.rows reports a count of zero or more for the list.
        TestSupport.waitFor(() -> rows(p) >= 0);
        return p;
    }


    @Test
    public void hubOpensTradeLogisticsAndChatList() {
        FragmentActivity hub = hubFromMeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Each hub entry must start a screen hosting the matching fragment.
        hub.findViewById(R.id.setting_message_jiaoyi).performClick();
        assertTrue(fragment(next(hub)) instanceof MessageJiaoyiFragment);
        hub.findViewById(R.id.setting_ll_message_wuliu).performClick();
        assertTrue(fragment(next(hub)) instanceof MessageWuliuFragment);
        hub.findViewById(R.id.setting_ll_message_easelist).performClick();
        // The chat list starts asynchronously, so the intent is polled; a one-element array lets
        // the lambda store it.
        Intent[] chat = new Intent[1];
        TestSupport.waitFor(() -> (chat[0] = nextIntent()) != null);
        assertEquals(EaseMobListActivity.class.getName(), chat[0].getComponent().getClassName());
    }

    @Test
    public void tradeNoticesListTheUsersPaymentsAndRefundsAndRowOpensOrder() {
        FragmentActivity host = host();
        MessageJiaoyiFragment.launch(host);
        FragmentActivity a = next(host);
        PullToRefreshListView p = list(a, R.id.listview_jiaoyi);
        // User 1 has 8 trade notices.
        assertEquals(8, rows(p));
        View first = row(p.getRefreshableView(), 0);
        assertEquals("退款成功", text(first, R.id.trade_status_text));
        assertEquals("2017-05-15", text(first, R.id.trade_time_text));
        // The notice text is built from the first item's product name in the backend order, so it
        // follows the backend data.
        assertEquals("订单201705120012的"
                + OrderTest.order(backend, "201705120012").getJSONArray("Items").getJSONObject(0).getString("ProductName")
                + "退款成功", text(first, R.id.trade_content_text));
        assertEquals("付款成功", text(row(p.getRefreshableView(), 1), R.id.trade_status_text));
        // Clicking a notice opens the order detail for that order, passed as the "orderId"
        // argument.
        AddressTest.clickRow(p.getRefreshableView(), 0);
        FragmentActivity detail = next(a);
        assertTrue(fragment(detail) instanceof OrderDetailFragment);
        assertEquals("201705120012", fragment(detail).getArguments().getString("orderId"));
    }

    @Test
    public void logisticsNoticesListShippedAndFinishedOrdersAndRowOpensOrder() {
        FragmentActivity host = host();
        MessageWuliuFragment.launch(host);
        FragmentActivity a = next(host);
        PullToRefreshListView p = list(a, R.id.listview_wuliu);
        // Row 0 is the newest notice and row 7 the oldest.
        assertEquals(8, rows(p)); // 5 shipped, 3 of them finished
        assertEquals("订单已完成", text(row(p.getRefreshableView(), 0), R.id.assistant_status_text));
        assertEquals("2017-05-15", text(row(p.getRefreshableView(), 0), R.id.assistant_time_text));
        assertEquals("订单已发货", text(row(p.getRefreshableView(), 7), R.id.assistant_status_text));
        // The last row is the oldest shipped order; its detail receives that order's id.
        AddressTest.clickRow(p.getRefreshableView(), 7);
        assertEquals("201705060006", fragment(next(a)).getArguments().getString("orderId"));
    }

    @Test
    public void chatListOpensConversationWhereSentMessageIsShown() throws Exception {
        messageForUser1("user2", "有货吗");
        // A host activity is registered with App before loginEase(true), which then starts the
        // chat list.
        App.addAct(host());
        EaseManager.loginEase(true);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextIntent()) != null);
        EaseMobListActivity chats = Robolectric.buildActivity(EaseMobListActivity.class, started[0]).setup().get();
        ListView lv = views(chats.findViewById(R.id.fragment_container), ListView.class).get(0);
        // The row shows the sender and, in brackets, its unread count of 1.
        assertEquals("user2 (1)", text(lv.getAdapter().getView(0, null, lv), android.R.id.text1));
        // Clicking the row starts the chat screen with the sender as "userId".
        lv.performItemClick(null, 0, 0);
        Intent open = shadowOf(chats).getNextStartedActivity();
        assertEquals("user2", open.getStringExtra("userId"));
        EaseChatActivity chat = Robolectric.buildActivity(EaseChatActivity.class, open).setup().get();
        ListView lines = chat.findViewById(R.id.em_chat_list);
        // The list items are plain strings of the form "sender: text", and the last one is the
        // received message.
        assertEquals("user2: 有货吗", lines.getAdapter().getItem(lines.getCount() - 1));
        type(chat, R.id.em_chat_input, "有的");
        chat.findViewById(R.id.em_chat_send).performClick();
        // Sending updates the list at once, so the new last line is read without waiting.
        assertEquals("user1: 有的", lines.getAdapter().getItem(lines.getCount() - 1));
    }

    @Test
    public void deliveredMessageNotifiesAndMarksUnreadUntilRead() throws Exception {
        // The notification service is built first so that it exists when the message arrives.
        ServiceManager.NotificationService service = Robolectric.buildService(ServiceManager.NotificationService.class).create().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentActivity hub = hubFromMeTab(main);
        messageForUser1("user3", "发货了吗");
        // Passing false logs in without opening the chat list, which lets the delivered message
        // raise a notification.
        EaseManager.loginEase(false);
        android.app.NotificationManager nm = service.getSystemService(android.app.NotificationManager.class);
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(NotificationManager.EASE_CHAT_ID) != null);
        Notification n = shadowOf(nm).getNotification(NotificationManager.EASE_CHAT_ID);
        // The notification's title is the sender and its text is the message.
        assertEquals("user3", shadowOf(n).getContentTitle().toString());
        assertEquals("发货了吗", shadowOf(n).getContentText().toString());
        View meMark = main.findViewById(R.id.mine_unread_iv);
        View hubMark = hub.findViewById(R.id.chat_msg_unread_iv);
        // Both the me tab and the hub show an unread mark.
        TestSupport.waitFor(() -> meMark.getVisibility() == View.VISIBLE && hubMark.getVisibility() == View.VISIBLE);
        // Opening the chat with the sender reads the conversation, which clears both marks and
        // cancels the notification.
        Robolectric.buildActivity(EaseChatActivity.class, new Intent().putExtra("userId", "user3")).setup();
        TestSupport.waitFor(() -> meMark.getVisibility() == View.GONE && hubMark.getVisibility() == View.GONE);
        assertEquals(null, shadowOf(nm).getNotification(NotificationManager.EASE_CHAT_ID));
    }

    @Test
    public void notificationClickReachesReceiverWhichOpensChatListThatReturnsToMain() throws Exception {
        ServiceManager.NotificationService service = Robolectric.buildService(ServiceManager.NotificationService.class).create().get();
        messageForUser1("user4", "在吗");
        EaseManager.loginEase(false);
        android.app.NotificationManager nm = service.getSystemService(android.app.NotificationManager.class);
        TestSupport.waitFor(() -> shadowOf(nm).getNotification(NotificationManager.EASE_CHAT_ID) != null);
        android.app.PendingIntent click = shadowOf(nm).getNotification(NotificationManager.EASE_CHAT_ID).contentIntent;
        // The notification's click intent must be immutable.
        assertTrue(shadowOf(click).isImmutable());
        // Sending it reaches a receiver that starts the chat list, so the list's intent is polled
        // from the application queue.
        click.send();
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextIntent()) != null);
        assertEquals(EaseMobListActivity.class.getName(), started[0].getComponent().getClassName());
        // A second poll finds nothing, which shows the list was started only once.
        assertEquals(null, nextIntent()); // opened once
        // recreate() rebuilds the list as after a rotation; that must not start another screen.
        ActivityController<EaseMobListActivity> chats = Robolectric.buildActivity(EaseMobListActivity.class, started[0]).setup().recreate();
        assertEquals(null, nextIntent()); // a rotation does not leave the list
        chats.destroy();
        // Destroying the list for real starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    // ---- branches ----

    @Test
    public void tradeNoticesPageByTenAndEmptyListIsToasted() throws Exception {
        // Five copies of one order, each with its own OrderId, add 5 trade notices to the 8, for
        // 13 in all.
        for (int i = 0; i < 5; i++) {
            JSONObject copy = OrderTest.order(backend, "201705040004").clone();
            copy.put("OrderId", "20170701000" + i);
            backend.list("orders").add(copy);
        }
        FragmentActivity host = host();
        MessageJiaoyiFragment.launch(host);
        PullToRefreshListView p = list(next(host), R.id.listview_jiaoyi);
        // The first page holds 10; pulling up loads the other 3.
        assertEquals(10, rows(p));
        pullUp(p);
        TestSupport.waitFor(() -> rows(p) == 13);

        // With no orders left, a new list gets an empty answer and shows a toast.
        backend.list("orders").clear();
        MessageJiaoyiFragment.launch(host);
        next(host);
        TestSupport.waitFor(() -> toasted("暂无交易信息！"));
    }

    @Test
    public void chatListNeedsTheChatIdAndOpensWhenAlreadyLoggedIn() throws Exception {
        App.addAct(host());
        App.aCache.put("ACACHE_EASE_ID", "");
        // With an empty chat id nothing is started, so the queue stays empty.
        EaseManager.loginEase(true);
        assertEquals(null, nextIntent());
        App.aCache.put("ACACHE_EASE_ID", "user1");
        // user1 is now logged in to chat before loginEase runs, so its own login call finds the
        // user already logged in.
        chatAs("user1");
        EaseManager.loginEase(true); // "User is already login" counts as success
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextIntent()) != null);
        assertEquals(EaseMobListActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void failedPullDownEmptiesTradeAndLogisticsListsAndTellsTheList() {
        FragmentActivity host = host();
        MessageJiaoyiFragment.launch(host);
        PullToRefreshListView trade = list(next(host), R.id.listview_jiaoyi);
        MessageWuliuFragment.launch(host);
        PullToRefreshListView express = list(next(host), R.id.listview_wuliu);
        // The reload sent by the pull is refused because of the changed token.
        UserInfo.getCurrentUser().setToken("expired"); // the reload is refused
        for (PullToRefreshListView p : new PullToRefreshListView[]{trade, express}) {
            MeTest.pull(p, false);
            // A refused reload must leave each list empty and end the refresh.
            TestSupport.waitFor(() -> rows(p) == 0 && !p.isRefreshing());
            // The ListView's count equals the adapter's count only if the list was notified that
            // the rows went away.
            assertEquals(p.getRefreshableView().getAdapter().getCount(), p.getRefreshableView().getCount());
        }
    }

    /**
     * EMCallBack that releases one waiter on success or error, which lets test steps wait for
     * asynchronous chat calls.
     */
    static final class Done implements EMCallBack {
        /**
         * One count, so the first answer releases await(); later answers do nothing further.
         */
        final CountDownLatch latch = new CountDownLatch(1);

        public void onSuccess() {
            latch.countDown();
        }

        public void onError(int code, String error) {
            latch.countDown();
        }

        public void onProgress(int progress, String status) {
        }

        void await() throws InterruptedException {
            // Fails the test with a message if no answer arrives within 5 seconds.
            assertTrue("chat stand-in did not answer", latch.await(5, TimeUnit.SECONDS));
        }
    }
}

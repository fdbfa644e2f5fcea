/*
 * Robolectric tests build real screens and objects and check their effects through Robolectric
 * shadows: services the application started, intents activities started, toasts, and views held by
 * the window manager. touch feeds a synthetic down, move and up at chosen heights.
 * openCameraAndCrop answers the photo screen's camera and crop requests. customToastText reads the
 * app's own toast window if one is shown.
 */
package com.prirotix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prirotix.base.App;
import com.prirotix.bean.User;
import com.prirotix.manager.ServiceManager;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.activity.PickPortraitActivity;
import com.prirotix.ui.base.ChoiceDialog;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.search.SearchFragment;
import com.prirotix.utils.LoginUtils;
import com.prirotix.view.TitleBar;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base jobs: app start, toasts, title bar, the confirmation dialog, the kept session and the
 * profile-photo upload's error path (its success and the coin-rule texts: MeTest, through the
 * screens that open them).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    @Before
    public void setUp() {
        TestSupport.backend(); // the main screen's requests go to the stand-in
    }

    @Test
    public void appStartsWithServicesAndRegistersTheMainScreen() {
        // Checks that the running application is App, that App.ctx is that same instance and that
        // App.aCache exists once it has started.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, App.ctx);
        assertNotNull(App.aCache);
        List<String> started = new ArrayList<>();
        Intent i;
        // Drains Robolectric's queue of started services; getNextStartedService returns null once
        // the queue is empty.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(ServiceManager.TempService.class.getName()));
        assertTrue(started.contains(ServiceManager.NotificationService.class.getName()));

        // setup() runs the activity through create, start and resume, after which it must be
        // listed in App.actList.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(App.actList.contains(main));
    }

    @Test
    public void lostNetworkShowsToast() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both mobile and Wi-Fi info cleared, the connectivity broadcast reports no network;
        // idling the main looper delivers it before the toast is read.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接不畅...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleBarShowsItsTitleAndDispatchesClicks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.title_tv);
        assertEquals("找货", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.left_tv).getVisibility());

        main.findViewById(R.id.right_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        // The fragment class travels in the extras under a key the test doesn't use, so only the
        // Bundle's text form is searched for its name.
        assertTrue(String.valueOf(next.getExtras()).contains(SearchFragment.class.getName()));

        // Only onLeftIvClick is overridden; tapping the left icon must reach it exactly once.
        TitleBar bar = new TitleBar(main); // made in code
        bar.setCenterTitle("店铺");
        assertEquals("店铺", bar.getmTitleTv().getText().toString());
        List<String> taps = new ArrayList<>();
        bar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftIvClick() {
                taps.add("back");
            }
        });
        bar.getmLeftIv().performClick();
        assertEquals("[back]", taps.toString());
    }

    @Test
    public void toastShowsCustomWindowThenTimesOutAndNativeToastAfterFallback() throws Exception {
        letEarlierToastTimeOut();
        App.isNativeToast = false; // the app's own default (TestSupport turns native toasts on)
        // showToast takes the custom-window path while isNativeToast is false; customToastText
        // then finds the message among the window manager's views.
        App.showToast("已保存");
        assertFalse(App.isNativeToast); // the TYPE_TOAST window was accepted here
        assertEquals("已保存", customToastText());
        TestSupport.waitFor(() -> customToastText() == null); // MyToast's own timer removes it

        App.isNativeToast = true; // as after a refused custom toast
        App.showToast("网络连接不畅");
        assertEquals("网络连接不畅", ShadowToast.getTextOfLatestToast());
        // An empty message shows nothing: the native count stays at the one toast shown just
        // before.
        App.showToast("");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void choiceDialogButtonsReportTapsButNotDrags() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<>();
        ChoiceDialog dialog = new ChoiceDialog(host, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onLeft() {
                taps.add("left");
            }

            @Override
            public void onRight() {
                taps.add("right");
            }
        });
        // An empty title hides the title view entirely.
        dialog.setTitle("");
        dialog.setMessage("拨打服务热线：400-000");
        dialog.setLeft("取消");
        // A string resource id works as well as plain text for a button label.
        dialog.setRight(R.string.confirm);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.choice_title).getVisibility());
        assertEquals("拨打服务热线：400-000",
                ((TextView) dialog.findViewById(R.id.choice_message)).getText().toString());
        Button right = dialog.findViewById(R.id.choice_right);
        assertEquals("确定", right.getText().toString());

        // Neither listener runs and the dialog stays open after this drag.
        touch(right, 100, 130); // moved 30 px: more than the right button allows
        assertTrue(taps.isEmpty());
        assertTrue(dialog.isShowing());

        // The same 30 px movement counts as a tap here: onLeft runs once and the dialog closes.
        touch(dialog.findViewById(R.id.choice_left), 100, 130); // within the left button's 50 px
        assertEquals("[left]", taps.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sessionSurvivesAFreshLoadAndLogoutIsKept() {
        UserInfo user = new UserInfo();
        user.setToken("token-1");
        user.setIsLogin(true);
        user.setIsChangeCity(true);
        user.setNickName("Buyer One");
        user.setShopType(10);
        UserInfo.saveLoginUserInfo(user);

        // With the in-memory user cleared, getCurrentUser must come from what saveLoginUserInfo
        // stored, so each field checked next shows that it was persisted.
        UserInfo.setsUserInfo(null); // as after a restart
        UserInfo loaded = UserInfo.getCurrentUser();
        assertEquals("token-1", loaded.getToken());
        assertTrue(loaded.isLogin());
        assertTrue(loaded.isChangeCity());
        assertEquals("Buyer One", loaded.getNickName());
        assertEquals(10, loaded.getShopType());
        assertTrue(App.isLogin());

        // After logout and another cleared cache, the login flag is off and the token reads back
        // as the string "null", while the nickname survives.
        UserInfo.logout();
        UserInfo.setsUserInfo(null);
        assertFalse(App.isLogin());
        assertEquals("null", UserInfo.getLoginToken());
        assertEquals("Buyer One", UserInfo.getCurrentUser().getNickName());

        // LoginUtils keeps a separate User copy: saving with true stores it and saving with false
        // clears it, so loadUser then returns a user with no nickname.
        User saved = new User(); // the profile copy kept by LoginUtils
        saved.setNickName("Buyer One");
        LoginUtils.saveUser(saved, true);
        assertEquals("Buyer One", LoginUtils.loadUser().getNickName());
        LoginUtils.saveUser(saved, false);
        assertEquals(null, LoginUtils.loadUser().getNickName());
    }

    @Test
    public void photoUploadWithoutSessionShowsServerMessageAndStays() {
        // Without a session the upload is rejected; the server's message is shown as a toast and
        // the screen does not finish.
        TestSupport.logout();
        final PickPortraitActivity screen = openCameraAndCrop();
        TestSupport.waitFor(() -> "Token无效，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Opens the photo screen and walks it through the camera and crop hand-offs: the camera reply
     * carries no data, and the crop reply carries a 160 x 160 bitmap under "data".
     */
    private static PickPortraitActivity openCameraAndCrop() {
        PickPortraitActivity screen = Robolectric.buildActivity(PickPortraitActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.pick_photo_from_camera).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return screen;
    }

    /**
     * Sends down, move and up at x 5, spaced 10 ms apart; the distance moved is upY minus downY,
     * and no ACTION_CANCEL is sent.
     */
    private static void touch(View v, float downY, float upY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, downY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, upY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, upY, 0));
    }

    /**
     * Sleeps 1.6 s of real time and then runs pending main-looper work, so timers based on wall
     * time from earlier toasts can fire first.
     */
    private static void letEarlierToastTimeOut() throws InterruptedException {
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String customToastText() {
        WindowManager wm = (WindowManager) App.ctx.getSystemService(Context.WINDOW_SERVICE);
        // Returns the text of the first window-manager root that holds wm_toast_msg, or null when
        // none does.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            TextView msg = root.findViewById(R.id.wm_toast_msg);
            if (msg != null) {
                return msg.getText().toString();
            }
        }
        return null;
    }
}

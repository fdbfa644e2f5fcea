/*
 * Drives the account screens under Robolectric against the backend that TestSupport.backend
 * resets, with no session at the start of each test. Screens are reached by clicking a view and
 * then building whatever activity that click started. loginScreen gets to the login screen the way
 * a logged-out user would. Assertions read three things: the toasts logged by App.showToast, the
 * session kept by UserInfo, and the rows the backend stores in lists such as users and smsCodes.
 * The tests under "jobs" follow flows that succeed, and those under "rules" check input checks and
 * server refusals.
 */
package com.prirotix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.prirotix.base.App;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.toasted;
import static com.prirotix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, agreement, forgot password, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    /**
     * Tests write to this state before opening a screen (agreements) and read records back from it
     * afterwards (users, smsCodes).
     */
    Backend backend;

    @Before
    public void setUp() {
        // This must run first, because it also clears App.actList and the statics that earlier
        // tests changed.
        backend = TestSupport.backend();
        // Each test starts logged out, and the tests that need a session call TestSupport.login
        // themselves.
        TestSupport.logout();
    }

    /** MainActivity's "me" tab, logged out: GetMeInfo answers -2 and the login screen opens. */
    static FragmentActivity loginScreen() {
        // setup runs the activity through create, start and resume, so the tab views exist before
        // they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_me);
        // The login screen only opens after the background GetMeInfo call answers. peek leaves the
        // intent queued so that next can consume and build it below.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Login is opened as a container activity, and the hosted fragment is named by the
        // fragment_container_class extra.
        assertEquals("com.prirotix.ui.login.LoginFragment",
                shadowOf(main).peekNextStartedActivity().getStringExtra("fragment_container_class"));
        return next(main);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener right away, so local input checks toast at once. Server
        // calls finish only once waitFor idles the looper.
        a.findViewById(id).performClick();
    }

    static FragmentActivity open(FragmentActivity a, int id) {
        click(a, id);
        // This expects the click to start an activity; next throws AssertionError when nothing was
        // started.
        return next(a);
    }

    static FragmentActivity logIn(FragmentActivity login, String phone, String password) {
        type(login, R.id.account, phone);
        type(login, R.id.password, password);
        click(login, R.id.login);
        // The same screen is returned because the login request runs in the background; callers
        // then wait on isFinishing or on a toast.
        return login;
    }

    /** The last row of the state list whose "phone" is the given one. */
    static JSONObject last(Backend b, String list, String phone) {
        JSONObject found = null;
        for (Object o : b.list(list)) {
            // Only the last matching row is kept, so when a phone has several SMS codes, the
            // newest one wins. With no match the method returns null, and callers such as lastCode
            // then throw NullPointerException.
            found = phone.equals(((JSONObject) o).getString("phone")) ? (JSONObject) o : found;
        }
        return found;
    }

    static JSONObject user(Backend b, String phone) {
        return last(b, "users", phone);
    }

    String lastCode(String phone) {
        // The code is read from the backend's record rather than the UI, just as a user would read
        // it from the SMS.
        return last(backend, "smsCodes", phone).getString("code");
    }

    // ---- jobs ----

    @Test
    public void logInFromMeTabSavesSessionAndLogsIntoChat() {
        FragmentActivity login = logIn(loginScreen(), "13800000001", "123456");
        // The login screen finishes itself only after a successful answer, so this also waits for
        // the session to be saved.
        TestSupport.waitFor(login::isFinishing);
        assertEquals("token-1", UserInfo.getLoginToken());
        assertEquals("Buyer One", UserInfo.getCurrentUser().getNickName());
        assertEquals("13800000001", App.aCache.getAsString("ACACHE_USER_NAME"));
        assertEquals("user1", App.aCache.getAsString("ACACHE_EASE_ID"));
        // The chat login completes separately from the app login and can arrive later, so it gets
        // its own wait.
        TestSupport.waitFor(() -> "user1".equals(EMClient.getInstance().getCurrentUser()));
        // the next login screen starts with the account filled in
        FragmentActivity host = TestSupport.host();
        // This opens from a plain host with no backend round trip; the account field is filled
        // from the cached ACACHE_USER_NAME.
        com.prirotix.ui.login.LoginFragment.launch(host);
        assertEquals("13800000001", text(next(host), R.id.account));
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        FragmentActivity reg = open(loginScreen(), R.id.fast_register_tv);
        type(reg, R.id.edit_register_mobile, "13700000009");
        click(reg, R.id.obtain_register_code);
        TestSupport.waitFor(() -> toasted("发送成功"));
        // While a code is pending, the button stops being clickable.
        assertFalse(reg.findViewById(R.id.obtain_register_code).isClickable());
        type(reg, R.id.edit_register_code, lastCode("13700000009"));
        type(reg, R.id.edit_register_password, "abc123");
        click(reg, R.id.btn_register_next);
        TestSupport.waitFor(() -> shadowOf(reg).getNextStartedActivity() != null);
        // The registration screen starts the next step for a result. forResult skips the plain
        // starts recorded before it.
        ShadowActivity.IntentForResult started = forResult(reg);
        // rotated before Next: the phone and password come back from the saved state
        FragmentActivity person = Robolectric.buildActivity(
                FragmentContainerActivity.class, started.intent).setup().recreate().get();
        // recreate() above destroys and rebuilds the activity, so the phone and password typed
        // earlier must survive through the saved state.
        type(person, R.id.edit_register_person_recommend, "13800000001");
        click(person, R.id.btn_register_person_next);
        TestSupport.waitFor(person::isFinishing);
        assertTrue(toasted("注册成功"));
        // The referrer phone typed on the second step ends up on the new user's backend record.
        assertEquals("13800000001", user(backend, "13700000009").getString("refereePhone"));
        // This hands the second step's result back to the registration screen, as the framework
        // would, and that screen then finishes.
        shadowOf(reg).receiveResult(started.intent, shadowOf(person).getResultCode(), null);
        assertTrue(reg.isFinishing());

        FragmentActivity login = logIn(loginScreen(), "13700000009", "abc123");
        TestSupport.waitFor(login::isFinishing);
        // The session token must match the one the backend issued to the newly registered user.
        assertEquals(user(backend, "13700000009").getString("token"), UserInfo.getLoginToken());
    }

    @Test
    public void agreementShowsTheServiceTerms() {
        // Markup, a percent sign and a question mark would change if the terms were loaded as a
        // URL instead of as data.
        String terms = "<h3 style=\"color:#333\">五金平台服务协议</h3><p>100% 同意?</p>";
        backend.state().getJSONObject("agreements").put("service", terms);
        // The agreement link lives on the registration screen, so two screens are opened in turn.
        FragmentActivity web = open(open(loginScreen(), R.id.fast_register_tv), R.id.textview_register_web);
        WebView view = (WebView) web.findViewById(R.id.webview);
        TestSupport.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertEquals(terms, shadowOf(view).getLastLoadDataWithBaseURL().data); // as is, not read as a URL
    }

    @Test
    public void forgotPasswordCountsDownAndSetsTheNewPassword() {
        FragmentActivity start = loginScreen();
        click(start, R.id.forget_password_tv);
        // The controller is kept so that the screen can be destroyed later while codeBtn is still
        // held.
        ActivityController<FragmentContainerActivity> screen = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        FragmentActivity forgot = screen.get();
        TextView codeBtn = (TextView) forgot.findViewById(R.id.obtain_register_code);
        type(forgot, R.id.edit_register_forgot_mobile, "13800000002");
        codeBtn.performClick();
        // The countdown has started once the button's text ends with the seconds suffix.
        TestSupport.waitFor(() -> codeBtn.getText().toString().endsWith("秒"));
        assertFalse(codeBtn.isEnabled());
        type(forgot, R.id.edit_register_forgot_code, lastCode("13800000002"));
        type(forgot, R.id.edit_register_forgot_password, "newpw99");
        type(forgot, R.id.edit_register_forgot_again, "newpw99");
        click(forgot, R.id.btn_register_forgot_next);
        TestSupport.waitFor(() -> toasted("密码修改成功"));
        screen.destroy(); // closing the screen stops its countdown
        shadowOf(Looper.getMainLooper()).idle();
        // This snapshots the text after destroy. If the countdown were still ticking, 1.5 s of
        // real time would change it before the second read.
        String shown = codeBtn.getText().toString();
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, codeBtn.getText().toString());

        // The old password must now be refused and the screen must stay open.
        FragmentActivity old = logIn(loginScreen(), "13800000002", "123456");
        TestSupport.waitFor(() -> toasted("账号或密码错误"));
        assertFalse(old.isFinishing());
        FragmentActivity login = logIn(loginScreen(), "13800000002", "newpw99");
        TestSupport.waitFor(login::isFinishing);
        // The seeded user with this phone gets token-2, just as user 1 gets token-1.
        assertEquals("token-2", UserInfo.getLoginToken());
    }

    @Test
    public void changePasswordFromSettings() {
        // This signs in user 1, whose seeded backend password is 123456.
        TestSupport.login();
        FragmentActivity change = open(settings(), R.id.setting_ll_change_password);
        type(change, R.id.newPassEdit, "secret77");
        type(change, R.id.confirmPassEdit, "secret77");
        click(change, R.id.confirm_update_pass_btn);
        TestSupport.waitFor(change::isFinishing);
        assertTrue(toasted("密码修改成功"));
        // The backend record now holds the new password.
        assertEquals("secret77", user(backend, "13800000001").getString("password"));
    }

    /** Logged-in MainActivity, "me" tab, settings. */
    static FragmentActivity settings() {
        return open(MeTest.me(), R.id.me_setting);
    }

    @Test
    public void logOutFromSettingsThenMeTabAsksToLogIn() {
        TestSupport.login();
        FragmentActivity settings = settings();
        click(settings, R.id.login_out);
        assertTrue(toasted("退出登录"));
        // Once logged out, getLoginToken gives the string "null", not a null reference.
        assertEquals("null", UserInfo.getLoginToken());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings the existing MainActivity to the front instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // With the session gone, the "me" tab leads to login again, and loginScreen asserts this
        // itself.
        loginScreen();
    }

    @Test
    public void sellerSettingsLogOutBackToBuyer() {
        TestSupport.login();
        FragmentActivity settings = open(MeTest.seller(), R.id.me_setting);
        // This only reads which fragment the click would show; the activity is not built.
        assertEquals("com.prirotix.ui.main.me.PasswordChangeFragment", peekScreen(settings, R.id.setting_ll_change_password_seller));
        click(settings, R.id.login_out_seller);
        assertEquals("null", UserInfo.getLoginToken());
        // Logging out as seller sets the "me" tab back to the buyer's, "Mine".
        assertEquals("Mine", MainActivity.TAG_FLAG);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The last start for a result (the list also holds the plain starts before it). */
    static ShadowActivity.IntentForResult forResult(Activity a) {
        ShadowActivity.IntentForResult started;
        do {
            // Plain starts show up here with a negative requestCode and are skipped. If no real
            // start for a result is found, started ends up null and the loop throws.
            started = shadowOf(a).getNextStartedActivityForResult();
        } while (started.requestCode < 0);
        return started;
    }

    /** The screen (fragment class) of the container activity started last. */
    static String screen(Activity a) {
        // This consumes the start, so the next call sees the one after it.
        return shadowOf(a).getNextStartedActivity().getStringExtra("fragment_container_class");
    }

    static String peekScreen(Activity a, int id) {
        click(a, id);
        return screen(a);
    }

    @Test
    public void settingsOpenHelpAndAbout() {
        TestSupport.login();
        FragmentActivity settings = settings();
        assertEquals("更换手机号", open(settings, R.id.setting_ll_change_mobile).getTitle().toString());
        assertEquals("关于我们", open(settings, R.id.setting_ll_about).getTitle().toString());
        // The detail screen is only peeked, because building it is not needed for the test.
        assertEquals("com.prirotix.ui.main.me.MeDetailFragment", peekScreen(settings, R.id.setting_ll_me_detail));
    }

    // ---- rules ----

    @Test
    public void loginChecksInputAndPassword() {
        FragmentActivity login = loginScreen();
        // The checks run in order: an empty account is reported first, then an empty password, and
        // only then does the server judge the pair.
        click(login, R.id.login);
        assertTrue(toasted("请输入账号"));
        type(login, R.id.account, "13800000001");
        click(login, R.id.login);
        assertTrue(toasted("请输入密码"));
        logIn(login, "13800000001", "wrong1");
        TestSupport.waitFor(() -> toasted("账号或密码错误"));
        assertFalse(login.isFinishing());
        // A refused login leaves no session behind.
        assertEquals("null", UserInfo.getLoginToken());
    }

    @Test
    public void registerChecksPhoneCodeAndPassword() {
        FragmentActivity reg = open(loginScreen(), R.id.fast_register_tv);
        // A seven-digit phone fails the local length check without any request.
        type(reg, R.id.edit_register_mobile, "1370000");
        click(reg, R.id.btn_register_next);
        assertTrue(toasted("手机号长度为11位"));
        type(reg, R.id.edit_register_mobile, "13800000001");
        click(reg, R.id.btn_register_next);
        assertTrue(toasted("你未获取验证码"));
        click(reg, R.id.obtain_register_code);
        // The server refuses to send a code to a phone that is already registered.
        TestSupport.waitFor(() -> toasted("该手机号已注册"));
        type(reg, R.id.edit_register_mobile, "13700000008");
        click(reg, R.id.obtain_register_code);
        TestSupport.waitFor(() -> toasted("发送成功"));
        type(reg, R.id.edit_register_mobile, "13700000007");
        click(reg, R.id.btn_register_next);
        // The phone is compared with the one the code was sent to; changing it afterwards is
        // caught locally.
        assertTrue(toasted("手机号与获取验证码手机号不匹配"));
        type(reg, R.id.edit_register_mobile, "13700000008");
        // An extra digit makes the code wrong. The local password rule still fires first, and only
        // then does the server reject the code.
        type(reg, R.id.edit_register_code, lastCode("13700000008") + "9");
        type(reg, R.id.edit_register_password, "abc");
        click(reg, R.id.btn_register_next);
        assertTrue(toasted("密码为6-20位英文数字组合"));
        type(reg, R.id.edit_register_password, "abc123");
        click(reg, R.id.btn_register_next);
        TestSupport.waitFor(() -> toasted("验证码错误"));
        // No next step was started for any of these refusals.
        assertEquals(null, shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordTakesEveryMobilePrefix() {
        FragmentActivity forgot = open(loginScreen(), R.id.forget_password_tv);
        type(forgot, R.id.edit_register_forgot_mobile, "19900000001");
        click(forgot, R.id.obtain_register_code);
        // A 199 number passes the local format check, and the server's "not registered" answer
        // proves the request was sent.
        TestSupport.waitFor(() -> toasted("该手机号未注册")); // asked the server
        type(forgot, R.id.edit_register_forgot_mobile, "1,800000001");
        click(forgot, R.id.obtain_register_code);
        // A comma fails the local check, and the toast comes synchronously without any wait.
        assertTrue(toasted("请输入正确的手机号"));
    }

    @Test
    public void changePasswordChecksRuleMatchAndToken() {
        TestSupport.login();
        FragmentActivity change = open(settings(), R.id.setting_ll_change_password);
        type(change, R.id.newPassEdit, "ab 123");
        click(change, R.id.confirm_update_pass_btn);
        // The space breaks the letters-and-digits rule before any match check runs.
        assertTrue(toasted("密码由6-20位英语字母,数字组成"));
        type(change, R.id.newPassEdit, "abc123");
        type(change, R.id.confirmPassEdit, "abc124");
        click(change, R.id.confirm_update_pass_btn);
        assertTrue(toasted("输入新密码不一致"));
        // Changing the cached token makes the server reject the request, which tests the
        // invalid-token path.
        UserInfo.getCurrentUser().setToken("expired");
        type(change, R.id.confirmPassEdit, "abc123");
        click(change, R.id.confirm_update_pass_btn);
        TestSupport.waitFor(() -> toasted("Token无效，请重新登陆"));
        assertFalse(change.isFinishing());
        // After the refusal, the stored password is still the seeded one.
        assertEquals("123456", user(backend, "13800000001").getString("password"));
    }
}

package com.prirotix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.prirotix.base.App;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

import static com.prirotix.OrderTest.next;
import static com.prirotix.OrderTest.toasted;
import static com.prirotix.OrderTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: log in, register, agreement, forgot password, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.logout();
        MainActivity.TAG_FLAG = "Mine";
        App.isNativeToast = true; // the custom toast's window outlives a test
        App.actList.clear(); // activities of earlier tests are never destroyed
    }

    /** MainActivity's "me" tab, logged out: GetMeInfo answers -2 and the login screen opens. */
    static FragmentActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.prirotix.ui.login.LoginFragment",
                shadowOf(main).peekNextStartedActivity().getStringExtra("fragment_container_class"));
        return next(main);
    }

    static FragmentActivity open(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    static FragmentActivity logIn(FragmentActivity login, String phone, String password) {
        type(login.getWindow().getDecorView(), R.id.account, phone);
        type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    String lastCode(String phone) {
        String code = null;
        for (Object o : backend.list("smsCodes")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                code = ((JSONObject) o).getString("code");
            }
        }
        return code;
    }

    static JSONObject user(Backend b, String phone) {
        for (Object o : b.list("users")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- jobs ----

    @Test
    public void logInFromMeTabSavesSessionAndLogsIntoChat() {
        FragmentActivity login = logIn(loginScreen(), "13800000001", "123456");
        TestSupport.waitFor(login::isFinishing);
        assertEquals("token-1", UserInfo.getLoginToken());
        assertEquals("Buyer One", UserInfo.getCurrentUser().getNickName());
        assertEquals("13800000001", App.aCache.getAsString("ACACHE_USER_NAME"));
        assertEquals("user1", App.aCache.getAsString("ACACHE_EASE_ID"));
        TestSupport.waitFor(() -> "user1".equals(EMClient.getInstance().getCurrentUser()));
        // the next login screen starts with the account filled in
        FragmentActivity host = OrderTest.host();
        com.prirotix.ui.login.LoginFragment.launch(host);
        assertEquals("13800000001", ((TextView) next(host).findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        FragmentActivity reg = open(loginScreen(), R.id.fast_register_tv);
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "13700000009");
        reg.findViewById(R.id.obtain_register_code).performClick();
        TestSupport.waitFor(() -> toasted("发送成功"));
        assertFalse(reg.findViewById(R.id.obtain_register_code).isClickable());
        type(reg.getWindow().getDecorView(), R.id.edit_register_code, lastCode("13700000009"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_password, "abc123");
        reg.findViewById(R.id.btn_register_next).performClick();
        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult started = forResult(reg);
        FragmentActivity person = (FragmentActivity) Robolectric.buildActivity(
                com.telnovel.framework.component.container.FragmentContainerActivity.class, started.intent).setup().get();
        type(person.getWindow().getDecorView(), R.id.edit_register_person_recommend, "13800000001");
        person.findViewById(R.id.btn_register_person_next).performClick();
        TestSupport.waitFor(person::isFinishing);
        assertTrue(toasted("注册成功"));
        assertEquals("13800000001", user(backend, "13700000009").getString("refereePhone"));
        shadowOf(reg).receiveResult(started.intent, shadowOf(person).getResultCode(), null);
        assertTrue(reg.isFinishing());

        FragmentActivity login = logIn(loginScreen(), "13700000009", "abc123");
        TestSupport.waitFor(login::isFinishing);
        assertEquals(user(backend, "13700000009").getString("token"), UserInfo.getLoginToken());
    }

    @Test
    public void agreementShowsTheServiceTerms() {
        FragmentActivity web = open(open(loginScreen(), R.id.fast_register_tv), R.id.textview_register_web);
        WebView view = (WebView) web.findViewById(R.id.webview);
        TestSupport.waitFor(() -> shadowOf(view).getLastLoadData() != null);
        assertTrue(shadowOf(view).getLastLoadData().data.contains("五金平台服务协议"));
    }

    @Test
    public void forgotPasswordCountsDownAndSetsTheNewPassword() {
        FragmentActivity forgot = open(loginScreen(), R.id.forget_password_tv);
        TextView codeBtn = (TextView) forgot.findViewById(R.id.obtain_register_code);
        type(forgot.getWindow().getDecorView(), R.id.edit_register_forgot_mobile, "13800000002");
        codeBtn.performClick();
        TestSupport.waitFor(() -> codeBtn.getText().toString().endsWith("秒"));
        assertFalse(codeBtn.isEnabled());
        type(forgot.getWindow().getDecorView(), R.id.edit_register_forgot_code, lastCode("13800000002"));
        type(forgot.getWindow().getDecorView(), R.id.edit_register_forgot_password, "newpw99");
        type(forgot.getWindow().getDecorView(), R.id.edit_register_forgot_again, "newpw99");
        forgot.findViewById(R.id.btn_register_forgot_next).performClick();
        TestSupport.waitFor(() -> toasted("密码修改成功"));

        FragmentActivity old = logIn(loginScreen(), "13800000002", "123456");
        TestSupport.waitFor(() -> toasted("账号或密码错误"));
        assertFalse(old.isFinishing());
        FragmentActivity login = logIn(loginScreen(), "13800000002", "newpw99");
        TestSupport.waitFor(login::isFinishing);
        assertEquals("token-2", UserInfo.getLoginToken());
    }

    @Test
    public void changePasswordFromSettings() {
        TestSupport.login();
        FragmentActivity change = open(settings(), R.id.setting_ll_change_password);
        type(change.getWindow().getDecorView(), R.id.newPassEdit, "secret77");
        type(change.getWindow().getDecorView(), R.id.confirmPassEdit, "secret77");
        change.findViewById(R.id.confirm_update_pass_btn).performClick();
        TestSupport.waitFor(change::isFinishing);
        assertTrue(toasted("密码修改成功"));
        assertEquals("secret77", user(backend, "13800000001").getString("password"));
    }

    /** Logged-in MainActivity, "me" tab, settings. */
    static FragmentActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return open(main, R.id.me_setting);
    }

    @Test
    public void logOutFromSettingsThenMeTabAsksToLogIn() {
        TestSupport.login();
        FragmentActivity settings = settings();
        settings.findViewById(R.id.login_out).performClick();
        assertTrue(toasted("退出登录"));
        assertEquals("null", UserInfo.getLoginToken());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        loginScreen();
    }

    @Test
    public void sellerSettingsLogOutBackToBuyer() {
        TestSupport.login();
        MainActivity.TAG_FLAG = "Seller";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentActivity settings = open(main, R.id.me_setting);
        assertEquals("com.prirotix.ui.main.me.PasswordChangeFragment", peekScreen(settings, R.id.setting_ll_change_password_seller));
        settings.findViewById(R.id.login_out_seller).performClick();
        assertEquals("null", UserInfo.getLoginToken());
        assertEquals("Mine", MainActivity.TAG_FLAG);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The last start for a result (the list also holds the plain starts before it). */
    static ShadowActivity.IntentForResult forResult(Activity a) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(a).getNextStartedActivityForResult();
        } while (started.requestCode < 0);
        return started;
    }

    static String peekScreen(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getStringExtra("fragment_container_class");
    }

    @Test
    public void settingsOpenHelpAndAbout() {
        TestSupport.login();
        FragmentActivity settings = settings();
        assertEquals("更换手机号", open(settings, R.id.setting_ll_change_mobile).getTitle().toString());
        assertEquals("关于我们", open(settings, R.id.setting_ll_about).getTitle().toString());
        assertEquals("com.prirotix.ui.main.me.MeDetailFragment", peekScreen(settings, R.id.setting_ll_me_detail));
    }

    // ---- rules ----

    @Test
    public void loginChecksInputAndPassword() {
        FragmentActivity login = loginScreen();
        login.findViewById(R.id.login).performClick();
        assertTrue(toasted("请输入账号"));
        type(login.getWindow().getDecorView(), R.id.account, "13800000001");
        login.findViewById(R.id.login).performClick();
        assertTrue(toasted("请输入密码"));
        logIn(login, "13800000001", "wrong1");
        TestSupport.waitFor(() -> toasted("账号或密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("null", UserInfo.getLoginToken());
    }

    @Test
    public void registerChecksPhoneCodeAndPassword() {
        FragmentActivity reg = open(loginScreen(), R.id.fast_register_tv);
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "1370000");
        reg.findViewById(R.id.btn_register_next).performClick();
        assertTrue(toasted("手机号长度为11位"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "13800000001");
        reg.findViewById(R.id.btn_register_next).performClick();
        assertTrue(toasted("你未获取验证码"));
        reg.findViewById(R.id.obtain_register_code).performClick();
        TestSupport.waitFor(() -> toasted("该手机号已注册"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "13700000008");
        reg.findViewById(R.id.obtain_register_code).performClick();
        TestSupport.waitFor(() -> toasted("发送成功"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "13700000007");
        reg.findViewById(R.id.btn_register_next).performClick();
        assertTrue(toasted("手机号与获取验证码手机号不匹配"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_mobile, "13700000008");
        type(reg.getWindow().getDecorView(), R.id.edit_register_code, lastCode("13700000008") + "9");
        type(reg.getWindow().getDecorView(), R.id.edit_register_password, "abc");
        reg.findViewById(R.id.btn_register_next).performClick();
        assertTrue(toasted("密码为6-20位英文数字组合"));
        type(reg.getWindow().getDecorView(), R.id.edit_register_password, "abc123");
        reg.findViewById(R.id.btn_register_next).performClick();
        TestSupport.waitFor(() -> toasted("验证码错误"));
        assertEquals(null, shadowOf(reg).peekNextStartedActivity());
    }

    @Test
    public void changePasswordChecksRuleMatchAndToken() {
        TestSupport.login();
        FragmentActivity change = open(settings(), R.id.setting_ll_change_password);
        type(change.getWindow().getDecorView(), R.id.newPassEdit, "ab 123");
        change.findViewById(R.id.confirm_update_pass_btn).performClick();
        assertTrue(toasted("密码由6-20位英语字母,数字组成"));
        type(change.getWindow().getDecorView(), R.id.newPassEdit, "abc123");
        type(change.getWindow().getDecorView(), R.id.confirmPassEdit, "abc124");
        change.findViewById(R.id.confirm_update_pass_btn).performClick();
        assertTrue(toasted("输入新密码不一致"));
        UserInfo.getCurrentUser().setToken("expired");
        type(change.getWindow().getDecorView(), R.id.confirmPassEdit, "abc123");
        change.findViewById(R.id.confirm_update_pass_btn).performClick();
        TestSupport.waitFor(() -> toasted("Token无效，请重新登陆"));
        assertFalse(change.isFinishing());
        assertEquals("123456", user(backend, "13800000001").getString("password"));
    }
}

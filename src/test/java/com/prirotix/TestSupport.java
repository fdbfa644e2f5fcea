package com.prirotix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prirotix.base.App;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.base.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared test helpers: the in-process backend stand-in (reached through the JVM proxy settings),
 * waiting for background requests, the signed-in user, and driving screens through their views.
 */
public final class TestSupport {
    private static Backend backend;

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in once per JVM (per Robolectric sandbox), points the JVM proxy at it
     * and brings its state back to the seed.
     */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        backend.reset();
        // Robolectric never destroys the activities of earlier tests: forget them, so that
        // App.getAct finds this test's screens.
        App.actList.clear();
        // Statics that earlier tests change: the "me" tab starts as the buyer's, and toasts are the
        // app's native fallback (MyToast keeps its window in static fields across tests).
        MainActivity.TAG_FLAG = "Mine";
        App.isNativeToast = true;
        return backend;
    }

    /**
     * Idles the main looper until the condition holds; fails after about 10 seconds (counted in
     * steps, since Robolectric may fake the clock).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Signs in user 1 (token "token-1") the way the app keeps its session. */
    public static void login() {
        UserInfo u = new UserInfo();
        u.setUserId(1);
        u.setToken("token-1");
        u.setNickName("Buyer One");
        u.setEasemobUserId("user1");
        u.setIsLogin(true);
        UserInfo.saveLoginUserInfo(u);
    }

    /** Forgets the session: the cached user and its persisted copy. */
    public static void logout() {
        UserInfo.setsUserInfo(null);
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("BasePersistObject", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /** A plain activity to start screens from. */
    public static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Builds the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public static FragmentActivity next(Activity from) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null) {
            throw new AssertionError("nothing started");
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return (FragmentActivity) Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment shown in the activity's content (container activities, MainActivity). */
    public static Fragment fragment(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    public static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    /** Row {@code i} (list headers not counted) as the list's adapter binds it. */
    public static View row(AdapterView<?> v, int i) {
        int headers = v instanceof ListView ? ((ListView) v).getHeaderViewsCount() : 0;
        return v.getAdapter().getView(i + headers, null, v);
    }

    /** Rows shown, headers and footers not counted; -1 while the list has no adapter. */
    public static int rows(AdapterView<?> v) {
        if (v.getAdapter() == null) {
            return -1;
        }
        ListView lv = v instanceof ListView ? (ListView) v : null;
        return v.getAdapter().getCount() - (lv == null ? 0 : lv.getHeaderViewsCount() + lv.getFooterViewsCount());
    }

    public static int rows(PullToRefreshBase<? extends AdapterView<?>> p) {
        return rows(p.getRefreshableView());
    }

    /** Whether App.showToast showed this text in this test (both kinds of toast log it). */
    public static boolean toasted(String s) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("prirotix")) {
            if (item.msg.equals("Toast: " + s)) {
                return true;
            }
        }
        return false;
    }

    /** Every view of that type in the tree under {@code root}, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    /** The texts of all text views under {@code root}. */
    public static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        for (TextView t : views(root, TextView.class)) {
            all.add(t.getText().toString());
        }
        return all;
    }

    /**
     * What releasing a pull at the list's end does (the gesture itself does not run here): the
     * list refreshes from its end and its refresh listener is told.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pullUp(PullToRefreshBase<?> p) {
        try {
            Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            mode.setAccessible(true);
            mode.set(p, PullToRefreshBase.Mode.PULL_FROM_END);
            p.setRefreshing();
            Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            l.setAccessible(true);
            Field l2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            l2.setAccessible(true);
            if (l.get(p) != null) {
                ((PullToRefreshBase.OnRefreshListener) l.get(p)).onRefresh(p);
            } else {
                ((PullToRefreshBase.OnRefreshListener2) l2.get(p)).onPullUpToRefresh(p);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

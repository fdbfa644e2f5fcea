package com.prirotix;

import android.content.Context;
import android.os.Looper;

import com.prirotix.base.App;
import com.prirotix.ui.base.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared test helpers: the in-process backend stand-in (reached through the JVM proxy settings),
 * waiting for background requests, and the signed-in user.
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
}

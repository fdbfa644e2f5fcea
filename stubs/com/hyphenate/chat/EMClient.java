/*
 * Stand-in for the Easemob (hyphenate) chat SDK, which can't be had here: a plain in-process
 * chat. One client per process: login/logout of a chat user, the current user, the chat
 * manager. Accounts are made at their first login and keep that password. Callbacks run on one
 * chat worker thread, as the SDK's do off the main thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    static final Object LOCK = new Object();
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "chat-worker");
            t.setDaemon(true);
            return t;
        }
    });
    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(final String username, final String password, final EMCallBack callBack) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                int code = 0;
                synchronized (LOCK) {
                    if (currentUser != null) {
                        code = 200;
                        error = "User is already login";
                    } else if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                        code = 101;
                        error = "Invalid user name or password";
                    } else if (passwords.containsKey(username) && !passwords.get(username).equals(password)) {
                        code = 202;
                        error = "Invalid password";
                    } else {
                        passwords.put(username, password);
                        currentUser = username;
                    }
                }
                if (error != null) {
                    callBack.onError(code, error);
                    return;
                }
                callBack.onSuccess();
                chatManager.deliverPending();
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callBack.onSuccess();
            }
        });
    }

    /** The logged-in chat user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nickname) {
        synchronized (LOCK) {
            return currentUser != null;
        }
    }
}

package com.prirotix.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.bean.NotificationBean;
import com.prirotix.easemob.EaseMobListActivity;
import com.prirotix.utils.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.List;

public class EaseManager {

    /**
     * True only after a login that opened the list screen with a current activity. A login without
     * the UI leaves it false, and a successful logout clears it.
     */
    private static boolean isEaseLogin = false;

    /**
     * 是否已经登录环信
     */
    public boolean getIsEaseLogin() {
        return isEaseLogin;
    }

    /**
     * 初始化Ease
     */
    public static void initialize(Context context) {
        // msgListener is a static field initialised when the class loads, so it is already
        // non-null here even though it is declared below.
        EaseUI.getInstance().init(context, null);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        LogUtil.defaultInfo("Ease 初始化");
    }

    /**
     * 登录环信IM，
     * 传入是否加载组件（聊天界面） Ease list
     * 传入的easeMobId 位于 ACACHE_EASE_ID
     */
    public static void loginEase(boolean isOpenEaseUI) {
        // With a missing or empty id, the method returns without calling login, so no callback
        // runs.
        String easeMobID = App.aCache.getAsString(Constants.ACACHE_EASE_ID);
        if (TextUtils.isEmpty(easeMobID)) {
            LogUtil.defaultInfo("登录环信失败,easeMobId = null");
            return;
        }
        LogUtil.defaultInfo("准备登录环信账号:" + easeMobID);
        // Every account logs in with the same fixed password string. The callbacks arrive
        // asynchronously.
        EMClient.getInstance().login(easeMobID, "EASE_MOB_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.defaultInfo("登录环信账号成功");
                if (isOpenEaseUI) {
                    // With no current activity, the screen is not opened and the flag stays false.
                    if (App.getAct() != null) {
                        App.getAct().startActivity(new Intent(App.getAct(), EaseMobListActivity.class));
                        isEaseLogin = true;
                    }
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // An "already logged in" error is detected by message text and handled like
                // success.
                if (message.contains("User is already login")) {
                    LogUtil.defaultInfo("已成功登录环信账号");
                    if (isOpenEaseUI) {
                        if (App.getAct() != null) {
                            App.getAct().startActivity(new Intent(App.getAct(), EaseMobListActivity.class));
                            isEaseLogin = true;
                        }
                    }
                } else {
                    LogUtil.defaultInfo("环信账号登录失败," + message);
                }
            }
        });
    }

    /**
     * 注销环信账号
     */
    public static void logoutEase() {
        // The flag is cleared only on success; a failure leaves it unchanged.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.defaultInfo("退出环信账号成功");
                isEaseLogin = false;
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                LogUtil.defaultInfo("退出环信账号失败");
            }
        });
    }

    /**
     * 获取未读消息数
     */
    public static int getUnReadMsgCount() {
        // With no current user, this returns 0 without querying the chat manager.
        if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
            return 0;
        }
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /**
     * 环信消息监听
     */
    private static EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each message gets its own notification. Messages are dropped when the notification
            // service has never been created.
            for (EMMessage message : messages) {
                NotificationBean bean = new NotificationBean(message);
                if (ServiceManager.notificationService != null) {
                    NotificationManager.show(ServiceManager.notificationService, bean);
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
        }
    };

    /**
     * 更改环信昵称
     */
    public static boolean updateEaseNickname(String nickName) {
        // Returns false when the app user is not logged in or the nickname is empty. Only the
        // empty case is logged.
        if (App.isLogin()) {
            if (!TextUtils.isEmpty(nickName)) {
                return EMClient.getInstance().updateCurrentUserNick(nickName);
            } else {
                LogUtil.defaultInfo("环信昵称更新失败，昵称为null");
            }
        }
        return false;
    }
}

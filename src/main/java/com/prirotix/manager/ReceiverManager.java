package com.prirotix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.utils.LogUtil;

public class ReceiverManager {

    /**
     * Handles clicks set up by NotificationManager.getOnClickReceiverPendingIntent. An empty class
     * name does nothing, and an unknown one is caught and only printed.
     */
    public static class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    LogUtil.defaultInfo("收到点击notification广播");
                    String className = intent.getStringExtra(Constants.INTENT_EXTRA_CLASS_NAME);
                    LogUtil.defaultInfo("className = " + className);
                    if (!TextUtils.isEmpty(className)) {
                        Class<?> clazz = Class.forName(className);
                        Intent i = new Intent(context, clazz);
                        // Required because the activity is started from a receiver context rather
                        // than from an activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(NotificationManager.ISBACKMAIN, true);
                        context.startActivity(i);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) { //下载完成

            } else if (intent.getAction().equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {

            }
        }
    }

    public static class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only mobile and Wi-Fi are checked, so any other connected network type still
            // triggers the toast.
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 设备没有对应网络类型时返回null
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            if (!mobConnected && !wifiConnected) {
                App.showToast("网络连接不畅...");
            }
        }
    }
}

package com.prirotix.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.prirotix.bean.NotificationBean;
import com.prirotix.easemob.EaseMobListActivity;
import com.prirotix.ui.activity.MainActivity;

public class NotificationManager {

    /**
     * Chat notifications reuse this id, so at most one is shown at a time.
     */
    public static final int EASE_CHAT_ID = 25151;
    /**
     * Incremented per non-chat notification and per click intent, so each one gets its own slot or
     * request code: 516273, then 516274, and so on.
     */
    private static int nextId = 516273;

    /**
     * Extra key read by EaseMobListActivity.onDestroy to return to MainActivity.
     */
    public static String ISBACKMAIN = "ISBACKMAIN";

    // 展示Notification
    public static void show(Context context, NotificationBean bean) {

        // The open conversation list is refreshed even when bean is null.
        EaseMobListActivity act = App.getAct(EaseMobListActivity.class);
        if (act != null) {
            act.refreshConversationList(); // 会话列表已打开时刷新
        }

        if (bean == null) {
            return;
        }


        PendingIntent pendingIntent = null;
        if (bean.getClazz() == null) {
            pendingIntent = getDefalutIntent(context, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = getOnClickReceiverPendingIntent(context, bean.getClazz());
        }


        android.app.NotificationManager mNotificationManager =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setContentTitle(bean.getTitle())
                .setContentText(bean.getText())
                .setContentIntent(pendingIntent)
                .setTicker(bean.getText())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_big_logo))
                .setSmallIcon(R.drawable.icon_small_logo);
        Notification notification = mBuilder.build();
        // 聊天消息只保留一条通知
        if (bean.getType() == 41232) {
            cancelNotification(EASE_CHAT_ID);
            mNotificationManager.notify(EASE_CHAT_ID, notification);
        } else {
            mNotificationManager.notify(nextId++, notification);
        }

    }

    //默认动作
    private static PendingIntent getDefalutIntent(Context context, int flags) {
        return PendingIntent.getActivity(context, 1, new Intent(), flags);
    }

    /*
    * 点击Notification之后，打开指定Activity，返回时回到MainActivity
    */
    private static PendingIntent getOpenActivityPendingIntent(Context context, Class<? extends Activity> clazz) {
        Intent resultIntent = new Intent(context, clazz);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra(ISBACKMAIN, true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 交由广播采取相应的操作
     */
    private static PendingIntent getOnClickReceiverPendingIntent(Context context, Class<? extends Activity> clazz) {
        Intent resultIntent = new Intent(context, ReceiverManager.NotificationClickReceiver.class);
        resultIntent.putExtra(Constants.INTENT_EXTRA_CLASS_NAME, clazz.getName());
        int requestCode = nextId++;
        return PendingIntent.getBroadcast(
                App.ctx, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Uses App.ctx, so callers such as the timer thread need no Context.
     */
    public static void cancelNotification(int notifyId) {
        android.app.NotificationManager manger = (android.app.NotificationManager) App.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manger.cancel(notifyId);
    }

}

package com.prirotix.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.prirotix.event.BaseMsgEvent;
import com.prirotix.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ServiceManager {

    /**
     * Assigned in each service's onCreate and not reset in onDestroy.
     */
    public static NotificationService notificationService;
    public static TempService tempService;
    /**
     * Both services use this same foreground id.
     */
    private static int FOREGROUND_ID = 169561157;

    public static class NotificationService extends Service {
        /**
         * Used as both the first delay and the period of the unread check, in milliseconds.
         */
        private static final int TIMER_SHORT = 1750;
        private static Timer timer;

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            notificationService = this;
            startCheckHasUnReadMsgTask();
            LogUtil.defaultInfo("服务开启  NotificationService");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            timer.cancel();
            LogUtil.defaultInfo("服务死亡  NotificationService");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.defaultInfo("服务startcommand  NotificationService");
            // Runs on every start command. START_STICKY asks the system to recreate the service
            // after it is killed.
            bindFront();
            return Service.START_STICKY;
        }

        /*
        * 使用此方法提升当前Service的优先级
        * */
        private void bindFront() {
            //提升应用权限
            startForeground(FOREGROUND_ID, new Notification());
            // Non-null only once TempService.onCreate has run at least once.
            if (tempService != null) {
                //结束辅助进程
                stopService(new Intent(getBaseContext(), TempService.class));
            }
        }

        /*
        * 检测是否有未读的消息
        *
        * */
        private static void startCheckHasUnReadMsgTask() {
            // The timer runs every 1.75 s on its own thread until the service is destroyed. EventBus
            // therefore delivers 162 or 163 off the main thread unless a subscriber requests
            // otherwise.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (EaseManager.getUnReadMsgCount() > 0) {
                        EventBus.getDefault().post(new BaseMsgEvent(162));
                    } else {
                        EventBus.getDefault().post(new BaseMsgEvent(163));
                        // With no unread messages, any remaining chat notification is removed.
                        NotificationManager.cancelNotification(NotificationManager.EASE_CHAT_ID);
                    }
                }
            }, TIMER_SHORT, TIMER_SHORT);
        }
    }

    /**
     * 辅助进程，用于解决优先级问题
     */
    public static class TempService extends Service {

        /**
         * Sets tempService, which NotificationService checks before stopping this service.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            LogUtil.defaultInfo("服务启动 TempService");
            tempService = this;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtil.defaultInfo("服务死亡 TempService");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.defaultInfo("服务startcommand  TempService");
            bindFront();
            return super.onStartCommand(intent, flags, startId);
        }

        private void bindFront() {
            // Shares NotificationService's foreground id.
            startForeground(ServiceManager.FOREGROUND_ID, new Notification());
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}

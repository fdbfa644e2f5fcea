/*
 * Application class that sets up shared services in a fixed order when the process starts, then
 * offers static helpers for toasts, login state and a list of open activities. The instance is
 * stored in ctx before anything else, because the image loader, cache, toast helpers and service
 * intents all use it. showToast prefers the custom MyToast; after its first exception it switches
 * to one reused native Toast for the rest of the process. addAct and removeAct maintain actList,
 * which getAct searches so static code can get hold of an activity.
 */
package com.prirotix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirotix.manager.EaseManager;
import com.prirotix.manager.HttpManager;
import com.prirotix.manager.ReceiverManager;
import com.prirotix.manager.ServiceManager;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.utils.ACache;
import com.prirotix.utils.AppUtils;
import com.prirotix.utils.LogUtil;
import com.prirotix.view.MyToast;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;
import com.telnovel.framework.common.context.GlobalContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: App基类
 */

public class App extends GlobalContext {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 常量区 ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * App实例
     */
    public static App ctx;

    /**
     * 单个页面baseActivity
     */
    public static List<Activity> actList = new ArrayList<>();

    /**
     * Assigned in init from ctx; the error path of showToast writes to it, so showToast relies on
     * init having run.
     */
    public static ACache aCache;

    /**
     * 是否启用系统默认Toast，出错时使用
     */
    public static boolean isNativeToast = false;

    /**
     * 是否为正式环境
     */
    public static boolean isProductionEnvironment = true;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 变量区 ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static Toast toast;
    /**
     * Instance field rather than static, so callers reach it through the App instance, for example
     * ctx.
     */
    private boolean isChangeTab = false;

    public void setIsChangeTab(boolean isChangeTab){
        this.isChangeTab = isChangeTab;
    }

    public boolean isChangeTab(){
        return isChangeTab;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// ============ 初始化 ============ ///////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * Order matters here: ctx is assigned first because every later step and the static toast
     * helpers use it. Crash reporting is registered only while isProductionEnvironment is true.
     */
    private void init() {
        // 获取Applicaton上下文
        ctx = this;
        // 程序启动时清空一次图片缓存
        initImageLoader(ctx);
        aCache = ACache.get(ctx);
        // 环信初始化
        EaseManager.initialize(ctx);
        if (isProductionEnvironment) {
            // 蒲公英
            PgyCrashManager.register(ctx);
        }
        //初始化Https
        HttpManager.initializeDefaultHttpsClient(ctx);
        //初始化消息通知，开启消息服务，网络变化的广播接收器
        initServer();
        AppUtils.printPhoneInfo();
        //首次启动时用户退出登录，移除本地信息
        if (AppUtils.isFirstStart()) {
            UserInfo.logout();
        }
    }

    // 初始化ImageLoader并清空缓存
    public static void initImageLoader(Context context) {
        // Worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. The disk cache is capped at
        // 50 * 1024 * 1024 = 52,428,800 bytes and uses MD5-hashed file names. LIFO loads the most
        // recently queued image first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
        LogUtil.defaultInfo("ImageLoader 初始化");
        // The clearing must follow init, because ImageLoader needs a configuration first. Since
        // init runs on every process start, cached images are downloaded again after each restart.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        LogUtil.defaultInfo("ImageLoader 清理缓存");
    }

    /**
     * 开启消息服务，注册网络变化的广播接收器
     */
    private void initServer() {
        // 网络变化的广播注册
        registerReceiver(new ReceiverManager.ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 开启推送服务
        Intent tempServiceIntent = new Intent(ctx, ServiceManager.TempService.class);
        Intent notificationServiceIntent = new Intent(ctx, ServiceManager.NotificationService.class);
        // 18以下版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startService(notificationServiceIntent);
            // 大于等于18版本
        } else {
            startService(tempServiceIntent);
            startService(notificationServiceIntent);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 自定义Toast ============ ///////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 根据 CharSequence
     *
     * @param msg 显示内容
     */
    public static void showToast(CharSequence msg) {
        // Null or empty messages are ignored. Any exception from MyToast sets isNativeToast to
        // true, so every later call uses showNativeToast, and it also stores the ACACHE_TOAST
        // marker in aCache. The message that failed is not shown and not logged.
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (isNativeToast) {
                    showNativeToast(msg);
                } else {
                    MyToast toast = MyToast.makeText(msg);
                    if (toast != null) {
                        toast.show();
                    }
                }
                LogUtil.defaultInfo("Toast: " + msg);
            }
        } catch (Exception e) {
            LogUtil.defaultInfo("自定义Toast报错，转为原生Toast");
            isNativeToast = true;
            aCache.put(Constants.ACACHE_TOAST, Constants.ACACHE_TOAST);
            e.printStackTrace();
        }
    }
    /**
     * 原生Toast
     */
    public static void showNativeToast(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // A single Toast is created lazily from the application context and reused; each call
            // only replaces its text and shows it again.
            if (toast == null) {
                toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.show();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 其他 ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static boolean isLogin() {
        // True only when a current user exists and that user reports being logged in.
        return UserInfo.getCurrentUser() != null && UserInfo.getCurrentUser().isLogin();
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// ============ && Act ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 非空获取某个Act对象
     *
     * @return Activity
     */
    public static Activity getAct() {
        // Returns the first non-null entry, which is the earliest added activity still in the
        // list. Returns null when the list is empty or holds only nulls.
        Iterator<Activity> iterator = actList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }
    /**
     * 根据class，获取某个Act对象
     *
     * @param clazz 类型，例如 ActAdd.class
     * @return 对象
     */
    public static <T> T getAct(Class<T> clazz) {
        Iterator<Activity> iterator = actList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null) {
                // Compares the exact runtime class with equals, so an instance of a subclass of
                // clazz is not returned. The cast is unchecked, but the class test makes it hold.
                if (activity.getClass().equals(clazz)) {
                    return (T) activity;
                }
            }
        }
        return null;
    }
    /**
     * 放入显示界面
     *
     * @param activity 要放入的界面
     */
    public static boolean addAct(Activity activity) {
        // contains uses equals, so adding an activity that is already listed returns false and
        // leaves the list unchanged. New entries go to the end, which sets the order getAct()
        // searches in.
        if (!actList.contains(activity)) {
            boolean add = actList.add(activity);
            LogUtil.defaultInfo("增加" + activity + "\t" + actList.toString());
            return add;
        }
        return false;
    }
    /**
     * 从界面队列中移除
     *
     * @param activity 要移除的界面
     */
    public static boolean removeAct(Activity activity) {
        // Returns false when the activity was never added or was already removed, so a second call
        // changes nothing.
        if (actList.contains(activity)) {
            boolean remove = actList.remove(activity);
            LogUtil.defaultInfo("移除" + activity + "\t" + actList.toString());
            return remove;
        }
        return false;
    }
}

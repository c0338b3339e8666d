/*
 * Holds the app's process-wide startup logic as a Tinker ApplicationLike delegate.
 * onBaseContextAttached runs first and installs MultiDex, then Bugly's Tinker support. onCreate
 * then stores the instance and context in static fields. Only in the main process does it set up
 * JPush, cache the registration id in preferences, configure and start Bugly, and install
 * LeakCanary. The static getters return null before onCreate, and the RefWatcher getter also
 * returns null in any non-main process.
 */
package com.garreria.tinyclass;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.garreria.tinyclass.ui.activity.MainActivity;
import com.garreria.tinyclass.utils.AppUtils;
import com.garreria.tinyclass.utils.SpUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class BaseAppLike extends DefaultApplicationLike{
    public static final boolean DEBUG = false;
    public static final String TAG = "BaseAppLike";

    static {
        // Runs once when the class loads, so the night-mode default is in place before any
        // activity creates its compat delegate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
    private static BaseAppLike myAppLike;
    /**
     * Set in onCreate and null until then, so getAppContext callers such as
     * UserSession.getTeacherName depend on onCreate having run.
     */
    private static Context myAppContext;
    /**
     * Assigned only in the main process; it stays null in every other process.
     */
    private static RefWatcher refWatcher;

    public BaseAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getAppContext() {
        return myAppContext;
    }

    /**
     * Called just before Bugly.init in onCreate, so these static Beta fields already hold their
     * values when Bugly starts.
     */
    private void initBuglySetting() {
        Beta.autoInit = true;         // 自动初始化开关

        // Both times are in milliseconds: 60,000 for the check period and 5,000 for the delay.
        Beta.upgradeCheckPeriod      = 1 * 60 * 1000;      // 每1分钟自动检查更新
        Beta.initDelay               = 5 * 1000;           // 设置启动延时为5s
        Beta.largeIconId           = R.mipmap.ic_launcher;               // 顶部图标
        Beta.smallIconId           = R.mipmap.ic_launcher;               // 标题栏旁图标
        Beta.storageDir            = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);   // 下载文件保存目录
        Beta.showInterruptedStrategy = true;          // 开启通知栏检查更新提醒
        // Clearing first leaves MainActivity as the only activity in the list allowed to show the
        // upgrade prompt.
        Beta.canShowUpgradeActs.clear();
        Beta.canShowUpgradeActs.add(MainActivity.class);

        // The preference defaults to true, so automatic checks stay on unless the user has
        // switched them off.
        if(SpUtils.get("setting_update_notice_key", true))Beta.autoCheckUpgrade    = true;
        else Beta.autoCheckUpgrade    = false;           // 是否自动检查更新
    }


    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex goes in before Tinker, so classes in secondary dex files can load before any
        // other startup code needs them.
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myAppLike     = this;
        myAppContext  = getApplication().getApplicationContext();
        // Other processes of the app skip all of this setup, so push, Bugly and LeakCanary are
        // started once, in the main process.
        if (AppUtils.isMainProcess(getApplication())) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(getApplication());     		// 初始化 JPush
            // JPush keeps at most 5 of this app's notifications at a time.
            JPushInterface.setLatestNotificationNumber(getApplication(), 5);

            initJpushNotification();

            // The registration id is stored in preferences under app_device_id and also used as
            // the push alias below.
            String registrationID = JPushInterface.getRegistrationID(getAppContext());
            SpUtils.put("app_device_id", registrationID);

            // 极光推送设置别名
            if(!SpUtils.get("IS_ALIAS", false)){
                JPushInterface.setAliasAndTags(getAppContext(), registrationID, null, null);
            }

            // Defaults to true, so push is stopped only after the user turns notices off; it runs
            // after init so the stop applies to the started service.
            if(!SpUtils.get("app_notice_key", true)) {
                JPushInterface.stopPush(getApplication());
            }

            // 腾信Bugly初始化设置
            initBuglySetting();
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);     // 初始化
            Bugly.setIsDevelopmentDevice(getApplication(), false);

            refWatcher = setupLeakCanary();
        }
    }

    public static BaseAppLike getMyAppLike() {
        return myAppLike;
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    /**
     * Registers the builder under id 1, with the launcher icon in the status bar.
     */
    private void initJpushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplication());
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;        //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为默认提示音
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * Ends the whole process at once with status 0; no activity lifecycle callbacks run first.
     */
    public static void quiteApplication() {
        System.exit(0);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Inside LeakCanary's own analyzer process this returns RefWatcher.DISABLED; otherwise it
     * installs LeakCanary on the application and returns its watcher.
     */
    protected RefWatcher setupLeakCanary() {
        return LeakCanary.isInAnalyzerProcess(getApplication()) ? RefWatcher.DISABLED : LeakCanary.install(getApplication());
    }
}

/*
 * Process-wide state set up once in onCreate: xUtils is initialized, then assets/app.properties is
 * copied into propertiesmap. BaseActivity adds each screen to activityList on create and removes
 * it on destroy, which lets finishAll and exit close every open screen at once. All four fields
 * are static and are read and written without locking.
 */
package com.dravevel.jingguan.base;

import android.app.Activity;
import android.app.Application;

import com.dravevel.jingguan.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils，读取assets/app.properties，管理打开的Activity
 */
public class IApplication extends Application {
    //当前在前台的Activity
    public static Activity mActivity;
    //主界面，外界通过它切换tab
    public static MainActivity mTabActivity;
    //assets/app.properties里的配置（cityName、region）
    public static Map<String, String> propertiesmap = new HashMap<>();
    //打开着的Activity
    private static List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because every activity's onCreate calls x.view().inject, which depends
        // on this setup.
        x.Ext.init(this);
        readProperties();
    }

    /**
     * 读取assets下的配置文件（UTF-8）
     */
    private void readProperties() {
        Properties properties = new Properties();
        try {
            InputStream in = getAssets().open("app.properties");
            // Reading through a UTF-8 reader keeps non-ASCII values such as city names intact;
            // Properties.load on a raw stream would decode them as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (IOException e) {
            // If the file is missing or unreadable, properties stays empty and propertiesmap gets
            // no entries; nothing is rethrown.
            e.printStackTrace();
        }
        for (String name : properties.stringPropertyNames()) {
            propertiesmap.put(name, properties.getProperty(name));
        }
    }

    public static void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, even if it is added
        // again.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        // Removing an activity that is not listed, for example after finishAll cleared the list,
        // does nothing.
        activityList.remove(activity);
    }

    /**
     * 关闭所有打开着的Activity
     */
    public static void finishAll() {
        // Loops over a copy, so any removeActivity reached while finishing cannot change the list
        // being iterated; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared right away; the later onDestroy callbacks then find nothing to remove.
        activityList.clear();
    }

    /**
     * 退出应用：关闭所有Activity，不再持有主界面
     */
    public static void exit() {
        finishAll();
        mActivity = null;
        mTabActivity = null;
    }
}

/*
 * Keeps a static list of activities that register and unregister themselves, so finishAll can end
 * every listed activity at once.
 */
package com.fenrelix.wlzx.common;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用来管理活动的类，可统一结束所有已登记的活动
 */

public class ActivityCollector {
    public static List<AppCompatActivity> sActivityList = new ArrayList<>();

    public static void addActivity(AppCompatActivity activity) {
        sActivityList.add(activity);
    }

    public static void removeActivity(AppCompatActivity activity) {
        sActivityList.remove(activity);
    }

    public static void finishAll() {
        // Activities already finishing are skipped, and finishAll removes nothing from the list;
        // entries leave only through removeActivity.
        for (AppCompatActivity activity : sActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

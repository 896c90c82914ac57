/*
 * Keeps one shared list of Activity objects so they can all be finished at once. getInstance must
 * run before Add, Remove or Close, because it creates the list along with the single instance.
 * Close polls until the list is empty, so a second call finds nothing to finish.
 */
package com.solvero.exejialid.model;

import android.app.Activity;

import java.util.LinkedList;

public class CloseMe {

    private static LinkedList<Activity> activities;
    private static CloseMe instance;

    private CloseMe() {
    }

    public static CloseMe getInstance() {
        if (instance == null) {
            instance = new CloseMe();
            activities = new LinkedList<>();
        }
        return instance;
    }

    public void Add(Activity activity) {
        activities.add(activity);
    }

    public void Remove(Activity activity) {
        activities.remove(activity);
    }

    public void Close() {
        while (activities.size() != 0) {
            Activity activity = activities.poll();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}

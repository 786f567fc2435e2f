/*
 * Static registry of open activities, guarded by synchronized methods. add and register call
 * addActivity, remove and unregister call removeActivity, and exitApp calls exitAll.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，用于退出程序时全部关闭
 */
public class ActivityTracker {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		// Null and already-registered activities are ignored, so registering twice needs only one
		// removal.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void add(Activity activity) {
		addActivity(activity);
	}

	public static void register(Activity activity) {
		addActivity(activity);
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void remove(Activity activity) {
		removeActivity(activity);
	}

	public static void unregister(Activity activity) {
		removeActivity(activity);
	}

	/**
	 * 关闭所有记录的Activity
	 */
	public static synchronized void exitAll() {
		// Works on a copy and clears the registry first, so the loop never iterates the list that
		// removeActivity changes, and activities that are already finishing are skipped.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void exitApp() {
		exitAll();
	}
}

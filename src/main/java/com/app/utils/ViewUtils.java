/*
 * Helpers around views and the main thread: posting work to a lazily created main-looper Handler,
 * setting backgrounds across API levels, adding and removing views through the WindowManager,
 * dp-to-px conversion and reading the top activity's simple class name. Posted actions are wrapped
 * so that an exception inside them is printed instead of propagated. addView first detaches the
 * view from any ViewGroup parent before adding it to the window.
 */
package com.app.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.List;

/**
 * View 公用接口
 */
public class ViewUtils {

	/** 主线程Handler */
	private volatile static Handler sMainHandler;

	/**
	 * Double-checked creation: the volatile field lets the unlocked first check see a fully built
	 * Handler, and the lock stops two threads from each creating one.
	 */
	private static void ensureHandler() {
		if(sMainHandler == null) {
			synchronized(ViewUtils.class) {
				if(sMainHandler == null)
					sMainHandler = new Handler(Looper.getMainLooper());
			}
		}
	}

	public static void post(Runnable action) {
		postDelayed(action, 0);
	}

	public static void postDelayed(Runnable action, long durationMs) {
		try {
			ensureHandler();
			// The SafeRunnable wrapper keeps an exception in the action from reaching the main
			// looper; a delay of 0 still queues behind pending messages.
			sMainHandler.postDelayed(new SafeRunnable(action), durationMs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Handler getHandler() {
		ensureHandler();
		return sMainHandler;
	}

	public static void setBackground(View view, Drawable drawable) {
		// setBackground exists from API 16 on; older devices use setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			view.setBackground(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	public static void addViewSafe(View view, ViewGroup.LayoutParams params, WindowManager wm) {
		try {
			wm.addView(view, params);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean addView(Context context, View view, ViewGroup.LayoutParams params) {
		boolean res = false;
		// Proceeds only when the view had no parent or was removed from its ViewGroup; a parent of
		// any other type stops the add.
		if (view != null && context != null && ViewUtils.detachFromParent(view)){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			ViewUtils.addViewSafe(view, params, wm);
			// true means the add was attempted; an exception inside addViewSafe is printed and the
			// result is still true.
			res = true;
		}
		return res;
	}

	/**
	 * Returns true when the view ends up without a ViewGroup parent, and false for a null view or
	 * a parent that is not a ViewGroup.
	 */
	public static boolean detachFromParent(View view){
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null) {
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(view);
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static void removeView(Context context, View view) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			ViewUtils.removeViewSafe(view, wm);
		}
	}

	public static void removeViewSafe(View view, WindowManager wm) {
		try {
			// Exceptions such as removing a view that is not attached to this window are caught
			// and ignored.
			wm.removeView(view);
		} catch (Exception e) {
		}
	}

	/**
	 * 根据手机分辨率从 dp 转成 px
	 */
	public static int dp2px(Context context,  int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives
		// (int)5.0 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	private static class SafeRunnable implements Runnable {
		private Runnable task;
		public SafeRunnable(Runnable action) {
			task = action;
		}

		@Override
		public void run() {
			try {
				task.run();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断是否在下注页面
	 */
	public static boolean isOnBettingPage(Context context) {
		String activityString = ViewUtils.getTopActivityName(context);
		String bettingString = "PK10_PlayActivity,KuanSanPlayActivity,CQSSCPlayActivity,SD_115_PlayActivity,PlayCartActivity,PayActivity,DialogActivity";

		// Matching is a substring test against the comma-separated list of activity names.
		return bettingString.contains(activityString);
	}

	/**
	 * 获取当前所在Activity
	 */
	public static String getTopActivityName(Context context) {
		String topActivityClassName = "";
		ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		// Asks for only the front task; its top activity's class name is cut to the part after the
		// last dot.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (!runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName().substring(topActivity.getClassName().lastIndexOf(".")+1);
			if (topActivity.getPackageName().equals(context.getPackageName())) {
			}
		}

		return topActivityClassName;
	}
}

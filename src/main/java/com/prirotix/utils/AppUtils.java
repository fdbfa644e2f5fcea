/*
 * Static helpers built on the global App state: they read the private "config" preferences, log
 * device and package details, detect the first launch of each installed version through the
 * App.aCache store, show or hide the soft keyboard, and strip spaces from text input. App.ctx and
 * App.aCache must be set up before these methods are called.
 */
package com.prirotix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prirotix.base.App;
import com.prirotix.base.Constants;

public class AppUtils {
	private final static String TAG = "AppUtils";

	/**
	 * 获取配置的SharedPreferences
	 *
	 * @return
	 */
	public static SharedPreferences getSharedPreferences() {
		// LoginUtils keeps the serialized user and the login flag in this private file.
		return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * 打印出手机信息
	 */
	public static void printPhoneInfo() {
		try {
			// App.isNativeToast is set here as a side effect. It becomes true only when the cached
			// value under Constants.ACACHE_TOAST equals that key string itself. Any later
			// exception is printed and swallowed, so the flag can be set even when nothing is
			// logged.
			App.isNativeToast = Constants.ACACHE_TOAST.equals(App.aCache.getAsString(Constants.ACACHE_TOAST));

			PackageManager manager = App.ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(App.ctx.getPackageName(), 0);
			String msg = "\n----------------------手机信息-------------------------";
			msg += "\n品牌: " + Build.BRAND;
			msg += "\n型号: " + Build.MODEL;
			msg += "\nCPU: " + Build.CPU_ABI;
			msg += "\nSDK: " + Build.VERSION.SDK;
			msg += "\nVERSION.RELEASE: " + Build.VERSION.RELEASE;
			msg += "\n----------------------应用信息-------------------------";
			msg += "\nApp.versionName: " + info.versionName;
			msg += "\nApp.versionCode: " + info.versionCode;
			msg += "\n生产环境: " + App.isProductionEnvironment;
			msg += "\n使用本地Toast: " + App.isNativeToast;

			LogUtil.defaultInfo(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取APP版本
	 *
	 * @return
	 */
	public static String getAppVersion() {
		String version = "";
		try {
			PackageManager manager = App.ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(App.ctx.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 判断该项目APP是否是第一次启动，通过比较APP版本
	 *
	 * @return
	 */
	public static boolean isFirstStart() {
		String appVersion = getAppVersion();
		String saveVersion = App.aCache.getAsString(Constants.ACACHE_APP_VERSION);
		// On a fresh install the saved version is null, so this returns true and stores the
		// current version. Later calls return true again only after the version name changes.
		if (appVersion.equals(saveVersion)) {
			return false;
		} else {
			App.aCache.put(Constants.ACACHE_APP_VERSION, appVersion);
			LogUtil.defaultInfo("软件第一次启动,当前appVersion = " + appVersion + " ，上次保存saveVersion = " + saveVersion);
			return true;
		}
	}

	// ***********************************************************************  软键盘监听和控制 BEGIN ***********************************************************************

	/**
	 * 显示软键盘
	 */
	public static void showSoftInput(View view) {
		view.requestFocus();
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏软键盘
	 */
	public static boolean hideSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no argument, isActive() is true when any view is active in the input method. Only
		// then is a hide request sent, and the return value reports whether it was sent.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			return true;
		} else
			return false;
	}

	/**
	 * 限制不能输入空格
	 *
	 * @param edit 消除空格
	 */
	public static void inputFilterSpace(EditText edit) {
		// The filters run in order: the length filter caps the content at 16 characters, and then
		// the anonymous filter strips spaces from each inserted piece of text.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {

			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
				Log.d(TAG, "src:" + src + ";start:" + start + ";end:" + end);
				Log.d(TAG, "dest:" + dest + ";dstart:" + dstart + ";dend:" + dend);
				// Returning null keeps the inserted text unchanged, which covers deletions, where
				// the source is empty.
				if (src.length() < 1) {
					return null;
				} else {
					char[] temp = src.toString().toCharArray();
					char[] result = new char[temp.length];
					int j = 0;
					for (int i = 0; i < temp.length; i++) {
						if (temp[i] != ' ') {
							result[j++] = temp[i];
						}
					}
					return String.valueOf(result).trim();
				}
			}
		}});
	}

	// *********************************************************************** 软键盘监听和控制 END ***********************************************************************
}

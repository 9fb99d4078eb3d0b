/*
 * Reads and writes a few user settings in a SharedPreferences file, one key per value: phone
 * number, password, guide and notification flags, and a message string. Every getter and setter
 * goes through getSettingNamePreferences, so they all share one file. getSettingPreferences opens
 * a second file that none of them touch. getSharedPreferences opens each file once per name and
 * caches it in a static map, so later calls reuse the first instance.
 */
package com.lanrevo.client.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanrevo.client.App;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtil {
	/*
	 * 按名字存值
	 */
	private static final String SAVE_USER_PHONE = "user_phone";
	private static final String SAVE_USER_PASSWORD = "user_psd";
	private static final String IS_START_GUIDE = "is_start_guide";
	private static final String IS_Notification_Click = "is_notification_click";
	private static final String MESSAGE = "Message";
	/**
	 * Keyed by file name only; filled lazily by getSharedPreferences and never emptied.
	 */
	private static final Map<String, SharedPreferences> sharedPreferencesMap = new HashMap<String, SharedPreferences>();

	/*
	 * 获取用户电话号码
	 */
	public static String getUserPhoneByPreferences() {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		// Returns an empty string when no phone number has been saved.
		return sharedPreferences.getString(SAVE_USER_PHONE, "");
	}

	/*
	 * 保存用户电话号码
	 */
	public static void setUserPhoneToPreferences(String info) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PHONE, info);
		// commit writes synchronously and blocks until the value is stored; its success result is
		// not checked.
		editor.commit();
	}

	/*
	 * 获取用户密码
	 */
	public static String getUserPsdByPreferences() {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		return sharedPreferences.getString(SAVE_USER_PASSWORD, "");
	}

	/*
	 * 保存用户密码
	 */
	public static void setUserPsdToPreferences(String info) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SAVE_USER_PASSWORD, info);
		editor.commit();
	}

	/*
	 * 获取是否点击过引导页
	 */
	public static Boolean getStartGuideByPreferences() {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		// Defaults to false until setStartGuideToPreferences stores a value.
		return sharedPreferences.getBoolean(IS_START_GUIDE, false);
	}

	/*
	 * 保存是否点击过引导页
	 */
	public static void setStartGuideToPreferences(boolean b) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_START_GUIDE, b);
		editor.commit();
	}

	/*
	 * 获取是否点击过通知栏
	 */
	public static Boolean getNotificationToPreferences() {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		// Reports false until a notification-click flag is saved.
		return sharedPreferences.getBoolean(IS_Notification_Click, false);
	}

	/*
	 * 保存是否点击过通知栏
	 */
	public static void setNotificationToPreferences(boolean b) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_Notification_Click, b);
		editor.commit();
	}

	/*
	 * 保存消息内容
	 */
	public static void setMessageToPreferences(String count) {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Whatever string is passed replaces the previous message; nothing is appended.
		editor.putString(MESSAGE, count);
		editor.commit();
	}

	/*
	 * 获取消息内容
	 */
	public static String getMessageToPreferences() {
		SharedPreferences sharedPreferences = getSettingNamePreferences();
		return sharedPreferences.getString(MESSAGE, "");
	}

	/**
	 * Needs App.getApplication() to be available, since the context comes from there rather than
	 * from the caller.
	 */
	public static SharedPreferences getSettingNamePreferences() {
		return getSharedPreferences(App.getApplication(),
				"happy_clean", 0);

	}

	public static SharedPreferences getSettingPreferences() {
		return getSharedPreferences(App.getApplication(), "appGame",
				0);
	}

	@SuppressLint("InlinedApi")
	public static SharedPreferences getSharedPreferences(Context ctx,
			String name, int mode) {
		// A cached file is returned as is, whatever context or mode is passed, so the first call
		// for a name fixes how it was opened.
		SharedPreferences sharedPreferences = sharedPreferencesMap.get(name);
		if (sharedPreferences == null) {

			/*
			 * SharedPreferences 在进程内是全局单例的，在进程内是多线程访问安全的，
			 * 在进程间是不安全的
			 */

			if (Build.VERSION.SDK_INT > 10) {
				// 10 以上的SDK
				sharedPreferences = ctx.getSharedPreferences(name,
						Context.MODE_MULTI_PROCESS);
			} else {
				// 10 及以下的SDK
				sharedPreferences = ctx.getSharedPreferences(name,
						Context.MODE_PRIVATE);
			}

			sharedPreferencesMap.put(name, sharedPreferences);
		}
		return sharedPreferences;
	}

}

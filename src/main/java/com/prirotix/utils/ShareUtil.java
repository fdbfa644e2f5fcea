/*
 * Reads and writes string settings in the private "pref_hardware" preferences, fetched on each
 * call from GlobalContext._context. The region name, isSelect and the longitude/latitude pair each
 * use a fixed key. Writes use commit, so they are stored synchronously before the setter returns.
 */
package com.prirotix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnovel.framework.common.context.GlobalContext;

public class ShareUtil {

	// the preference name of preference file
	private static final String PREFERENCE_NAME = "pref_hardware";
	private static final String REGION_NAME = "regionName";
	private static final String LONGITUDE = "Longitude";// 经度
	private static final String LATITUDE = "Latitude"; // 纬度
	private static final String IS_SELECT = "isSelect";

	public static final String VALUE_TURN_ON = "1";
	public static final String VALUE_TURN_OFF = "0";

	private static SharedPreferences getPreferences() {
		return GlobalContext._context
				.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void setValue(String key, String value) {
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor et = sp.edit();
		et.putString(key, value);
		et.commit();
	}

	public static String getStringValue(String key) {
		SharedPreferences sp = getPreferences();
		// Returns null when the key was never stored.
		return sp.getString(key, null);
	}

	public static String getStringValue(String key, String def) {
		SharedPreferences sp = getPreferences();
		return sp.getString(key, def);
	}

	/**
	 * get regionName
	 *
	 * @return
	 */
	public static String getRegionName() {
		String regionName = getStringValue(REGION_NAME);
		// Maps both a missing and an empty stored name to "", so callers never receive null.
		if (TextUtils.isEmpty(regionName)) {
			regionName = "";
		}
		return regionName;
	}

	/**
	 * save regionName
	 */
	public static void setRegionName(String regionName) {
		setValue(REGION_NAME, regionName);
	}

	public static void setIsSelect(String isSelect) {
		setValue(IS_SELECT, isSelect);
	}

	public static String getIsSelect() {
		return getStringValue(IS_SELECT);
	}

	/**
	 * 经纬度
	 */
	public static void setLogLat(double longitude, double latitude) {
		// Both coordinates go through one editor and one commit, so they are saved together as
		// decimal strings; String.valueOf(12.5) stores "12.5".
		SharedPreferences sp = getPreferences();
		SharedPreferences.Editor et = sp.edit();
		et.putString(LONGITUDE, String.valueOf(longitude));
		et.putString(LATITUDE, String.valueOf(latitude));
		et.commit();
	}

	public static String getLongitude() {
		return getStringValue(LONGITUDE);
	}

	public static String getLatitude() {
		return getStringValue(LATITUDE);
	}
}

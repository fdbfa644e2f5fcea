/*
 * Turns server JSON replies into entity classes with one shared Gson. Each decode method first
 * returns null for an empty reply, a null class, or a reply containing a fixed server error
 * phrase. It then parses the reply as a small envelope bean to read its marker, and only on
 * success parses the same text again as the requested class; otherwise it returns null. The
 * families differ in their marker: success plus status "0", flag 1, or res 1.
 */
package com.prirotix.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirotix.bean.DecodeFlagMsgBean;
import com.prirotix.bean.DecodeIsFlagBean;
import com.prirotix.bean.DecodeIsResBean;
import com.prirotix.bean.DecodeIsSuccessBean;
import com.prirotix.bean.DecodeMsgBean;

/**
 * Json解析类
 */
public class JsonUtil {
	private static Gson gson = new Gson();

	/**
	 * isShowToast returns false for any message containing one of these phrases.
	 */
	private static String[] arr_noToast = {"错误的售后申请,订单状态有误", "Value cannot be null"};

	/**
	 * 根据json返回实体类
	 *
	 * @param json
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		// Logs the class name and the raw JSON before every parse, including the envelope parses.
		LogUtil.defaultInfo(clazz.getSimpleName() + "\t" + json);
		return gson.fromJson(json, clazz);
	}

	public static <T> T decodeIsSuccessBean(String json, Class<T> clazz) {
		// Passes false for null and for the envelope classes themselves, and true for any other
		// class.
		if (clazz == null || clazz == DecodeIsSuccessBean.class || clazz == DecodeMsgBean.class) {
			return decodeIsSuccessBean(json, clazz, false);
		} else {
			return decodeIsSuccessBean(json, clazz, true);
		}
	}

	/**
	 * 服务器返回成功且status为0时解析为实体类，否则返回null
	 *
	 * @param <T>
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T decodeIsSuccessBean(String json, Class<T> clazz, boolean isNeedSave) {
		if (TextUtils.isEmpty(json) || clazz == null) {
			LogUtil.defaultInfo("String json or clazz is null");
			return null;
		}

		if (json.contains("抱歉，系统出错，程序员正在夜以继日的修复")) {
			return null;
		}

		T t = null;
		DecodeIsSuccessBean decodeSuccessBean = JsonUtil.fromJson(json, DecodeIsSuccessBean.class);
		// status is compared as the string "0", so a reply counts as successful only when success
		// is true and status is exactly "0".
		if (decodeSuccessBean.isSuccess() && decodeSuccessBean.getStatus().equals("0")) { // 只判断是否成功并且status是否等于0
			t = JsonUtil.fromJson(json, clazz);
		} else {
			DecodeMsgBean decodeMsgBean = JsonUtil.fromJson(json, DecodeMsgBean.class);
			if (decodeMsgBean.getMsg().contains("无效")) {

			}
			if (isShowToast(decodeMsgBean.getMsg())) {

			}
		}

		return t;
	}

	/**
	 * 后台返回的flag为1时解析为实体类，否则返回null
	 *
	 * @param json
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	public static <T> T decodeIsFlagBean(String json, Class<T> clazz) {
		if (clazz == null || clazz == DecodeIsFlagBean.class) {
			return decodeIsFlagBean(json, clazz, false);
		} else {
			return decodeIsFlagBean(json, clazz, true);
		}
	}

	public static <T> T decodeIsFlagBean(String json, Class<T> clazz, boolean isNeedSave) {
		T t = null;

		if (TextUtils.isEmpty(json) || clazz == null) {
			LogUtil.defaultInfo("String json or clazz is null");
			return null;
		}

		if (json.contains("抱歉，系统出错，程序员正在夜以继日的修复")) {
			return null;
		}

		DecodeIsFlagBean decodeIsFlagBean = JsonUtil.fromJson(json, DecodeIsFlagBean.class);
		if (decodeIsFlagBean.getFlag() == 1) { // 直接对比后台返回的flag值
			t = JsonUtil.fromJson(json, clazz);
		} else {
			DecodeFlagMsgBean decodeFlagMsgBean = JsonUtil.fromJson(json, DecodeFlagMsgBean.class);
			if (decodeFlagMsgBean.getMessage().contains("token无效")) {

			}
			if (isShowToast(decodeFlagMsgBean.getMessage())) {

			}
		}

		return t;
	}

	/**
	 * 后台返回的res为1时解析为实体类，否则返回null
	 *
	 * @param json
	 * @param clazz
	 * @param <T>
	 * @return
	 */
	public static <T> T decodeIsResBean(String json, Class<T> clazz) {
		if (clazz == null || clazz == DecodeIsResBean.class) {
			return decodeIsResBean(json, clazz, false);
		} else {
			return decodeIsResBean(json, clazz, true);
		}
	}

	public static <T> T decodeIsResBean(String json, Class<T> clazz, boolean isNeedSave) {
		T t = null;

		if (TextUtils.isEmpty(json) || clazz == null) {
			LogUtil.defaultInfo("String json or clazz is null");
			return null;
		}

		if (json.contains("抱歉，系统出错，程序员正在夜以继日的修复")) {
			return null;
		}

		DecodeIsResBean decodeIsResBean = JsonUtil.fromJson(json, DecodeIsResBean.class);
		if (decodeIsResBean.getRes() == 1) { // 直接对比后台返回的res值
			t = JsonUtil.fromJson(json, clazz);
		}

		return t;
	}

	/**
	 * 判断是否需要显示Toast
	 *
	 * @return
	 */
	private static boolean isShowToast(String str) {
		// Starts at true and becomes false at the first phrase contained in str, which ends the
		// loop. For "Value cannot be null here" it returns false. str must be non-null.
		boolean bShowToast = true;

		// 不显示Toast的
		for (String temp : arr_noToast) {
			if (bShowToast) {
				bShowToast = !str.contains(temp);
				if (!bShowToast) {
					break;
				}
			} else {
				break;
			}
		}

		return bShowToast;
	}
}

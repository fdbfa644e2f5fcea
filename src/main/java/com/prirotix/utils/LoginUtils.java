/*
 * Stores the logged-in User in the "config" preferences as Base64 of its Java serialization, next
 * to a "logged" flag. loadUser reverses this, and on any failure it clears both entries and
 * returns a new User instead of null.
 */
package com.prirotix.utils;

import android.content.SharedPreferences;
import android.util.Base64;

import com.prirotix.bean.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LoginUtils {
	/**
	 * 保存用户信息，如正常操作退出，改变登录状态，如异常退出，清空数据
	 *
	 * @param user
	 * @param isLogin 是否登录状态
	 */
	public static void saveUser(User user, boolean isLogin) {
		SharedPreferences sp = AppUtils.getSharedPreferences();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(user);
			// Base64.DEFAULT output can hold line breaks, and Base64.decode with the same flag in
			// loadUser accepts them.
			String userBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			sp.edit().putString("user", userBase64).apply();
			// loadUser reads the "user" key only while this flag is true.
			sp.edit().putBoolean("logged", isLogin).apply();
			baos.close();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Both entries are reset, so a later loadUser falls back to a new User.
			sp.edit().putString("user", "").apply();
			sp.edit().putBoolean("logged", false).apply();
		}
	}

	/**
	 * 获取登录用户信息
	 *
	 * @return
	 */
	public static User loadUser() {
		SharedPreferences sp = AppUtils.getSharedPreferences();
		// The flag defaults to true, so a stored user is read even if the flag was never written.
		String userBase64 = sp.getString(AppUtils.getSharedPreferences().getBoolean("logged", true) ? "user" : "", "");
		User user;
		try {
			byte[] base64 = Base64.decode(userBase64.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream ois = new ObjectInputStream(bais);
			user = (User) ois.readObject();
			bais.close();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
			sp.edit().putBoolean("logged", !true).apply();
			sp.edit().putString("user", "").apply();
			user = new User();
		}
		return user;
	}
}

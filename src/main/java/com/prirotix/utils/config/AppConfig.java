/*
 * Process-wide mutable static state: the current user, a photo path, a course id and a time value.
 */
package com.prirotix.utils.config;

import com.prirotix.bean.User;

public class AppConfig {
	public static String photoPath;
	public static User user = new User(); //当前用户对象
	public static String courseId;
	/**用来计算时间*/
	public static long spareTime;
}

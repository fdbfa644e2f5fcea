/*
 * Shared constants: a date picker id, request codes for picking or cropping a photo, the server
 * endpoint and root, and the path segments and file names for app storage, pictures and the local
 * database with its creation script.
 */
package com.prirotix.utils.config;

public class LibConstants {

	public static final int DATE_PICKER_ID = 0;

	
	/**
	 * The three request codes are distinct, so one activity-result handler can tell gallery,
	 * camera and crop results apart.
	 */
	public final static int PHOTO_PICKED_WITH_GALLERY = 9001;
	public final static int PHOTO_PICKED_WITH_CAMERA = 9002;
	public final static int CROPED_PHOTO = 9003;

	
	/**
	 * Not final, so these string values can be reassigned at runtime.
	 */
	public static String HTTP_HEAD = "http://203.0.113.80:8062/api/client.ashx";
	
	public static String SERVER_ROOT = "http://203.0.113.80:8062";
	
	public static String PICTURE_PATH = "picture";
	
	public static String FILE_SPLIT = "/";
	
	public static String PORTRAIT = "portrait.png";
	
	public static String TEMP_PATH = "temp";
	
	public static String APP_FILE_PATH = "jincaitong";
	
	public static String PICTURE = "picture";
	
	public static String DEFAULT_PIC_NAME = "image.jpg";
	
	public static String DB_PATH = "db";
	
	public static String DB_NAME = "jincaitong.db";
	
	public static String DB_CREATE_SQL_FILE = "sqls/create.sql";
	
}

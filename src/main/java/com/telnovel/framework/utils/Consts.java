/*
 * String constants shared by the framework; most read as snake_case key names for settings such as
 * caching and HTTP.
 */
package com.telnovel.framework.utils;

public class Consts {
    
	public static final String BASE_URL = "base_url"; 
	public static final String CACHE_ENABLE = "cache_enable"; 
	public static final String CACHE_UTILITY = "cache_utility"; 
	public static final String HTTP_REQUEST_FRAMEWORK = "http_request_framework";
	/**
	 * Unlike its neighbours, this value is a library name, not a snake_case key.
	 */
	public static final String ASYNC_HTTP_REQUEST_FRAMEWORK = "android-async-http";
    public static final String MEMORY_CACHE_UTILITY = "memory_cache_utility";
    public static final String MEMORY_CACHE_VALIDITY = "memory_cache_validity";
}

/*
 * Collects string keys and values shared across the app. These cover an intent extra name, update
 * and base-URL setting keys, ACache storage keys, debug log labels, WeChat payment settings, and
 * argument names for category search, product sorting and goods lists. Values are matched as plain
 * text, so changing one breaks lookups of anything already stored or passed under the old value.
 */
package com.prirotix.base;

/**
 * description: 常量
 */

public class Constants {
    /**
     * The value equals the name, as with the ACACHE keys. Two keys used in the same Intent or
     * cache must keep distinct values, or one entry overwrites the other.
     */
    public static final String INTENT_EXTRA_CLASS_NAME = "INTENT_EXTRA_CLASS_NAME";
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 系统设置 ============ /////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 检查更新
     */
    public static final String CHECK_UPDATE_URL = "check_update_url";
    /**
     * A final String field set from a literal is a compile-time constant, so the compiler copies
     * its value into every class that uses it. After a change, those classes must be rebuilt as
     * well.
     */
    public static final String ACACHE_APP_VERSION = "ACACHE_APP_VERSION";
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ 基本路径 ============ ///////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String BASE_URL_2 = "base_url2";
    /**
     * BASE_URL_2 and BASE_URL_3 hold key text, not an address.
     */
    public static final String BASE_URL_3 = "base_url3";
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ Toast ============ //////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String ACACHE_TOAST = "ACACHE_TOAST";
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////// ============ 日志 ============ //////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String LOG_DEBUG_CLOSE = "关闭调试";
    /**
     * Its value is Chinese label text rather than a key-style name like the keys around it.
     */
    public static final String LOG_DEBUG_OPEN = "打开调试";
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ ACache ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String ACACHE_USER_NAME = "ACACHE_USER_NAME";
    /**
     * Like the other ACACHE keys, its value must stay fixed so that entries saved under it earlier
     * can still be read.
     */
    public static final String ACACHE_EASE_ID = "ACACHE_EASE_ID";
    /**
     * Unlike the final constants, APP_ID, PARTNER_ID and APP_PAY_KEY are mutable statics. They are
     * not inlined, and any code can reassign them at runtime; every later read then sees the new
     * value.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String ACACHE_INDUSTRY_ZONE_SHOP_ID = "ACACHE_INDUSTRY_ZONE_SHOP_ID";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// ============ QQ、微信 ============ ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public static String APP_PAY_KEY = "YOUR_WECHAT_PAY_KEY";
    /*************************************用于无限分类传递参数的**********************************************/
    public static final String ARG_KEYWORDS = "arg_keyWords";
    /**
     * Each ARG key must keep a distinct value so that filters put into the same Bundle or Intent
     * do not overwrite each other.
     */
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_CATEGORY_ID = "arg_category_id";
    public static final String ARG_BRAND_ID = "arg_brand_id";
    public static final String ARG_ATTRIBUTES_ID = "arg_attributes";
    public static final String ARG_MAXSALEPRICE_ID = "arg_maxSalePrice";
    public static final String ARG_MINSALEPRICE_ID = "arg_minSalePrice";
    public static final String ARG_MINBUYCOUNT_ID = "arg_mInBuyCount";
    /**************************************用于商品排序传递参数的**************************************************/
    public static final String ARG_PRODUCT_SORT = "arg_product_sort";
    /**************************************用于商品列表传递参数的**************************************************/
    public static final String ARG_GOODS_SEARCH_BEAN = "arg_goods_search_bean";
}

/*
 * Stand-in for the ShareSDK entry class (the SDK cannot be had here): hands out a platform by
 * name (e.g. "Wechat", "WechatMoments", "QQ", "SinaWeibo").
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

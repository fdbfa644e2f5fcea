/*
 * Stand-in for the ShareSDK listener interface (the SDK cannot be had here). A platform reports
 * the outcome of a share to it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}

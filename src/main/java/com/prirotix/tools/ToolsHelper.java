package com.prirotix.tools;

import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prirotix.utils.JsonHelper;
import com.prirotix.utils.PicUtil;

public class ToolsHelper {

    /**
     * @return the parsed object, or null when the text is not JSON of that shape
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return JsonHelper.getInstance().getObject(json, clazz);
    }

    public static DisplayImageOptions buldDefDisplayImageOptions() {
        return PicUtil.buldDefaultDisplayImageOptions();
    }

    public static void setShopType(TextView textView, String shopType) {
        textView.setText(shopType);
    }
}

/*
 * Turns the picked photo into the user's portrait. Once the base class has saved the photo, it
 * sends the image to the server as Base64 together with the login token in a POST request. A reply
 * with status "0" and success true shows the server message and closes the screen. Any other reply
 * shows the message and stays open.
 */
package com.prirotix.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.base.App;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.utils.HttpUtils;
import com.prirotix.utils.PicUtil;
import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;

import java.io.File;
import java.util.HashMap;

public class PickPortraitActivity extends PickPhotoActivity {

    @Override
    protected void afterSavePhoto() {
        upload();
    }

    public interface OnSuccessListener {
        public void success();
    }

    private void upload() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("token", UserInfo.getLoginToken());
        // picPath was set by the base class before afterSavePhoto called upload.
        requestParams.put("photo", getBase64StrByFile(picPath));
        HttpUtils.startRequest("base_url3", "common/MBUser/UpdateUserPhoto", requestParams,
                new HttpRequestCallback() {

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onRequestCanceled() {
                    }

                    @Override
                    public void onRequestSucceeded(String content) {
                        Log.e("content", content);
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Both checks must pass; status is compared as a string, and the msg field
                        // is shown in either case.
                        if (jsonObject.getString("status").equals("0")
                                && jsonObject.getBoolean("success")) {
                            App.showToast(jsonObject.getString("msg"));
                            PickPortraitActivity.this.finish();

                        } else {
                            App.showToast(jsonObject.getString("msg"));
                        }
                    }

                    // Failure, timeout, cancel and no-network callbacks are empty, so the user
                    // sees no feedback in those cases.
                    @Override
                    public void onRequestFailed(String errorMsg) {
                    }

                    @Override
                    public void onRequestFailedNoNetwork() {
                    }

                    @Override
                    public void onPrepare() {
                    }
                }, HttpRequestUtils.RequestType.POST);
    }

    private String getBase64StrByFile(String filePath) {
        Bitmap pic = BitmapFactory.decodeFile(filePath);
        return PicUtil.Bitmap2StrByBase64(pic);
    }

    protected void deleteFile() {
        // The File is built from the temp name alone, with no directory prefix, and is deleted
        // only if it exists.
        File file = new File(getTempImageName());
        if (file.exists()) {
            file.delete();
        }
    }
}

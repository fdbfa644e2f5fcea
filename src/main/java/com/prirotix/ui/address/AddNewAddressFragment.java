/*
 * Collects a delivery address in four fields and posts it, with the login token, to the path from
 * savePath. Validation, parameter building and reply handling live in save, while savePath and
 * putParams are where a subclass changes the endpoint and adds fields. A good reply sets
 * RESULT_SAVED on the host activity and closes it; a status of -2 logs the user out and opens the
 * login screen.
 */
package com.prirotix.ui.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

/**
 * 新增收货地址: name, phone, region (typed as text) and street. On success the
 * screen returns result 6854, which makes MyAddressFragment reload.
 */
public class AddNewAddressFragment extends ABaseFragment {

    /**
     * Set on the host activity so the launching fragment knows an address was saved; any other
     * close leaves the activity's default result.
     */
    public static final int RESULT_SAVED = 6854;

    @ViewInject(id = R.id.address_name)
    EditText mName;
    @ViewInject(id = R.id.address_phone)
    EditText mPhone;
    @ViewInject(id = R.id.address_region)
    TextView mRegion;
    @ViewInject(id = R.id.address_street)
    EditText mStreet;
    @ViewInject(id = R.id.address_save)
    Button mSave;

    /**
     * Opened for a result so the caller can react to RESULT_SAVED under its reqCode.
     */
    public static void launch(Fragment srcFragment, int reqCode) {
        FragmentContainerActivity.launchForResult(srcFragment, AddNewAddressFragment.class, null, true, reqCode);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_address_edit;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("新增收货地址");
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Endpoint of the save; a subclass overrides it to post elsewhere.
     */
    protected String savePath() {
        return "common/MBUser/AddMyAddress";
    }

    /**
     * Called after the base fields are put, so a subclass can add keys or replace one of the five.
     */
    protected void putParams(HashMap<String, String> params) {
    }

    private void save() {
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String region = mRegion.getText().toString().trim();
        String street = mStreet.getText().toString().trim();
        // All four fields are required after trimming, so a space-only entry counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(region) || TextUtils.isEmpty(street)) {
            App.showToast("信息填写不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getLoginToken());
        params.put("receiverperson", name);
        params.put("receiverphone", phone);
        params.put("regionname", region);
        params.put("street", street);
        putParams(params);
        startRequest("base_url3", savePath(), params, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                // The reply is read as JSON: msg is shown whatever the outcome, and success with
                // status decide what follows.
                JSONObject jsonObject = JSON.parseObject(str);
                App.showToast(jsonObject.getString("msg"));
                if (jsonObject.getBoolean("success") && jsonObject.getIntValue("status") == 0) {
                    getActivity().setResult(RESULT_SAVED);
                    getActivity().finish();
                } else if (jsonObject.getIntValue("status") == -2) {
                    UserInfo.logout();
                    LoginFragment.launch(getActivity());
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}

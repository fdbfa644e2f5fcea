/*
 * Completes a personal account registration using the phone and password handed in by the
 * launching fragment, plus an optional referrer phone. It is launched for a result with request
 * code PERSON. Phone and password come from the arguments on first creation and from the saved
 * state after recreation. On a success reply it sets RESULT_OK and finishes, which lets the caller
 * react through its activity result.
 */
package com.prirotix.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirotix.R;
import com.prirotix.base.App;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonRegisterFragment extends ABaseFragment{
    @ViewInject(id = R.id.btn_register_person_next)
    Button mNext;
    /**
     * These are not edited on this screen. They are restored in onCreate and saved in
     * onSaveInstanceState, so they survive the fragment being recreated.
     */
    private String phone;
    private String password;
    @ViewInject(id=R.id.edit_register_person_recommend)
    EditText mRecommend;

    /**
     * Passes phone and password through FragmentArgs and starts the container for a result, so the
     * caller's onActivityResult receives request code PERSON.
     */
    public static void launch(Fragment fragment,String phone,String password){
        FragmentArgs args = new FragmentArgs();
        args.add("phone",phone);
        args.add("password",password);
        FragmentContainerActivity.launchForResult(fragment, PersonRegisterFragment.class, args, PERSON);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, takes priority over the launch arguments.
        phone=savedInstanceState == null ? getArguments().getString("phone") : savedInstanceState.getString("phone");
        password=savedInstanceState == null ? getArguments().getString("password") : savedInstanceState.getString("password");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone", phone);
        outState.putString("password", password);
    }

    /**
     * The request code used by launch. It is public so the launching fragment can match it in
     * onActivityResult.
     */
    public static  int PERSON=10;
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_register_person;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
    }

    private void registerUser() {
        HashMap<String,String>requestParams=new HashMap<>();
        requestParams.put("phone",phone);
        requestParams.put("password",password);
        // Every request from this screen sends the fixed value "10" under the key userytpe.
        requestParams.put("userytpe","10");
        // The referrer field is optional, so an empty string is sent when it is left blank.
        requestParams.put("refereePhone",mRecommend.getText().toString());
        startRequest("base_url3", "common/MBUser/RegisterUser", requestParams, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String responseBean) {
                super.onSuccess(responseBean);
                if (responseBean != null) {
                    try {
                        JSONObject jsonObject =new JSONObject(responseBean);
                        if(jsonObject.has("success")){
                            // Success needs both success true and an integer status of 0. Anything
                            // else shows the server message, and a reply without a success key
                            // shows nothing.
                            if(jsonObject.getBoolean("success")&&jsonObject.getInt("status")==0){
                                App.showToast("注册成功");
                                // Setting RESULT_OK before finish makes the result reach the
                                // launching fragment.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }else{
                                App.showToast(jsonObject.getString("msg"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}

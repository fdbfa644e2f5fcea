/*
 * Shows the user's profile, meaning the avatar and nickname, and sends taps to the portrait picker
 * or to the nickname editor. Every `onResume` posts the login token to fetch the profile. When the
 * reply succeeds with status 0, its `msg` string is parsed again into a `User`. The photo path is
 * then made absolute, the user is saved through `LoginUtils`, and the avatar and nickname are
 * displayed. Because loading happens on resume and not in `requestData`, changes made on the
 * screens opened from here appear when the user comes back.
 */
package com.prirotix.ui.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.MineModel;
import com.prirotix.bean.User;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.activity.PickPortraitActivity;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.fragment.UpdateNickNameFragment;
import com.prirotix.utils.FileUtil;
import com.prirotix.utils.LoginUtils;
import com.prirotix.utils.config.LibConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;

public class MeDetailFragment extends ABaseFragment implements View.OnClickListener{
    @ViewInject(id = R.id.me_avatar)
    ImageView personImg;
    @ViewInject(id = R.id.personal_nick_name)
    TextView nickName;
    @ViewInject(id = R.id.person_lay)
    LinearLayout personalLay;
    @ViewInject(id = R.id.nick_lay)
    LinearLayout nickLay;
    private String nickNameArg;
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MeDetailFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_me_detail;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // Both rows share this fragment as their listener and are told apart by view id in
        // `onClick`.
        personalLay.setOnClickListener(this);
        nickLay.setOnClickListener(this);
        nickNameArg=getArguments().getString("nickName");

        getActivity().setTitle("个人资料");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume","onResume");
        // The request is sent on every resume, so the profile is fetched again each time this
        // screen becomes visible.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getLoginToken());
        startRequest("base_url3", "common/MBUser/GetMeInfo", params, new BaseHttpRequestTask<String>() {
            @Override
            public String parseResponseToResult(String str) {
                return str;
            }
            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);
                MineModel mineModel = ToolsHelper.parseJson(str,MineModel.class);
                // The reply is parsed in two steps: the outer model carries `success`, `status`
                // and a `msg` string, and that string is itself JSON for the `User`. A null at
                // either step leaves the screen as it was.
                if(mineModel != null && mineModel.isSuccess()){
                    if(mineModel.getStatus() == 0){
                        User user = ToolsHelper.parseJson(mineModel.getMsg(),User.class);
                        if(user != null){
                            Log.e("MEFragemnt",user.toString());
                            Log.e("dizhie","http://203.0.113.20:51022/" + user.getUserPhoto());
                            // The relative photo path is replaced by a full URL before saving, so
                            // the `User` stored through `LoginUtils` and the image loader both get
                            // the absolute address.
                            user.setUserPhoto("http://203.0.113.10:51022/" + user.getUserPhoto());
                            LoginUtils.saveUser(user, true);
                            Log.e("loadUser",LoginUtils.loadUser().toString());
                            Log.e("personImg",user.getUserPhoto());
                            ImageLoader.getInstance().displayImage(user.getUserPhoto(), personImg);
                            Log.e("nickName",user.getNickName());
                            nickName.setText(user.getNickName());

                        }

                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Only calls the base method; this screen loads its data in `onResume`.
     */
    @Override
    public void requestData() {
        super.requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.person_lay://头像修改
                Intent intent = new Intent(getActivity(), PickPortraitActivity.class);
                // The picker receives a temporary file path, built from the temp directory plus
                // the default picture name, as an extra.
                intent.putExtra("tempPath", FileUtil.getTempPath() + LibConstants.DEFAULT_PIC_NAME);
                startActivity(intent);
                break;
            case R.id.nick_lay://昵称修改
                UpdateNickNameFragment.launch(getActivity());
                break;
        }
    }
}

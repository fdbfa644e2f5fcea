/*
 * Loads the signed-in user's comments into a list, or shows a server text in the list's place. The
 * requestData override calls getData, which posts the login token to the comment endpoint.
 * onSuccess then branches on the raw JSON string. The list view and the empty-state text view take
 * turns being visible, depending on the response status.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.adapter.Information.CommentsAdapter;
import com.prirotix.bean.Information.Comment;
import com.prirotix.ui.base.UserInfo;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;
import java.util.List;

public class MyCommentFragment extends ABaseFragment {
    private CommentsAdapter mAdapter;
    private List<Comment> commentList;
    @ViewInject(id = R.id.comment_listView)
    ListView mListView;
    @ViewInject(id = R.id.comment_no)
    TextView commentNo;
    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        // Passes empty arguments; the fragment needs none because the token is read from UserInfo
        // when the request is built.
        FragmentContainerActivity.launch(activity, MyCommentFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("我的评论");
    }

    @Override
    public void requestData() {
        super.requestData();
        getData();
    }

    public void getData() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", UserInfo.getLoginToken());
        // Keeps the body as a raw string so onSuccess can branch on the status field before
        // mapping anything to Comment objects.
        startRequest("base_url3", "common/MBUser/getMyComment", requestParams, new BaseHttpRequestTask<String>() {

            @Override
            public String parseResponseToResult(String content) {
                return content;
            }

            @Override
            protected void onSuccess(String str) {
                Log.i("TAG1122",str+"----产品评价");
                JSONObject jsonObject=JSON.parseObject(str);
                // Success true with status "0" means msg holds an array; it is serialized back to
                // text and parsed into Comment objects.
                if (jsonObject.getBoolean("success")&&jsonObject.getString("status").equals("0")){
                    commentList=JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(),Comment.class);
                    // A fresh adapter is built on each successful load, so repeated calls replace
                    // the list rather than append to it.
                    mAdapter = new CommentsAdapter(getActivity(),commentList);
                    mListView.setAdapter(mAdapter);
                    mListView.setVisibility(View.VISIBLE);
                    // Clears any earlier empty-state text so it does not show alongside the list.
                    commentNo.setText("");
                }else if (jsonObject.getBoolean("success")&&jsonObject.getString("status").equals("1")){
                    mListView.setVisibility(View.GONE);
                    commentNo.setText(jsonObject.getString("msg"));
                }
            }

        }, HttpRequestUtils.RequestType.POST);
    }
}

/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh, paged list loaded by POST
 * from common/MBUser/GetMyAddress, and switches between a browse mode and a delete mode from the
 * action-bar menu. The flag mEditMode is shared by every part: refreshViewByEditMode relabels the
 * menu and the bottom button, and each row reads the flag to show either a checkbox or an arrow.
 * In browse mode the bottom button opens the add form and a row tap opens the update form, both
 * under REQUEST_CODE, and onActivityResult reloads the list when a form returns RESULT_SAVED. In
 * delete mode a row tap marks one item as selected, and the button posts that item's id to
 * DeleteMyAddress, then leaves delete mode and pulls a refresh.
 */
package com.prirotix.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.CartOrderAddressResponse;
import com.prirotix.bean.DefResponseBean2;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.APullToRefreshListFragment;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.adapter.ABaseAdapter;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ARefreshFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货地址
 */
public class MyAddressFragment extends APullToRefreshListFragment<CartOrderAddressResponse.AddressInfo> {

    /**
     * The framework sends this button's taps to the method named in click, so renaming OnClick
     * means changing this string too.
     */
    @ViewInject(click = "OnClick", id = R.id.submit)
    private Button mBtnSubmit;

    /**
     * Keeps the menu view handed to onPrepareActionbarMenu so that refreshViewByEditMode can
     * relabel it later.
     */
    private TextView mActionBarMenu;
    /**
     * False means browse mode and true means delete mode; OnClick, onItemClick and each row's
     * bindingData all branch on it.
     */
    private boolean mEditMode = false;

    private List<CartOrderAddressResponse.AddressInfo> addressList;

    /**
     * Put as true in the result intent by onBackClick, so the caller can tell that this screen was
     * closed with back.
     */
    public static final String KEY_IS_BACK_FINISH = "is_back_finish";
    public static final String KEY_SELECTED_ADDRESS = "selected_addr";

    /**
     * Opens this fragment in a container activity with no arguments, and its result comes back to
     * srcFragment under reqCode.
     */
    public static void launch(Fragment srcFragment, int reqCode) {
        FragmentContainerActivity.launchForResult(srcFragment, MyAddressFragment.class, null, true, reqCode);
    }

    @Override
    public void onPrepareActionbarMenu(TextView menu, Activity activity) {
        menu.setText("编辑");
        mActionBarMenu = menu;
        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode, and the labels and rows then follow it.
                mEditMode = !mEditMode;
                refreshViewByEditMode();
            }
        });
    }

    /**
     * Delete mode shows "完成" and "确认删除", and browse mode shows "编辑" and "新增收货地址".
     * notifyDataSetChanged rebinds every row so the checkboxes and arrows match the new mode.
     */
    private void refreshViewByEditMode() {
        if (mEditMode) {
            mActionBarMenu.setText("完成");
            mBtnSubmit.setText("确认删除");
        } else {
            mActionBarMenu.setText("编辑");
            mBtnSubmit.setText("新增收货地址");
        }
        notifyDataSetChanged();
    }


    @Override
    protected int inflateContentView() {
        return R.layout.frag_layout_cartorder_address;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);

        getActivity().setTitle("收货地址");

        // A freshly built view always starts in browse mode.
        mEditMode = false;
        refreshViewByEditMode();
    }

    private PullToRefreshListView mRefreshListView;

    @Override
    protected void setInitPullToRefresh(ListView lv, PullToRefreshListView plv,
                                        Bundle savedInstanceState) {
        // Only pull-down refresh is on. The view is kept so the delete handler can call
        // setRefreshing to reload after a delete.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView = plv;
    }

    @Override
    protected ABaseAdapter.AbstractItemView<CartOrderAddressResponse.AddressInfo> newItemView() {
        return new AddressInfoItemView();
    }

    @Override
    protected void requestData(RefreshMode mode) {
        String token = UserInfo.getLoginToken();
        // With no login token the request is skipped and the login screen opens instead.
        if (TextUtils.isEmpty(token)) {
            LoginFragment.launch(getActivity());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The page number comes from the base class; for a full refresh it starts at
        // getFirstPageIndex, which is 1.
        params.put("Page", String.valueOf(getNextPage(mode)));

        startRequest("base_url3", "common/MBUser/GetMyAddress", params, new PagingTask<CartOrderAddressResponse>(mode) {
            @Override
            public CartOrderAddressResponse parseResponseToResult(String content) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                // addressList is filled only when success is true and status is the string "0".
                if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    addressList = JSON.parseArray(jsonObject.getJSONArray("msg").toJSONString(), CartOrderAddressResponse.AddressInfo.class);
                }

                CartOrderAddressResponse bean = ToolsHelper.parseJson(content, CartOrderAddressResponse.class);
                // When parsing yields null, an empty bean with an empty msg list is returned, so
                // parseResult hands the list an empty result rather than null.
                if (bean == null) {
                    bean = new CartOrderAddressResponse();
                    bean.setMsg(new ArrayList<CartOrderAddressResponse.AddressInfo>());
                    Log.e("beanList", bean.toString());
                }
                return bean;
            }

            @Override
            protected List<CartOrderAddressResponse.AddressInfo> parseResult(CartOrderAddressResponse data) {
                return data.getMsg();
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    @Override
    protected void configRefresh(RefreshConfig refreshConfig) {
        refreshConfig.minResultSize = 10;
    }

    @Override
    public int getFirstPageIndex() {
        // The server's Page parameter counts from 1, not from 0.
        return 1;
    }

    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (mEditMode) {
                    CartOrderAddressResponse.AddressInfo addressInfo = null;
                    // Takes the first selected item in adapter order. onItemClick clears all other
                    // flags, so there is at most one.
                    for (CartOrderAddressResponse.AddressInfo info : getAdapterItems()) {
                        if (info.isSelected()) {
                            addressInfo = info;
                            break;
                        }
                    }

                    // With nothing selected, a toast is shown and no request is sent.
                    if (addressInfo == null) {
                        App.showToast("请选择地址!");
                        break;
                    }

                    String addrId = String.valueOf(addressInfo.getAddressId());

                    String token = UserInfo.getLoginToken();
                    if (TextUtils.isEmpty(token)) {
                        LoginFragment.launch(getActivity());
                        break;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("addressid", addrId);
                    startRequest("base_url3", "common/MBUser/DeleteMyAddress", params, new HttpRequestHandler() {
                        @Override
                        public void onRequestFinished(ResultCode resultCode, String result) {
                            switch (resultCode) {
                                case success:
                                    DefResponseBean2 bean = ToolsHelper.parseJson(result, DefResponseBean2.class);
                                    if (bean != null) {
                                        // Status 0 means the delete worked: the list leaves delete
                                        // mode and pulls a fresh copy from the server.
                                        if (bean.getStatus() == 0) {
                                            mEditMode = false;
                                            refreshViewByEditMode();
                                            mRefreshListView.setRefreshing();
                                            // This break leaves the switch, so a successful delete
                                            // skips the failure toast below.
                                            break;
                                        }
                                    }

                                    App.showToast("删除失败!");
                                    break;
                                // A cancelled request shows nothing.
                                case canceled:
                                    break;
                                default:
                                    // For any other result code, the result text itself is shown
                                    // as the toast.
                                    App.showToast(result);
                                    break;
                            }
                        }
                    }, HttpRequestUtils.RequestType.POST);
                } else {
                    // In browse mode the button opens the add form. Its result comes back through
                    // onActivityResult.
                    AddNewAddressFragment.launch(this, REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Shared by the add and update forms, so onActivityResult treats a save from either one in the
     * same way.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is matched against item indexes. For example, tapping a row
        // with id 2 selects item 2 and clears every other item.
        int selPos = (int) id;
        if (mEditMode) {
            for (int i = 0; i < getAdapterItems().size(); i++) {
                if (selPos == i) {
                    getAdapterItems().get(i).setIsSelected(true);
                } else {
                    getAdapterItems().get(i).setIsSelected(false);
                }
            }
            notifyDataSetChanged();
        } else {
            FragmentArgs fragmentArgs = new FragmentArgs();
            // In browse mode the tapped item is passed to the update form under the key "address".
            CartOrderAddressResponse.AddressInfo addressInfo = (CartOrderAddressResponse.AddressInfo) parent.getItemAtPosition(position);
            fragmentArgs.add("address",addressInfo);
            UpdateAddressFragment.launch(this, REQUEST_CODE,fragmentArgs);
        }
    }

    @Override
    public boolean onBackClick() {
        // Back always returns RESULT_OK with KEY_IS_BACK_FINISH set and closes the host activity.
        // Returning true tells the framework that the back press was handled.
        Intent intent = new Intent();
        intent.putExtra(KEY_IS_BACK_FINISH, true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Only RESULT_SAVED from a form reloads the list. Any other result leaves the list as
            // it is.
            if (resultCode == AddNewAddressFragment.RESULT_SAVED) {
                // Leaves delete mode before reloading so the reloaded rows show arrows, not
                // checkboxes.
                mEditMode = false;
                refreshViewByEditMode();
                requestData();
            }
        }
    }

    /**
     * Binds one address row. As an inner class it reads the fragment's mEditMode on every bind.
     */
    class AddressInfoItemView extends ABaseAdapter.AbstractItemView<CartOrderAddressResponse.AddressInfo> {

        @Override
        public int inflateViewId() {
            return R.layout.address_list_item;
        }

        @ViewInject(id = R.id.name)
        private TextView mTvName;
        @ViewInject(id = R.id.phone)
        private TextView mTvPhone;
        @ViewInject(id = R.id.address)
        private TextView mTvAddress;

        @ViewInject(id = R.id.select)
        private CheckBox mCkSelected;

        @ViewInject(id = R.id.arrow_right)
        private ImageView mImgArrowRight;

        @Override
        public void bindingData(View convertView, CartOrderAddressResponse.AddressInfo data) {
            mTvName.setText(data.getReceiverPerson());
            mTvPhone.setText(data.getReceiverPhone());

            String addr = data.getAddress();
            // The default address gets the prefix "[默认]", so "Main St" would show as "[默认]Main
            // St".
            if(data.isIsDefault()) {
                addr = "[默认]" + addr;
            }
            mTvAddress.setText(addr);

            // In delete mode the arrow hides and the checkbox shows the item's selected flag,
            // which onItemClick sets. Browse mode does the reverse.
            if (mEditMode) {
                mImgArrowRight.setVisibility(View.GONE);
                mCkSelected.setVisibility(View.VISIBLE);

                mCkSelected.setChecked(data.isSelected());
            } else {
                mImgArrowRight.setVisibility(View.VISIBLE);
                mCkSelected.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows shipment tracking for one order. `launch` packs the order id and an image path into the
 * fragment arguments, and `onCreate` restores them from those arguments or from saved state.
 * `layoutInit` then loads the image, and `requestData` posts the token and order id. A successful
 * reply fills the carrier and order-number labels and the tracking list. The `list` field is
 * shared by the response callback and the adapter: each successful reply clears and refills it,
 * then sets a fresh adapter. Status -1 only shows the server message; status -2 also logs the user
 * out and opens the login screen.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.LogisticsInfo;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.login.LoginFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsDetailFragment extends ABaseFragment {
    @ViewInject(id = R.id.logistics_way)
    private TextView wayText;
    @ViewInject(id = R.id.logistics_indent_number)
    private TextView indentNumberText;
    @ViewInject(id = R.id.logistics_imageview)
    private ImageView imageView;
    @ViewInject(id = R.id.logistics_listview)
    private ListView listView;
    /**
     * Backing data for `LogisticsInfoAdapter`. It is emptied and refilled only in the success
     * branch of `requestData`, so it holds the steps of the latest successful reply.
     */
    private List<LogisticsInfo.LogisticsBean.ExpressDataInfo> list =new ArrayList<>();
    private String orderId ;
    private String ImageUrl;
    /**
     * The argument keys written here must match the ones `onCreate` reads back, since nothing else
     * passes the order id into this fragment.
     */
    public static void launch(FragmentActivity activity,String orderId,String ImageUrl) {
        FragmentArgs args = new FragmentArgs();
        args.add("orderId", orderId);
        args.add("ImageUrl",ImageUrl);
        FragmentContainerActivity.launch(activity, LogisticsDetailFragment.class, args, true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.activity_logistics_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the launch arguments. After the fragment is
        // recreated they come from the bundle written in `onSaveInstanceState`, so both keys must
        // be saved there as well.
        orderId = (savedInstanceState == null) ? getArguments().getString("orderId") : savedInstanceState.getString("orderId");
        ImageUrl = (savedInstanceState == null ? getArguments().getString("ImageUrl"): savedInstanceState.getString("ImageUrl"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Strings are stored with `putSerializable` but read back with `getString` in
        // `onCreate`, which works because the stored objects are Strings.
        outState.putSerializable("orderId", orderId);
        outState.putSerializable("ImageUrl", ImageUrl);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("物流信息");
        // The image path is relative and is prefixed with a fixed host before loading. When no
        // path was passed, the image view keeps its layout default.
        if (ImageUrl != null){
            ImageLoader.getInstance().displayImage("http://203.0.113.10:51022/"+ImageUrl,imageView);
        }

    }
    @Override
    public void requestData() {
        super.requestData();
        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("token", UserInfo.getLoginToken());
        requestParams.put("orderid",orderId);
        // The POST goes to the server registered under the "base_url3" key, sending the login
        // token and the order id.
        startRequest("base_url3", "common/MBUser/GetExpressDataInfo", requestParams, new HttpRequestCallback() {
            // All callbacks except success are empty, so a failure, timeout or cancel leaves the
            // screen unchanged and shows no message.
            @Override
            public void onPrepare() {

            }

            @Override
            public void onRequestFailed(String errorMsg) {

            }

            @Override
            public void onRequestFailedNoNetwork() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onRequestCanceled() {

            }

            @Override
            public void onRequestSucceeded(String content) {
                Log.i("TAG1122", content + "---------物流信息");
                JSONObject jsonObject = JSON.parseObject(content);
                // Branches are chosen by the pair of `success` and `status`. Any combination not
                // listed, such as `success` true with status "1", changes nothing on screen.
                if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-1")) {
                    App.showToast(jsonObject.getString("msg"));
                } else if (!jsonObject.getBoolean("success") && jsonObject.getString("status").equals("-2")) {
                    App.showToast(jsonObject.getString("msg"));
                    // Status -2 clears the stored login before opening the login screen, so the
                    // next request starts without the old token.
                    UserInfo.logout();
                    LoginFragment.launch(getActivity());
                } else if (jsonObject.getBoolean("success") && jsonObject.getString("status").equals("0")) {
                    LogisticsInfo logisticsInfo = ToolsHelper.parseJson(content, LogisticsInfo.class);
                    if (logisticsInfo != null) {
                        // Only the first element of `msg` is shown; any further entries in the
                        // reply are ignored.
                        wayText.setText("承运来源：" + logisticsInfo.getMsg().get(0).getExpressName());
                        indentNumberText.setText("订单编号：" + logisticsInfo.getMsg().get(0).getOrderId());
                        list.clear();
                        list.addAll(logisticsInfo.getMsg().get(0).getExpressDataInfo());
                        // A new adapter is attached on every successful reply instead of notifying
                        // the existing one, so the list always redraws from the refilled `list`.
                        listView.setAdapter(new LogisticsInfoAdapter());
                    }
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
    /**
     * Caches the row's text view on the recycled row view, so `getView` avoids repeating
     * `findViewById` when a row is reused.
     */
    private class ViewHolder {
        TextView content;
    }
    private class LogisticsInfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list offers no recycled view; otherwise the holder
            // stored in the view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.logistics_list_item, null);
                holder.content = (TextView) convertView.findViewById(R.id.logistics_content_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(list.get(position).getContent());
            return convertView;
        }
    }
}

/*
 * Shows the platform service agreement: the title is set when the layout is built, and requestData
 * posts a request with no parameters to GetManagement and renders the HTML from the reply in the
 * WebView.
 */
package com.prirotix.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.AgreementBean;
import com.prirotix.tools.ToolsHelper;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

public class WebFragment extends ABaseFragment {
    @ViewInject(id = R.id.webview)
    WebView mWeb;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_webview;
    }

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, WebFragment.class, args,true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("五金平台服务协议");
    }

    @Override
    public void requestData() {
        // Passes null for the parameters, so only the path selects what is fetched.
        startRequest("base_url3", "common/MBUser/GetManagement", null, new HttpRequestHandler() {

            @Override
            public void onRequestFinished(ResultCode resultCode, String result) {

                switch (resultCode) {
                    case success:
                        // The result is null-checked below, so a reply that does not map to
                        // AgreementBean is skipped.
                        AgreementBean responseBeans = ToolsHelper.parseJson(result, AgreementBean.class);
                        if (responseBeans != null && responseBeans.getStatus() == 0) {
                            // Sets the WebView's default text encoding to UTF-8, matching the
                            // charset given in the load call.
                            mWeb.getSettings().setDefaultTextEncodingName("utf-8");
                            // Loads only when the reply parses and status is 0. Otherwise the view
                            // stays blank without a message. The HTML is passed as is, so "#", "%"
                            // and "?" in it are not read as URL escapes.
                            mWeb.loadDataWithBaseURL(null, responseBeans.getMsg().getAgreementContent(), "text/html;charset=UTF-8", "utf-8", null);
                        }
                        break;

                    // Any result code other than success shows the raw result string as a toast.
                    default:
                        App.showToast(result);
                        break;
                }
            }
        }, HttpRequestUtils.RequestType.POST);
    }
}

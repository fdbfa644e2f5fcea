/*
 * Gives screen fragments one setup path and attached-only request callbacks. onCreateView inflates
 * the layout named by inflateContentView and lets InjectUtility fill fields and collect
 * view-to-method click bindings into clickMethods. It then routes each bound view's clicks through
 * setViewOnClick and calls layoutInit and requestData in that order. startRequest passes requests
 * to HttpRequestUtils with the callback wrapped, so nothing reaches it once getActivity() is null.
 * BaseHttpRequestTask applies the same check before parsing a successful reply.
 */
package com.telnovel.framework.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.framework.network.HttpRequestCallback;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.InjectUtility;
import com.telnovel.framework.utils.Consts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen fragment: inflates inflateContentView(), fills the @ViewInject fields,
 * calls layoutInit and then requestData() once.
 */
public abstract class ABaseFragment extends Fragment {

    /**
     * Null until onCreateView has run; findViewById below searches only inside it and returns null
     * before then.
     */
    private View rootView;
    /**
     * Filled by InjectUtility.inject; every key gets the shared listener, which looks its method
     * up here again on each click.
     */
    private final Map<View, Method> clickMethods = new HashMap<>();

    /**
     * Layout resource id inflated as the fragment's root view.
     */
    protected abstract int inflateContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(inflateContentView(), container, false);
        // onCreateView can run again for the same fragment, for example when it comes back from
        // the back stack, so bindings to the previous inflation's views are dropped first.
        clickMethods.clear();
        InjectUtility.inject(this, rootView, ABaseFragment.class, clickMethods);
        for (View view : clickMethods.keySet()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewOnClick(v);
                }
            });
        }
        // layoutInit runs after injection and click wiring, so injected fields are usable there;
        // requestData follows and runs on each view creation, not only the first.
        layoutInit(inflater, savedInstanceState);
        requestData();
        return rootView;
    }

    /**
     * Called once the content view is inflated and injected.
     */
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
    }

    /**
     * Loads the screen's data; called once after layoutInit.
     */
    public void requestData() {
    }

    /**
     * Click of a view whose @ViewInject names a click method: calls that method.
     */
    protected void setViewOnClick(View v) {
        Method method = clickMethods.get(v);
        if (method == null) {
            return;
        }
        try {
            // The bound method is called reflectively with the clicked view as its only argument,
            // so it must take a single View-compatible parameter.
            method.invoke(this, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // Unwrapping lets a click method's own RuntimeException propagate unchanged; checked
            // exceptions and Errors thrown by it are wrapped in IllegalStateException instead.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * The container's custom menu area (title bar of FragmentContainerActivity).
     */
    public void onCreateCustomActionMenu(LinearLayout menuContent, Activity activity) {
    }

    /**
     * The container's text menu; it is shown when this sets a text.
     */
    public void onPrepareActionbarMenu(TextView menu, Activity activity) {
    }

    public void onActionBarMenuClick() {
    }

    /**
     * Back pressed in the container; true when handled here (the container then stays).
     */
    public boolean onBackClick() {
        return false;
    }

    public void startRequest(String path, HashMap<String, String> params, HttpRequestCallback callback,
                             HttpRequestUtils.RequestType type) {
        // Shorthand that uses the Consts.BASE_URL key for the base address.
        startRequest(Consts.BASE_URL, path, params, callback, type);
    }

    public void startRequest(String baseUrlKey, String path, HashMap<String, String> params,
                             HttpRequestCallback callback, HttpRequestUtils.RequestType type) {
        // The caller's callback is wrapped so that results arriving after the fragment has left
        // its activity are dropped.
        HttpRequestUtils.startRequest(baseUrlKey, path, params, new AttachedCallback(callback), type);
    }

    /**
     * Passes the callbacks on only while the fragment is still attached.
     */
    private class AttachedCallback implements HttpRequestCallback {
        private final HttpRequestCallback callback;

        AttachedCallback(HttpRequestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPrepare() {
            // getActivity() returns null once the fragment is detached; this check, repeated in
            // every callback below, then silently drops the call, cancellation included.
            if (getActivity() != null) {
                callback.onPrepare();
            }
        }

        @Override
        public void onRequestSucceeded(String content) {
            if (getActivity() != null) {
                callback.onRequestSucceeded(content);
            }
        }

        @Override
        public void onRequestFailed(String errorMsg) {
            if (getActivity() != null) {
                callback.onRequestFailed(errorMsg);
            }
        }

        @Override
        public void onRequestFailedNoNetwork() {
            if (getActivity() != null) {
                callback.onRequestFailedNoNetwork();
            }
        }

        @Override
        public void onTimeout() {
            if (getActivity() != null) {
                callback.onTimeout();
            }
        }

        @Override
        public void onRequestCanceled() {
            if (getActivity() != null) {
                callback.onRequestCanceled();
            }
        }
    }

    /**
     * A request whose reply is parsed (parseResponseToResult) and handed to onSuccess.
     */
    public abstract class BaseHttpRequestTask<T> extends HttpRequestHandler {

        /**
         * Turns the raw reply text into the typed result; it is only called for a successful reply
         * while attached.
         */
        public abstract T parseResponseToResult(String content);

        protected void onSuccess(T result) {
        }

        @Override
        public void onRequestFinished(ResultCode resultCode, String result) {
            // The superclass handling runs first and for every result code; parsing and onSuccess
            // follow only on success with the fragment still attached.
            super.onRequestFinished(resultCode, result);
            if (resultCode == ResultCode.success && getActivity() != null) {
                onSuccess(parseResponseToResult(result));
            }
        }
    }
}

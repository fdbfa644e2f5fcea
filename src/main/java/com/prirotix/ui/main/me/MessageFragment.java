/*
 * Message hub with three rows: logistics messages, trade messages, and a chat list that is opened
 * through `EaseManager`. The unread marker is updated in two ways. Each `onResume` reads the
 * unread count from `EaseManager`. While the fragment is registered on EventBus, between
 * `onCreate` and `onDestroy`, events of type 162 show the marker and events of type 163 hide it.
 * Event handling switches to the UI thread before touching the view, because a subscriber without
 * a thread mode runs on the thread that posted the event.
 */
package com.prirotix.ui.main.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirotix.R;
import com.prirotix.event.BaseMsgEvent;
import com.prirotix.manager.EaseManager;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends ABaseFragment implements View.OnClickListener{
    @ViewInject(id = R.id.setting_ll_message_wuliu)
    LinearLayout wuliu;
    @ViewInject(id = R.id.setting_message_jiaoyi)
    LinearLayout jiaoyi;
    @ViewInject(id = R.id.setting_ll_message_easelist)
    LinearLayout easelist;
    @ViewInject(id = R.id.chat_msg_unread_iv)
    ImageView unRead_iv;

    public MessageFragment() {
    }

    public static void launch(FragmentActivity activity) {
        FragmentArgs args = new FragmentArgs();
        FragmentContainerActivity.launch(activity, MessageFragment.class, args, true);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("消息");
        jiaoyi.setOnClickListener(this);
        wuliu.setOnClickListener(this);
        easelist.setOnClickListener(this);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_me_message;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for the `@Subscribe` method to receive events. It is paired
        // with the unregister call in `onDestroy`, so events keep arriving while the fragment is
        // paused.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void onEvent(BaseMsgEvent event) {
        // Only types 162 and 163 change the marker; every other event type is ignored.
        if (event.getType() == 162) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unRead_iv.setVisibility(View.VISIBLE);
                }
            });
        }
        if (event.getType() == 163){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unRead_iv.setVisibility(View.GONE);
                }
            });
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering before the fragment is destroyed stops later events from reaching a
        // fragment whose activity is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
      // Recomputes the marker from the current unread count each time the screen returns,
      // independent of which events arrived earlier.
      showUnRead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_ll_message_wuliu:
                MessageWuliuFragment.launch(getActivity());
                break;
            case R.id.setting_message_jiaoyi:
                MessageJiaoyiFragment.launch(getActivity());
                break;
            case R.id.setting_ll_message_easelist:
                // The chat row does not open a fragment here; it hands off to
                // `EaseManager.loginEase`.
                EaseManager.loginEase(true);
                break;
        }

    }
    public void  showUnRead(){
        // Any count above zero shows the marker; zero or a lower value hides it.
        if (EaseManager.getUnReadMsgCount() > 0){
            unRead_iv.setVisibility(View.VISIBLE);
        }else {
            unRead_iv.setVisibility(View.GONE);
        }
    }
}

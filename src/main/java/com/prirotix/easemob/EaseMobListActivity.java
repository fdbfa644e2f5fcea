package com.prirotix.easemob;

import android.content.Intent;
import android.os.Bundle;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.manager.NotificationManager;
import com.prirotix.ui.activity.MainActivity;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 会话列表界面
 */
public class EaseMobListActivity extends EaseBaseActivity {

    /**
     * Created once in onCreate; refreshConversationList does nothing until then.
     */
    private EaseConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets NotificationManager.show find this screen through App.getAct and
        // refresh it. It is paired with removeAct in onDestroy.
        App.addAct(this);
        setContentView(R.layout.em_message_list_activity);
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The conversation's user name is passed to the chat screen as the "userId" extra.
                startActivity(new Intent(EaseMobListActivity.this, EaseChatActivity.class)
                        .putExtra("userId", conversation.getUserName()));
            }
        });
        //将EaseConversationListFragment添加到activity中
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, conversationListFragment).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Only a launch from a notification carries this extra as true. Closing such a launch
        // starts MainActivity (a rotation is no closing); the default false leaves normal launches
        // alone.
        boolean isBackMain = getIntent().getBooleanExtra(NotificationManager.ISBACKMAIN, false);
        if (isBackMain && !isChangingConfigurations()) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        App.removeAct(this);
        super.onDestroy();
    }

    public void refreshConversationList() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}

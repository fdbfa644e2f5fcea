/*
 * Shows a plain-text chat with one user. onCreate reads the user id from the intent and wires the
 * send button, and showMessages rebuilds the visible lines from the stored conversation. The lines
 * list is shared with the adapter, so each rebuild clears and refills it before notifying. The
 * list is redrawn on each resume and after each send, and each redraw marks the whole conversation
 * read.
 */
package com.prirotix.easemob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.prirotix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面: the conversation with the user named by the extra "userId"; opening it reads the
 * conversation's messages, the send button sends the typed text.
 */
public class EaseChatActivity extends EaseBaseActivity {

    private String userId;
    private EditText input;
    /**
     * Backs the adapter directly; it must be changed in place, not replaced, for the list view to
     * see the change.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_chat_activity);
        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.em_chat_title)).setText(userId);
        input = (EditText) findViewById(R.id.em_chat_input);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        ((ListView) findViewById(R.id.em_chat_list)).setAdapter(adapter);
        findViewById(R.id.em_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
                input.setText("");
                // Reloads from the conversation rather than appending the typed text, so the view
                // shows what the conversation holds.
                showMessages();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private void showMessages() {
        lines.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // When there is no conversation, the list is left empty but is still refreshed below.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            for (EMMessage message : conversation.getAllMessages()) {
                // Each line has the form sender: content.
                lines.add(message.getFrom() + ": " + message.getContent());
            }
        }
        adapter.notifyDataSetChanged();
    }
}

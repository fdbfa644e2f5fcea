/*
 * Stand-in for EaseUI (the Easemob chat SDK's UI kit), which can't be had here: the current chat
 * user's conversations (newest first), each row the other user's name, the last message and
 * the unread count; a row click goes to the listener. Built in code.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows are filled only by load, which runs on the main thread from onResume or a posted refresh
 * and does nothing until onCreateView has made the adapter; each load rebuilds the list from the
 * chat manager and sorts it by last message time, with conversations that have no message counted
 * as time 0 and so placed last.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> conversations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EaseConversationListItemClickListener listener;
    private ArrayAdapter<EMConversation> adapter;

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation c = getItem(position);
                EMMessage last = c.getLastMessage();
                int unread = c.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(
                        unread > 0 ? c.getUserName() + " (" + unread + ")" : c.getUserName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(last == null ? "" : last.getContent());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onListItemClicked(conversations.get(position));
                }
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** Reloads the list; may be called from any thread. */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(time(b), time(a));
            }
        });
        adapter.notifyDataSetChanged();
    }

    private static long time(EMConversation c) {
        EMMessage last = c.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }
}

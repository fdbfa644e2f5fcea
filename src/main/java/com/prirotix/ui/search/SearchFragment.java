/*
 * Search screen. The box can be filled from the launch argument or from a SearchEvent on the
 * default EventBus. search trims the keyword, rejects an empty one, moves it to the front of the
 * "searchHistory" list in ACache without duplicates, and starts GoodsListActivity2 with a
 * GoodSearchEvent carrying it. The history child fragment is replaced whenever the layout is built
 * and after each search.
 */
package com.prirotix.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.bean.GoodSearchEvent;
import com.prirotix.event.SearchEvent;
import com.prirotix.ui.activity.GoodsListActivity2;
import com.prirotix.utils.ACache;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * 搜索: a keyword from the box, a hot keyword or the history is kept first in "searchHistory" and
 * its goods are shown by GoodsListActivity2.
 */
public class SearchFragment extends ABaseFragment {

    /**
     * Key shared by launch and layoutInit for the keyword that pre-fills the box.
     */
    private static final String ARG_KEY = "keywords";

    @ViewInject(id = R.id.search_edit)
    EditText mSearchEdit;
    @ViewInject(click = "OnClick", id = R.id.search_btn)
    TextView mSearchBtn;

    public static void launch(FragmentActivity activity, String keywords) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, keywords);
        FragmentContainerActivity.launch(activity, SearchFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the bus stops
        // delivering events to this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("搜索");
        // This only pre-fills the box; no search runs until the user acts or an event arrives.
        mSearchEdit.setText(getArguments().getString(ARG_KEY));
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        showHistory();
    }

    private void showHistory() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.search_history, SearchHistoryFragment.newInstance()).commit();
    }

    void OnClick(View v) {
        search(mSearchEdit.getText().toString());
    }

    /**
     * A posted SearchEvent both shows its keyword in the box and runs the search, just as if the
     * user had typed it.
     */
    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        mSearchEdit.setText(event.getKeywords());
        search(event.getKeywords());
    }

    private void search(String keywords) {
        // Trimming means "  shoes " is saved and searched as "shoes", and input of only spaces is
        // rejected.
        keywords = keywords.trim();
        if (TextUtils.isEmpty(keywords)) {
            App.showToast("搜索内容不能为空！");
            return;
        }
        // Newest first, each keyword once.
        ACache aCache = ACache.get(getActivity());
        // With a stored list of ["b","a","c"], searching "a" builds ["a"] and then appends "b" and
        // "c", saving ["a","b","c"].
        JSONArray history = new JSONArray();
        history.put(keywords);
        // This is null when nothing was stored or the stored text does not parse, and the loop
        // condition then adds nothing.
        JSONArray old = aCache.getAsJSONArray("searchHistory");
        for (int i = 0; old != null && i < old.length(); i++) {
            if (!keywords.equals(old.optString(i))) {
                history.put(old.optString(i));
            }
        }
        aCache.put("searchHistory", history);
        GoodSearchEvent event = new GoodSearchEvent();
        event.setKeyWords(keywords);
        Intent it = new Intent(getActivity(), GoodsListActivity2.class);
        it.putExtra("goodSearchEvent", event);
        startActivity(it);
        // A new SearchHistoryFragment replaces the old one after the list has been saved.
        showHistory();
    }
}

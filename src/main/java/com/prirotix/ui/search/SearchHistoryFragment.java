/*
 * Shows a header of hot search keywords fetched from the server above a list of earlier search
 * strings read from the local cache. layoutInit requests the hot keywords, and both the success
 * and error callbacks end in addHotView. addHotView builds the header table, attaches the adapter
 * and item listener to the ListView, then loads the cached history. Tapping a hot keyword or a
 * history row posts a SearchEvent carrying that text on the default EventBus. When history exists,
 * a footer row clears both the cache entry and the in-memory list.
 */
package com.prirotix.ui.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.SearchRespon;
import com.prirotix.common.HardWareApi;
import com.prirotix.event.SearchEvent;
import com.prirotix.network.callback.StringCallback;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.utils.ACache;
import com.squareup.okhttp.Request;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;
import com.telnovel.framework.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryFragment extends ABaseFragment implements AdapterView.OnItemClickListener{

    @ViewInject(id = R.id.listView)
    private ListView mListView;
    private SearchAdapter mAdapter;
    /**
     * Backing list for SearchAdapter and the index source for onItemClick; it is filled only from
     * the "searchHistory" cache entry.
     */
    private List<String> historyList;
    /**
     * Starts empty so the error path can still build an empty header table; onResponse replaces it
     * with the parsed message list.
     */
    private List<SearchRespon.MessageEntity> hotList;
    private static final String TAG = "SearchHistoryFragment";

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_rearch_history;
    }

    @Override
    protected void setViewOnClick(View v) {
        super.setViewOnClick(v);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        hotList = new ArrayList<>();
        historyList = new ArrayList<>();
        // The view setup waits for this callback, so the history list appears only after the hot
        // keyword request finishes, whether it succeeds or fails.
        HardWareApi.getInstance().getHotKeyWords(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // No click listener is given here; on this path the header only ever holds the
                // empty list.
                addHotView(hotList,null);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG,"onResponse");
                hotList=ToolsHelper.parseJson(response,SearchRespon.class).getMessage();
                // The adapter, item listener and cached history are all set up inside addHotView,
                // so it runs even with no hot keywords.
                    addHotView(hotList,new OnHotClickListener(){
                        @Override
                        public void onClick(int pos,String keywords) {
                            EventBus.getDefault().post(new SearchEvent(keywords));
                        }
                    });
            }

        });
    }

    /**
     * Assembles the header as a vertical LinearLayout holding a title TextView and a TableLayout
     * of keyword cells, and then does the rest of the list setup. The getActivity check skips
     * everything once the fragment is detached, including adapter creation and history loading.
     */
    private void addHotView(final List<SearchRespon.MessageEntity> list,final OnHotClickListener onHotClickListener){
        if(getActivity()!=null){
            LinearLayout ll=new LinearLayout(getActivity());
            AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.VERTICAL);

            TextView textView=new TextView(getActivity());
            // The LinearLayout params are wrapped as plain ViewGroup params, so no weight or
            // margin settings are carried over.
            textView.setLayoutParams(new ViewGroup.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)));
            textView.setText("热门搜索");
            textView.setPadding(dp2px(10),dp2px(5),0,dp2px(5));
            ll.addView(textView);

            final Resources resources=getResources();
            TableLayout tableLayout=new TableLayout(getActivity());
            LinearLayout.LayoutParams tableLayoutLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            tableLayout.setLayoutParams(tableLayoutLayoutParams);

            // three hot keywords per row
            int size=list.size()%3==0?list.size()/3:list.size()/3+1;
            int i;
            int j;
            // The keyword for a cell is at i*3+j. For example, 7 keywords give 3 rows holding 3,
            // 3 and 1 cells.
            for(i=0;i<size;i++){
                // Final copies of the loop counters are needed because i and j keep changing, and
                // the click listener reads them later.
                final int k = i;
                TableRow tableRow=new TableRow(getContext());
                TableRow.LayoutParams lp=new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(lp);
                tableRow.setOrientation(LinearLayout.HORIZONTAL);
                tableRow.setPadding(dp2px(6),dp2px(6),dp2px(6),dp2px(6));
                for(j=0;j<3;j++){
                    final int m = j;
                    // Stops filling the last row once the flat index passes the final keyword,
                    // which leaves that row shorter.
                    if((i*3)+j>list.size()-1){
                        break;
                    }
                    TextView tv=new TextView(getContext());
                    tv.setGravity(Gravity.CENTER);
                    TableRow.LayoutParams params=new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                    tv.setPadding(dp2px(10),dp2px(10),dp2px(10),dp2px(10));
                    // Weight 1 on every cell splits a row's width evenly between its cells.
                    params.weight=1;
                    params.setMargins(dp2px(4),0,0,0);
                    tv.setLayoutParams(params);
                    tv.setBackground(resources.getDrawable(R.drawable.shape_grey));
                    tv.setText(list.get((i*3)+j).getKeyWords()+"");
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the row index k as pos, while the keyword
                            // itself is looked up with the flat index k*3+m.
                            onHotClickListener.onClick(k,list.get((k*3)+m).getKeyWords());
                        }
                    });
                    tableRow.addView(tv);
                }
                tableLayout.addView(tableRow);
            }
            ll.addView(tableLayout);

            // The header is added before setAdapter because older ListView versions accept header
            // views only before an adapter is set.
            mListView.addHeaderView(ll);
            mAdapter = new SearchAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);

            // When no history has been cached, jsonArray is null, so the list stays empty and no
            // clear footer is added.
            JSONArray jsonArray = ACache.get(getActivity()).getAsJSONArray("searchHistory");

            if (jsonArray != null) {
                Log.d(TAG,"jsonArray length"+jsonArray.length());
                try {
                    for (int index = 0; index < jsonArray.length(); index++) {

                        // Empty strings in the cached array are skipped, so historyList can be
                        // shorter than the array.
                        if (!TextUtils.isEmpty(jsonArray.getString(index)))
                            historyList.add(jsonArray.getString(index));
                    }
                } catch (JSONException e) {
                    // A JSONException stops the loop, but the entries added before it stay in the
                    // list and are still shown.
                    e.printStackTrace();
                }
                populateClearHistoryView();
                mAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Adds a clear-history footer only when at least one history entry was loaded. Its click
     * handler replaces the cached array with an empty one, empties historyList, removes the footer
     * itself and refreshes the adapter.
     */
    private void populateClearHistoryView() {
        if (historyList.size() > 0) {
            TextView clearHistoryView = new TextView(getActivity());
            clearHistoryView.setBackgroundResource(R.drawable.default_backgroud);
            clearHistoryView.setHeight(PixelUtils.dp2px(40));
            clearHistoryView.setText("清除历史记录");
            clearHistoryView.setGravity(Gravity.CENTER);
            mListView.addFooterView(clearHistoryView);
            clearHistoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ACache aCache = ACache.get(getActivity());
                    JSONArray cache = new JSONArray();
                    aCache.put("searchHistory", cache);
                    historyList.clear();
                    mListView.removeFooterView(v);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest value: at density
     * 1.5, 5dp gives 7.5 + 0.5 = 8.0, which becomes 8.
     */
    public int dp2px(float dpValue){
        float scale=getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header and footer views report a negative id
        if (id >= 0)
            EventBus.getDefault().post(new SearchEvent(
                    historyList.get((int) id)));
    }

    /**
     * Reads historyList directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position in historyList, and onItemClick relies on this.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                viewHolder=new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_list_item, parent, false);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(historyList.get(position));
            return convertView;
        }
        class ViewHolder{
            TextView textView;
        }
    }

    public static SearchHistoryFragment newInstance(){
        return new SearchHistoryFragment();
    }
    /**
     * pos is the table row index, not the keyword's index in the hot list.
     */
    public interface OnHotClickListener{
       void onClick(int pos,String keywords);
    }
}

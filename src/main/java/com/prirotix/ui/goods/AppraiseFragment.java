/*
 * Shows a product's reviews under a header with a count and a row of five star icons, loading
 * pages of reviews from a POST endpoint into a pull-to-refresh list. The AppraiseContent given to
 * launch survives recreation through the arguments or the saved bundle, and layoutInit reads its
 * id and comment sum, so onCreate must run first. Tab clicks and pull-down reset QueryMore and
 * load page one for the chosen type; pull-up sets QueryMore so getData asks for the next page and
 * the callback appends instead of clearing. The refresh indicator is stopped by a runnable posted
 * on mHandler, which onDestroyView cancels.
 */
package com.prirotix.ui.goods;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.R;
import com.prirotix.bean.AppraiseContent;
import com.prirotix.bean.AppraiseResponseBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.utils.DateUtil;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestHandler;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 产品评价
 *
 */
public class AppraiseFragment extends ABaseFragment implements View.OnClickListener {

    private static final String ARG_KEY = "key";

    /**
     * Copied from content in layoutInit and sent as "productid" on every request.
     */
    private long id;

    /**
     * Sent as "type"; onClick switches it to "1" to "4" by tab, and the value stays in use for
     * later pull-to-refresh loads.
     */
    private String type = "1";

    @ViewInject(id = R.id.products_appraise_line)
    private LinearLayout elva_layout;


    @ViewInject(id = R.id.apprise_numn)
    TextView mAppriseNum;

    @ViewInject(click = "OnClick", id = R.id.tv_tab_appraise_all)
    private TextView allEvalBtn;

    @ViewInject(click = "OnClick", id = R.id.tv_tab_appraise_five_stara)
    private TextView goodEvalBtn;

    @ViewInject(click = "OnClick", id = R.id.tv_tab_appraise_thre_stara)
    private TextView centreEvalBtn;

    @ViewInject(click = "OnClick", id = R.id.tv_tab_appraise_one_stara)
    private TextView badEvalBtn;

    @ViewInject(id = R.id.pull_elan_refresh_list)
    private PullToRefreshListView mListView;

    /**
     * True only while loading a following page; getNextPage and the success callback both read it,
     * so it must be set before getData is called.
     */
    private boolean QueryMore = false;

    /**
     * Rewritten by each successful response that carries a message list: true only when exactly
     * ten entries came back. While false, pull-up just stops the indicator without a request.
     */
    private boolean HasMoreData = true;

    private Handler mHandler = new Handler();

    private List<Product> mProducts = new LinkedList<Product>();

    private MyEvaluateAdapter mAdpater = new MyEvaluateAdapter();

    /**
     * Posted rather than called directly, so several completion requests close together collapse
     * into one pending call.
     */
    private Runnable mRefreshCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            mListView.onRefreshComplete();
        }
    };

    private AppraiseContent content;

    /**
     * Stores the content under ARG_KEY; onCreate reads it back as a Serializable.
     */
    public static void launch(FragmentActivity activity, AppraiseContent obj){
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, obj);
        FragmentContainerActivity.launch(activity, AppraiseFragment.class, args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation it comes from the arguments, after recreation from the bundle written
        // in onSaveInstanceState; either way it must be non-null before layoutInit runs.
        content = savedInstanceState == null ? (AppraiseContent) getArguments().getSerializable(ARG_KEY) : (AppraiseContent) savedInstanceState.getSerializable(ARG_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending completion so it cannot run against the list after the view is torn
        // down.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_KEY, content);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_layout_products_appraise;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);

        getActivity().setTitle("产品评价");


        id = content.getId();

        mAppriseNum.setText(content.getCommentSum() + "");

        // Adds five pairs of a spacer TextView and an ImageView; icon j is coloured while j is
        // below the comment sum, so a sum of 3 gives three coloured icons then two plain ones, and
        // any sum of 5 or more colours all five.
        for (int j = 0; j < 5; j++) {
            ImageView iv = new ImageView(getActivity());
            TextView tv = new TextView(getActivity());
            tv.setText(" ");
            if(j < content.getCommentSum()){
                iv.setImageResource(R.drawable.fbpj_icon_star_coloured);
            }else{
                iv.setImageResource(R.drawable.fbpj_icon_star_nor);
            }
            elva_layout.addView(tv);
            elva_layout.addView(iv);
        }

        mListView.setAdapter(mAdpater);
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 下来达到一定距离时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");// 释放开始刷新。
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                QueryMore = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The last page was short, so there is nothing to fetch; only the indicator is
                // stopped.
                if (!HasMoreData) {
                    onRefreshComplete();
                } else {
                    QueryMore = true;
                    getData();
                }
            }
        });

        allEvalBtn.setOnClickListener(this);
        goodEvalBtn.setOnClickListener(this);
        centreEvalBtn.setOnClickListener(this);
        badEvalBtn.setOnClickListener(this);

        getData();
    }

    private void onRefreshComplete() {
        // Removing first keeps at most one completion pending; it then runs after 50 ms.
        mHandler.removeCallbacks(mRefreshCompleteRunnable);
        mHandler.postDelayed(mRefreshCompleteRunnable, 50);
    }

    @Override
    public void onClick(View v) {

        // All four tabs start over at page one and differ only in the type value sent.
        switch (v.getId()) {
            case R.id.tv_tab_appraise_all:
                QueryMore = false;
                type = "1";
                getData();
                break;
            case R.id.tv_tab_appraise_five_stara:
                QueryMore = false;
                type = "2";
                getData();
                break;
            case R.id.tv_tab_appraise_thre_stara:
                QueryMore = false;
                type = "3";
                getData();
                break;
            case R.id.tv_tab_appraise_one_stara:
                QueryMore = false;
                type = "4";
                getData();
                break;
            default:
                break;
        }

    }

    public void getData() {

        // Posts a completion at the start, so the indicator also stops when the callback returns
        // early.
        onRefreshComplete();

        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("productid",String.valueOf(id));
        requestParams.put("type",type);
        // Computed from the current list size before any clearing, which is why QueryMore must
        // already be set.
        requestParams.put("page",String.valueOf(getNextPage()));

        startRequest("common/MBUser/GetProductCommentList", requestParams, new HttpRequestHandler() {
            @Override
            public void onRequestFinished(ResultCode resultCode,String result) {
                super.onRequestFinished(resultCode, result);

                switch (resultCode){

                    case success:

                        // The clear happens before parsing, so a fresh load empties the list even
                        // when the body fails to parse or carries a nonzero status.
                        if (!QueryMore) {
                            mProducts.clear();
                            mAdpater.notifyDataSetChanged();
                        }

                        AppraiseResponseBean response = ToolsHelper.parseJson(result, AppraiseResponseBean.class);

                        if (response != null && response.getStatus() == 0) {//服务器请求成功

                            if (response.getMsg() != null) {
                                List<Product> tempProducts = new LinkedList<Product>();

                                Iterator<AppraiseResponseBean.Msg> messageEntityIterator
                                        = response.getMsg().iterator();

                                while (messageEntityIterator.hasNext()) {
                                    Product product = new Product();
                                    AppraiseResponseBean.Msg messageEntity = messageEntityIterator.next();
                                    product.setUserName(messageEntity.getUserName());
                                    product.setReviewContent(messageEntity.getReviewContent());
                                    product.setReviewDate(messageEntity.getReviewDate());
                                    tempProducts.add(product);
                                }

                                // Ten is the assumed page size: a final page of exactly ten still
                                // leaves HasMoreData true, so one more pull-up fetches an empty
                                // page before paging stops.
                                if (tempProducts.size() == 10) {
                                    HasMoreData = true;
                                } else {
                                    HasMoreData = false;
                                }

                                mProducts.addAll(tempProducts);
                                mAdpater.notifyDataSetChanged();

                                // After a fresh load the list jumps back to its first row;
                                // appended pages keep the scroll position.
                                if (!QueryMore && mProducts.size() > 0) {
                                    mListView.getRefreshableView().setSelection(0);
                                }
                            } else {
                                // This skips the onRefreshComplete below; the one posted at the
                                // start of getData still stops the indicator.
                                return;
                            }
                        }

                        break;
                }
                // Reached after a handled success and for every other result code.
                onRefreshComplete();
            }
        }, HttpRequestUtils.RequestType.POST);
    }

    private int getNextPage() {
        // With 20 loaded rows, a follow-up load asks for 20 / 10 + 1 = 3; any fresh load asks for
        // page 1.
        return QueryMore ? mProducts.size() / 10 + 1 : 1;
    }

    /**
     * Row model holding the name, content and date strings copied from one response entry.
     */
    private class Product {

        private String UserName;//用户名

        private String ReviewDate;//评价日期

        private String ReviewContent;//评价内容

        public void setUserName(String UserName){
            this.UserName = UserName;
        }

        public void setReviewDate(String ReviewDate){
            this.ReviewDate = ReviewDate;
        }

        public void setReviewContent(String ReviewContent){
            this.ReviewContent= ReviewContent;
        }

        public String getUserName(){
            return UserName;
        }

        public String getReviewDate(){
            return ReviewDate;
        }

        public String getReviewContent(){
            return ReviewContent;
        }
    }

    /**
     * Reads mProducts directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MyEvaluateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the three text views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.appraise_evaluate_list_iten, null);
                holder.name = (TextView) convertView
                        .findViewById(R.id.evaluate_name);

                holder.content = (TextView) convertView
                        .findViewById(R.id.evaluate_content);

                holder.time= (TextView) convertView
                        .findViewById(R.id.evaluate_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name
                    .setText(mProducts.get(position).getUserName());

            holder.content
                    .setText(mProducts.get(position).getReviewContent());

            // The raw date string is reformatted by DateUtil.getYMDDate before display.
            holder.time
                    .setText(DateUtil.getYMDDate(mProducts.get(position).getReviewDate()));

            return convertView;
        }

    }

    private static class  ViewHolder {
        TextView name;
        TextView content;
        TextView time;
    }

}

/*
 * Lets the user pick one category of a shop from a two-level list and hands the chosen id back to
 * the screen that launched it. The shop comes in as a serialized ShopProductsTypeContent argument.
 * requestData posts its shop id, and onSuccess copies the response into local ShopCategories and
 * ShopCate objects held in mShopCategoresList. The left list shows top-level categories, and
 * tapping one rebuilds the right list from that category's children. firstPosition and
 * secondPosition record the two selections, and the action-bar confirm button turns them into the
 * result before finishing the activity.
 */
package com.prirotix.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.ShopProductsTypeBean;
import com.prirotix.bean.ShopProductsTypeContent;
import com.prirotix.tools.ToolsHelper;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.network.HttpRequestUtils;
import com.telnovel.framework.support.adapter.ABaseAdapter;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopProductsTypeFragment extends ABaseFragment {

    /**
     * Key for the content in both the launch arguments and the saved instance state, so onCreate
     * can read either source with one key.
     */
    private static final String ARG_KEY = "shopproducts";
    public static final String KEY_CATEGORY_ID = "categoryid";
    private ShopProductsTypeContent content;
    private ShopProductSecondAdapter mSecondAdapter;
    private ShopProductFirstAdapter mFirstAdapter;
    /**
     * This same list object is passed to ShopProductFirstAdapter. It is only cleared and refilled,
     * never replaced, so notifyDataSetChanged on that adapter sees new data without a new adapter
     * being built.
     */
    private ArrayList<ShopCategories> mShopCategoresList = new ArrayList<>();
    /**
     * Indexes into mShopCategoresList and into the selected category's children. Both start at 0,
     * so the first entry of each list counts as selected until the user taps.
     */
    private int firstPosition = 0;
    private int secondPosition = 0;

    @ViewInject(id = R.id.shop_product_listViewFirst)
    ListView mListViewFirst;
    @ViewInject(id = R.id.shop_product_listViewSecond)
    ListView mListViewSecond;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_shop_product_type;
    }

    /**
     * The caller receives the chosen id through onActivityResult with this requestCode, stored as
     * a String under KEY_CATEGORY_ID.
     */
    public static void launch(Fragment fragment, int requestCode,ShopProductsTypeContent shopProductsTypeContent){
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, shopProductsTypeContent);
        FragmentContainerActivity.launchForResult(fragment, ShopProductsTypeFragment.class, args, true,requestCode);
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        getActivity().setTitle("选择分类");
        // The adapter is created over the still empty list, so rows appear only after onSuccess
        // fills it and notifies.
        mFirstAdapter = new ShopProductFirstAdapter(mShopCategoresList,getActivity());
        mFirstAdapter.setSelectPosition(firstPosition);
        mListViewFirst.setAdapter(mFirstAdapter);
        mListViewFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both adapters return the position as the item id, so id equals the tapped row
                // index here.
                firstPosition = (int) id;
                // The cast holds because onSuccess always stores an ArrayList through setShopCate.
                // secondPosition is carried over from the previous category, so with 2 selected
                // earlier and a new category of 5 children, row 2 is highlighted.
                mSecondAdapter = new ShopProductSecondAdapter((ArrayList<ShopCate>) mShopCategoresList.get((int) id).getShopCate(),getActivity());
                mSecondAdapter.setSelectPosition(secondPosition);
                mListViewSecond.setAdapter(mSecondAdapter);
                mFirstAdapter.setSelectPosition((int) id);
                mFirstAdapter.notifyDataSetChanged();
            }
        });

        mListViewSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight changes here; the result is built from secondPosition when
                // the confirm button is tapped.
                secondPosition = (int)id;
                mSecondAdapter.setSelectPosition((int)id);
                mSecondAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the content comes from the launch arguments, and after a restore it
        // comes from the bundle written in onSaveInstanceState. requestData reads
        // content.getShopId(), so content must be set before data is requested.
        content = (savedInstanceState == null) ? (ShopProductsTypeContent) getArguments()
                .getSerializable(ARG_KEY) : (ShopProductsTypeContent) savedInstanceState
                .getSerializable(ARG_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_KEY, content);
    }


    @Override
    public void onPrepareActionbarMenu(TextView menu, Activity activity) {
        menu.setText("确定");
        // Same RGB as the selected row text colour "#FF027FD1", without its alpha byte.
        menu.setTextColor(Color.parseColor("#027FD1"));
    }

    @Override
    public void onActionBarMenuClick() {
        // The result is a sub-category id or a top-level id under the same key, so the caller
        // cannot tell which level was chosen.
        // With no categories loaded there is nothing to confirm, so the tap is ignored.
        if (mShopCategoresList.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // Return the sub-category id if one is selected, otherwise the top-level category id
        if(mShopCategoresList.get(firstPosition).getShopCate().size()  > secondPosition){
            intent.putExtra(KEY_CATEGORY_ID,mShopCategoresList.get(firstPosition).getShopCate().get(secondPosition).getId()+"");
        }else {
            intent.putExtra(KEY_CATEGORY_ID,mShopCategoresList.get(firstPosition).getId()+"");
        }
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void requestData() {
        // Clearing first keeps a repeated request from appending a second copy of every category.
        mShopCategoresList.clear();
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("shopId",String.valueOf(content.getShopId()));

        startRequest("common//aplHome/shopCategories",
                requestParams, new BaseHttpRequestTask<ShopProductsTypeBean>() {

                    @Override
                    public ShopProductsTypeBean parseResponseToResult(String content) {
                        return ToolsHelper.parseJson(content,
                                ShopProductsTypeBean.class);
                    }

                    @Override
                    protected void onSuccess(ShopProductsTypeBean responseBean) {
                        super.onSuccess(responseBean);
                        // The fragment may have been detached while the request ran, and a flag
                        // other than 1 is treated as a failed response. In each of these cases the
                        // list stays empty.
                        if (getActivity() == null||responseBean == null||responseBean.getFlag() !=1) {
                            return;
                        }
                        for(ShopProductsTypeBean.ShopCategoriesEntity item:responseBean.getShopCategories()){
                            ShopCategories category = new ShopCategories();
                            category.setId(item.getId());
                            category.setName(item.getName());
                            mShopCategoresList.add(category);
                            // The child list is attached before it is filled. Because the category
                            // keeps the same reference, children added below are still visible
                            // through getShopCate.
                            ArrayList<ShopCate> shopCateList = new ArrayList<>();
                            category.setShopCate(shopCateList);
                            for(ShopProductsTypeBean.ShopCategoriesEntity.ShopCateEntity shopitem:item.getShopCate()){
                                ShopCate shopCate = new ShopCate();
                                shopCate.setId(shopitem.getId());
                                shopCate.setName(shopitem.getName());
                                shopCateList.add(shopCate);
                            }
                        }
                        // Works because the adapter holds this same list object.
                        mFirstAdapter.notifyDataSetChanged();
                        if(mShopCategoresList != null && mShopCategoresList.size() != 0){
                            // Shows the children of the first category as the initial right-hand
                            // list; the new adapter's own selection starts at 0.
                            mSecondAdapter = new ShopProductSecondAdapter((ArrayList<ShopCate>) mShopCategoresList.get(0).getShopCate(),getActivity());
                            mListViewSecond.setAdapter(mSecondAdapter);
                        }

                    }
                }, HttpRequestUtils.RequestType.POST);
    }

    /**
     * Left-hand adapter, where mPosition marks the highlighted row and is set by the fragment
     * before notifyDataSetChanged. The activity argument is not stored, and inflation uses the
     * fragment's getActivity().
     */
    private class ShopProductFirstAdapter extends BaseAdapter{
        private int mPosition;
        private ArrayList<ShopCategories> mShopCategoresList;
        public ShopProductFirstAdapter(ArrayList<ShopCategories> mShopCategoresList,FragmentActivity activity) {
            this.mShopCategoresList = mShopCategoresList;
        }

        @Override
        public int getCount() {
            return mShopCategoresList.size();
        }

        @Override
        public Object getItem(int position) {
            return mShopCategoresList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FirstViewHolder viewHolder;
            // Rows are recycled through the view holder kept in the tag, so only newly inflated
            // rows look up their views.
            if (convertView == null) {
                viewHolder = new FirstViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_shop_product_first, parent, false);
                viewHolder.mShopFirstName = (TextView) convertView.findViewById(R.id.shopCategories_name);
                viewHolder.start_v = convertView.findViewById(R.id.lv_item_shop_product_first_start_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FirstViewHolder) convertView.getTag();
            }
            // Both branches set the background, text colour and marker visibility, so a recycled
            // row never keeps the highlight of the row it showed before.
            if(mPosition == position){
                viewHolder.mShopFirstName.setBackgroundColor(getActivity().getResources().getColor(R.color.colorSecondItemBackground));
                viewHolder.mShopFirstName.setTextColor(Color.parseColor("#FF027FD1"));
                viewHolder.start_v.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mShopFirstName.setBackgroundColor(getActivity().getResources().getColor(R.color.colorFirstItemBackground));
                viewHolder.mShopFirstName.setTextColor(Color.parseColor("#FF333333"));
                viewHolder.start_v.setVisibility(View.GONE);
            }
            viewHolder.mShopFirstName.setText(mShopCategoresList.get(position).getName());
            return convertView;
        }

        public void setSelectPosition(int position){
            mPosition = position;
        }
    }
    class FirstViewHolder {
        TextView mShopFirstName;
        View start_v;
    }

    /**
     * Right-hand adapter for one category's children. A new instance is made whenever the
     * top-level selection changes, and mSecondPosition marks the highlighted child.
     */
    private class ShopProductSecondAdapter extends BaseAdapter {
        private ArrayList<ShopCate> shopCate;
        private int mSecondPosition;
        public ShopProductSecondAdapter(ArrayList<ShopCate> shopCate,FragmentActivity activity) {
            this.shopCate = shopCate;
        }

        @Override
        public int getCount() {
            return shopCate.size();
        }

        @Override
        public Object getItem(int position) {
            return shopCate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SecondViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SecondViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_shop_product_second, parent, false);
                viewHolder.mShopSecondName = (TextView) convertView.findViewById(R.id.shopCate_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SecondViewHolder) convertView.getTag();
            }
            // Only the text colour differs between the branches. Both branches set it, so recycled
            // rows are reset.
            if(mSecondPosition == position){
                viewHolder.mShopSecondName.setBackgroundColor(getActivity().getResources().getColor(R.color.colorSecondItemBackground));
                viewHolder.mShopSecondName.setTextColor(Color.parseColor("#FF027FD1"));
            }else {
                viewHolder.mShopSecondName.setBackgroundColor(getActivity().getResources().getColor(R.color.colorSecondItemBackground));
                viewHolder.mShopSecondName.setTextColor(Color.parseColor("#FF333333"));
            }
            viewHolder.mShopSecondName.setText(shopCate.get(position).getName());
            return convertView;
        }
        public void setSelectPosition(int position){
            mSecondPosition = position;
        }

    }
    class SecondViewHolder {
        TextView mShopSecondName;
    }
    /**
     * Local copy of a top-level category built from the response entity, with its children held as
     * ShopCate objects.
     */
    private class ShopCategories {

        private int Id;
        private String Name;
        private List<ShopCate> shopCate;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<ShopCate> getShopCate() {
            return shopCate;
        }

        public void setShopCate(List<ShopCate> ShopCate) {
            this.shopCate = ShopCate;
        }
    }
    /**
     * Sub-category holding only the id returned as the result and the name shown in the right
     * list.
     */
    private class ShopCate {

        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
    /**
     * Item view for ABaseAdapter that inflates the top-level row layout and binds a ShopCate's
     * name into its shopCategories_name text view.
     */
    public ABaseAdapter.AbstractItemView<ShopCate> shopProductSecondItem = new ABaseAdapter.AbstractItemView<ShopCate>() {

        @ViewInject(id = R.id.shopCategories_name)
        TextView mShopSecondName;

        @Override
        public int inflateViewId() {
            return R.layout.list_item_shop_product_first;
        }

        @Override
        public void bindingData(View convertView, ShopCate data) {
            mShopSecondName.setText(data.getName());
        }
    };
}

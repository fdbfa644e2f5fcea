/*
 * Shows one of three filter pickers chosen by the key argument: "0" and "2" show a single-choice
 * list, "1" shows an expandable attribute list. launch starts it for a result, and key and id
 * survive recreation through the arguments or the saved bundle. layoutInit titles the screen and
 * reveals the matching view, requestData fetches the attribute data for id, and setAdapter fills
 * the view for the same key. A pick in the list, or back on the attribute screen, goes to
 * toIntent, which sets the result and closes the activity.
 */
package com.prirotix.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prirotix.R;
import com.prirotix.adapter.ExpandListAdapter;
import com.prirotix.adapter.FilterListAdapter;
import com.prirotix.bean.AttributeRespon;
import com.prirotix.bean.AttributeValue;
import com.prirotix.common.HardWareApi;
import com.prirotix.network.callback.StringCallback;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.view.TitleBar;
import com.squareup.okhttp.Request;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.io.Serializable;
import java.util.List;

public class FilterAttributeFragment extends ABaseFragment implements
        ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener{

    private static final String ARG_KEY = "key";
    private static final String ARG_ID = "id";

    /**
     * Must be "0", "1" or "2" as a decimal string: Integer.parseInt throws NumberFormatException
     * on null or other text, and other numbers leave both list views hidden.
     */
    private String key;

    /**
     * Passed to getAttributeValuesList in requestData to choose which data is fetched.
     */
    private String id;

    @ViewInject(id = R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @ViewInject(id = R.id.listView)
    ListView mListView;
    @ViewInject(id = R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * The center title doubles as the screen marker: onLeftIvClick compares it with titles[1] to
     * tell the attribute screen apart.
     */
    private String[] titles = new String[]{"筛选条目","筛选属性","筛选类目"};
    /**
     * Set only for key 1 once data loads; the back handler reads it for the checked values.
     */
    private ExpandListAdapter adapter;

    /**
     * Filled by setAdapter; onItemClick indexes categorieList and brandList by row position, which
     * works because the list shows no rows until that data is in.
     */
    private List<AttributeRespon.Message> messageList;
    private List<AttributeRespon.Brand> brandList;
    private List<AttributeRespon.Category> categorieList;

    /**
     * The caller fragment receives the outcome in onActivityResult under requestCode.
     */
    public static void launch(Fragment activity, String key, String id,int requestCode) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, key);
        args.add(ARG_ID, id);
        FragmentContainerActivity
                .launchForResult(activity,FilterAttributeFragment.class,args,requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values win after recreation, matching what onSaveInstanceState writes.
        key = savedInstanceState == null ? getArguments().getString(ARG_KEY) : savedInstanceState.getString(ARG_KEY);
        id = savedInstanceState == null ? getArguments().getString(ARG_ID) : savedInstanceState.getString(ARG_ID);
    }

    private void setListener(){
       mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener(){
           @Override
           public void onLeftIvClick() {
               super.onLeftIvClick();
               // On the attribute screen, back returns the current attribute list as the result.
               // Until that data has loaded, adapter is null and the screen just closes, as the
               // other screens do.
               if(mTitleBar.getCenterTitle().equals(titles[1])){
                   //属性
                   if(adapter != null){
                       toIntent(adapter.getCheckedValues(),null,null);
                   }else{
                       getActivity().finish();
                   }
               }else{
                   getActivity().finish();
               }
           }

           @Override
           public void onRightIvClick() {
               super.onRightIvClick();
               // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity come to the front by
               // finishing the activities above it.
               Intent it = new Intent(getActivity(),MainActivity.class);
               it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(it);
           }
       });
    }

    @Override
    public void requestData() {
        // onError does nothing, so a failed request leaves the chosen view empty.
        HardWareApi.getInstance().getAttributeValuesList(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                AttributeRespon attributeRespon = ToolsHelper.parseJson(response, AttributeRespon.class);
                setAdapter(attributeRespon);
            }
        },id);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_filter_attribute;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here and unbinding in onDestroyView ties ButterKnife bindings to the view's
        // lifetime.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        initViews();
        setListener();
    }

    private void setAdapter(AttributeRespon Respon) {
        if(Respon != null){
            messageList = Respon.getMessage();
            brandList = Respon.getBrand();
            categorieList = Respon.getCategory();

            // Keyed the same way as initViews, so the adapter goes into whichever view was made
            // visible.
            switch (Integer.parseInt(key)) {
                case 0:
                    if(categorieList != null){
                        // This local shadows the adapter field; only the key 1 branch assigns the
                        // field the back handler uses.
                        FilterListAdapter adapter = new FilterListAdapter<AttributeRespon.Category>(categorieList,getActivity());
                        mListView.setAdapter(adapter);
                    }
                    break;
                case 1:
                    if(messageList != null){
                        //初始化控件
                        adapter = new ExpandListAdapter(getActivity(), messageList);
                        mExpandableListView.setAdapter(adapter);
                        mExpandableListView.setOnChildClickListener(this);
                    }
                    break;
                case 2:
                    if(brandList != null){
                        FilterListAdapter adapter = new FilterListAdapter<AttributeRespon.Brand>(brandList,getActivity());
                        mListView.setAdapter(adapter);
                    }
                    break;
            }

        }
    }

    private void initViews(){
        switch (Integer.parseInt(key)){
            case 0:
                //类目
                initCategoryView();
                break;
            case 1:
                //属性
                initMessageView();
                break;
            case 2:
                //品牌
                initBrandView();
                break;
        }
    }

    private void initMessageView(){
        mTitleBar.setCenterTitle(titles[1]);
        mExpandableListView.setVisibility(View.VISIBLE);
    }

    private void initCategoryView(){
        mTitleBar.setCenterTitle(titles[0]);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    private void initBrandView(){
        mTitleBar.setCenterTitle(titles[2]);
        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_KEY, key);
        outState.putString(ARG_ID, id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unconsumed; the attribute selection is read from
        // adapter.getCheckedValues when leaving.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Key 1 has no case here, since that screen returns its result from the back button
        // instead.
        int keyValue = Integer.parseInt(key);

        switch (keyValue){
            case 0:
                final AttributeRespon.Category category = categorieList.get(position);
                toIntent(null,null,category);
                break;
            case 2:
                AttributeRespon.Brand brand = brandList.get(position);
                toIntent(null,brand,null);
                break;
        }
    }

    /**
     * Each non-null argument adds its extra and overrides the result code, checked in the order
     * list, brand, category, so the last non-null one decides; with all null the code stays
     * RESULT_OK. Callers here pass exactly one non-null value.
     */
    private void toIntent(List<AttributeValue> list,AttributeRespon.Brand brand,AttributeRespon.Category cate){
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        int resultCode = Activity.RESULT_OK;
        if(list != null){
            bundle.putSerializable("message", (Serializable) list);
            resultCode = 241;
        }
        if(brand != null){
            bundle.putSerializable("brand",brand);
            resultCode = 242;
        }
        if(cate != null){
            bundle.putSerializable("category", cate);
            resultCode = 240;
        }
        it.putExtras(bundle);
        // The result is set on the hosting activity, which is finished right after so the
        // launching fragment receives it.
        getActivity().setResult(resultCode,it);
        getActivity().finish();
    }

}

/*
 * Lets the user narrow a goods list by sort category, attribute values, brand, price range and
 * minimum buy count, inside a container activity started for result. Tapping the sort, property or
 * brand row opens FilterAttributeFragment with request code 240. onActivityResult stores whatever
 * comes back under result code 240, 241 or 242, then refreshes the labels through initViewsState.
 * Typed price and count text is copied into fields before each refresh and on confirm. Confirm
 * turns the fields into a GoodSearchEvent, posts it on EventBus, opens GoodsListActivity2 with it
 * and finishes, and the fields and ids survive recreation through the saved-state bundle.
 */
package com.prirotix.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirotix.R;
import com.prirotix.bean.AttributeRespon;
import com.prirotix.bean.AttributeValue;
import com.prirotix.bean.GoodSearchEvent;
import com.prirotix.ui.activity.GoodsListActivity2;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.view.TitleBar;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 筛选
 */
public class FilterFragment extends ABaseFragment implements View.OnClickListener {

    @ViewInject(id = R.id.titleBar)
    TitleBar mTitleBar;

    @ViewInject(click = "onClick", id = R.id.sort_ll)
    LinearLayout mSortLl;

    @ViewInject(click = "onClick", id = R.id.property_ll)
    LinearLayout mPropertyLl;

    @ViewInject(click = "onClick", id = R.id.brand_ll)
    LinearLayout mBrandLl;

    @ViewInject(id = R.id.price_ll)
    LinearLayout mPriceLl;

    @ViewInject(id = R.id.start_sum_ll)
    LinearLayout mStartSumLl;

    @ViewInject(click = "onClick", id = R.id.clear_bt)
    Button mClearBt;

    @ViewInject(click = "onClick", id = R.id.ok_bt)
    Button mOkBt;

    @ViewInject(id = R.id.bottom_ll)
    LinearLayout mBottomLl;

    @ViewInject(id = R.id.sort_tv)
    TextView mSortTv;

    @ViewInject(id = R.id.property_tv)
    TextView mPropertyTv;

    @ViewInject(id = R.id.brand_tv)
    TextView mBrandTv;

    @ViewInject(id = R.id.price_from_et)
    EditText mPriceFromEt;

    /**
     * Starts the container for result with request code 1, passing the third-level category id
     * under ARG_KEY and the parent id under "parentCategoryId"; onCreate reads both back by those
     * keys.
     */
    public static void launch(AppCompatActivity activity, String ThirdCategoryId, String parentCategoryId) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_KEY, ThirdCategoryId);
        args.add("parentCategoryId", parentCategoryId);
        FragmentContainerActivity.launchForResult(activity, FilterFragment.class, args, 1);
    }

    /**
     * Chosen filters; null in any of these three means no limit, which initViewsState shows as the
     * no_limited string and initEvent leaves out of the event.
     */
    private AttributeRespon.Category mSort;
    private List<AttributeValue> mProperty;
    private AttributeRespon.Brand mBrand;
    /**
     * The typed values are copied from the edit texts only in initEvent and onActivityResult, so
     * between those points they can lag behind what is on screen.
     */
    private String mPriceFrom;
    private String mPriceTo;
    private String mStartBuyCount;
    /**
     * Both ids come from the launch arguments or saved state; the third-level id is passed to
     * FilterAttributeFragment, and both go on to GoodsListActivity2.
     */
    private String mThirdCategoryId;
    private String parentCategoryId;

    @ViewInject(id = R.id.price_to_et)
    EditText mPriceToEt;

    @ViewInject(id = R.id.start_buyCount_et)
    EditText mStartBuyCountEt;

    private static final String ARG_KEY = "key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the ids come from the launch arguments. After recreation they and the
        // chosen filters come from the bundle that onSaveInstanceState writes under the same keys,
        // so the two sets of keys must stay in step.
        mThirdCategoryId = (savedInstanceState == null) ? getArguments().getString(ARG_KEY) : savedInstanceState.getString(ARG_KEY);
        parentCategoryId = (savedInstanceState == null) ? getArguments().getString("parentCategoryId") : savedInstanceState.getString("parentCategoryId");
        if (savedInstanceState != null) {
            mSort = (AttributeRespon.Category) savedInstanceState.getSerializable("mSort");
            mProperty = (List<AttributeValue>) savedInstanceState.getSerializable("mProperty");
            mBrand = (AttributeRespon.Brand) savedInstanceState.getSerializable("mBrand");
            mPriceFrom = savedInstanceState.getString("mPriceFrom");
            mPriceTo = savedInstanceState.getString("mPriceTo");
            mStartBuyCount = savedInstanceState.getString("mStartBuyCount");
        }
    }


    @Override
    protected int inflateContentView() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        setListener();
        // Views are filled from the fields only after recreation; on first display the layout's
        // own text stays until a selection is made or the filters are cleared.
        if (savedInstanceSate != null) {
            initViewsState();
        }
    }

    private void setListener() {
        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                // The back icon finishes without setting a result, so the caller gets the default
                // canceled result rather than 1.
                getActivity().finish();
            }

            @Override
            public void onRightIvClick() {
                super.onRightIvClick();
                // If MainActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, this screen included.
                Intent it = new Intent(getActivity(), MainActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match those read in onCreate. The cast of mProperty holds because it is
        // only ever null or a list read back from a serializable extra or bundle.
        outState.putSerializable("mSort", mSort);
        outState.putSerializable("mProperty", (Serializable) mProperty);
        outState.putSerializable("mBrand", mBrand);
        outState.putString("mPriceFrom", mPriceFrom);
        outState.putString("mPriceTo", mPriceTo);
        outState.putString("mStartBuyCount", mStartBuyCount);
        outState.putString(ARG_KEY, mThirdCategoryId);
        outState.putString("parentCategoryId", parentCategoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife is bound to the root view alongside the framework's ViewInject fields and
        // unbound in onDestroyView, so its bindings do not outlive the view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private GoodSearchEvent initEvent() {
        //传递参数
        mPriceFrom = mPriceFromEt.getText().toString();
        mPriceTo = mPriceToEt.getText().toString();
        mStartBuyCount = mStartBuyCountEt.getText().toString();
        GoodSearchEvent mEvent = new GoodSearchEvent();
        // Brand and category ids are sent as strings built by appending an empty string; an unset
        // choice leaves that event field untouched.
        if (mBrand != null) {
            mEvent.setBrandId(mBrand.getBrandid() + "");
        }
        if (mSort != null) {
            mEvent.setCategoryId(mSort.getCategoryId() + "");
        }
        if (mPriceFrom != null) {
            mEvent.setMinSalePrice(mPriceFrom);
        }
        if (mPriceTo != null) {
            mEvent.setMaxSalePrice(mPriceTo);
        }
        if (mStartBuyCount != null) {
            mEvent.setMinBuyCount(mStartBuyCount);
        }
        // Null entries are dropped and the rest is sent as the list's toString text, so for a list
        // [a, null, b] the event gets the text of [a, b], and an empty list gives "[]".
        if (mProperty != null) {
            List<AttributeValue> attributeValueList = new ArrayList<>();
            int size = mProperty.size();
            for (int i = 0; i < size; i++) {
                if (mProperty.get(i) != null) {
                    attributeValueList.add(mProperty.get(i));
                }
            }
            mEvent.setAttributes(attributeValueList.toString());
        }
        return mEvent;
    }

    @Override
    public void onClick(View v) {
        // The sort, property and brand rows share request code 240 and differ only in the type
        // argument; onActivityResult tells the replies apart by result code.
        switch (v.getId()) {
            case R.id.sort_ll:
                FilterAttributeFragment.launch(this, TYPE_SORTTV, mThirdCategoryId, REQUEST_CODE);
                break;
            case R.id.property_ll:
                FilterAttributeFragment.launch(this, TYPE_PROPERTYTV, mThirdCategoryId, REQUEST_CODE);
                break;
            case R.id.brand_ll:
                FilterAttributeFragment.launch(this, TYPE_BRANDTV, mThirdCategoryId, REQUEST_CODE);
                break;
            case R.id.clear_bt:
                clearState();
                break;
            case R.id.ok_bt:
                // The event is both posted on the default EventBus and passed as the
                // "goodSearchEvent" extra, with both ids in the same intent; setResult(1) comes
                // before finish so the launcher receives it.
                GoodSearchEvent event = initEvent();
                EventBus.getDefault().post(event);
                getActivity().setResult(1);
                Intent it = new Intent(getActivity(), GoodsListActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", mThirdCategoryId);
                bundle.putString("parentCategoryId", parentCategoryId);
                it.putExtra("goodSearchEvent", event);
                it.putExtras(bundle);
                startActivity(it);
                getActivity().finish();
                break;
        }
    }

    private void clearState() {
        // Fields are nulled first so that initViewsState resets every label to no_limited and
        // empties the three edit texts.
        clear();
        initViewsState();
    }

    private void clear() {
        mSort = null;
        mProperty = null;
        mBrand = null;
        mPriceFrom = null;
        mPriceTo = null;
        mStartBuyCount = null;
    }

    /**
     * Type codes passed to FilterAttributeFragment for the sort, property and brand rows; the
     * matching replies arrive as result codes 240, 241 and 242.
     */
    private static final String TYPE_SORTTV = "0";
    private static final String TYPE_PROPERTYTV = "1";
    private static final String TYPE_BRANDTV = "2";

    private void initViewsState() {
        if (mSort == null) {
            mSortTv.setText(getResources().getString(R.string.no_limited));
        } else {
            mSortTv.setText(mSort.getCategoryName());
        }
        if (mProperty == null) {
            mPropertyTv.setText(getResources().getString(R.string.no_limited));
        } else {
            // Builds a comma list of the non-null values and drops the trailing comma; for values
            // Red and Large the text goes Red,Large, then Red,Large. If nothing was added, the
            // label falls back to no_limited.
            String values = "";
            int size = mProperty.size();
            for (int i = 0; i < size; i++) {
                if (mProperty.get(i) != null) {
                    values += (mProperty.get(i).getValue() + ",");
                }
            }
            if (!TextUtils.isEmpty(values)) {
                mPropertyTv.setText(values.substring(0, values.length() - 1));
            } else {
                mPropertyTv.setText(getResources().getString(R.string.no_limited));
            }
        }
        if (mBrand == null) {
            mBrandTv.setText(getResources().getString(R.string.no_limited));
        } else {
            mBrandTv.setText(mBrand.getValue());
        }
        // A null or empty saved value blanks the field instead of leaving earlier text in place.
        if (!TextUtils.isEmpty(mPriceFrom)) {
            mPriceFromEt.setText(mPriceFrom);
        } else {
            mPriceFromEt.setText("");
        }
        if (!TextUtils.isEmpty(mPriceTo)) {
            mPriceToEt.setText(mPriceTo);
        } else {
            mPriceToEt.setText("");
        }
        if (!TextUtils.isEmpty(mStartBuyCount)) {
            mStartBuyCountEt.setText(mStartBuyCount);
        } else {
            mStartBuyCountEt.setText("");
        }
    }

    /**
     * Shared request code for all three attribute pickers; its value also equals the sort result
     * code, but the two are checked separately.
     */
    private static final int REQUEST_CODE = 240;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result codes 240 to 242, data must be non-null. Any other result code keeps the
        // current selections but still refreshes the views. The typed inputs are kept first, so
        // the refresh shows them again.
        if (requestCode == REQUEST_CODE) {
            mPriceFrom = mPriceFromEt.getText().toString();
            mPriceTo = mPriceToEt.getText().toString();
            mStartBuyCount = mStartBuyCountEt.getText().toString();
            switch (resultCode) {
                case 240:
                    mSort = (AttributeRespon.Category) data.getSerializableExtra("category");
                    break;
                case 241:
                    mProperty = (List<AttributeValue>) data.getSerializableExtra("message");
                    break;
                case 242:
                    mBrand = (AttributeRespon.Brand) data.getSerializableExtra("brand");
                    break;
            }
            initViewsState();
        }
        // super is called for every request code, 240 included.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

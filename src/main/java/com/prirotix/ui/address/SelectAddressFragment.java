/*
 * Lets the user pick a region in up to three levels, each level shown by a new copy of this
 * fragment opened with a level number, a comma-separated parent path and a target location.
 * initViews splits the parent path to load that level's names from AreasLab, and keeps
 * mParentLocation as the prefix for the next level. Tapping a row below level 3 opens the next
 * level with the tapped name appended. When the adapter's callback sets the title bar's right text
 * to "确定", tapping that text saves the joined name in ShareUtil, posts BaseMsgEvent(161) and
 * returns to MainActivity. With isAutoNext set, goNextIntent opens further levels to follow the
 * path in location.
 */
package com.prirotix.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prirotix.R;
import com.prirotix.adapter.AreaAdapter;
import com.prirotix.bean.BaseAreas;
import com.prirotix.event.BaseMsgEvent;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.utils.AreasLab;
import com.prirotix.utils.ShareUtil;
import com.prirotix.view.TitleBar;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ABaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择地址
 *
 */
public class SelectAddressFragment<T extends BaseAreas> extends ABaseFragment implements
        AdapterView.OnItemClickListener {


    @ViewInject(id = R.id.listView)
    ListView mListView;
    /**
     * Stays null when the level is not 1 to 3 or the parent path has too few parts. In that case
     * no adapter is set.
     */
    private List<T> list;
    private AreaAdapter adapter;
    private static final String TAG = "SelectAddressFragment";

    // 当前是第几级别
    private static final String ARG_LEVEL = "level";
    /**
     * 1 is province, 2 is city and 3 is area. It is read from the arguments in onCreate.
     */
    private int mLevel;
    // 在本级城市选择完，自动进入下一级
    private static final String ARG_IS_AUTO_NEXT = "isAutoNext";
    private boolean mIsAutoNext;

    // 当前级别所在地区的名字
    private static final String ARG_PARENT_LOCATION = "parentLocation";
    /**
     * Holds the comma-separated names above this level, such as "A" on level 2 or "A,B" on level
     * 3.
     */
    private String mParentLocation;
    // 当前级别选择的地名，包含上级地名
    private static final String ARG_LOCATION = "location";
    /**
     * The full target path, such as "A,B,C". goNextIntent follows it when mIsAutoNext is true.
     */
    private String mLocation;

    /**
     * 打开指定级别的地区选择页
     */
    public static void launch(FragmentActivity targetActivity, int level, String parentLocation,
                       String location, boolean isAutoNext) {
        // onCreate reads these four values back under the same keys.
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARENT_LOCATION, parentLocation);
        args.add(ARG_LEVEL, level);
        args.add(ARG_LOCATION, location);
        args.add(ARG_IS_AUTO_NEXT, isAutoNext);
        FragmentContainerActivity.launch(targetActivity, SelectAddressFragment.class, args, false);
    }

    @ViewInject(id = R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * The bundle is empty, so onCreate reads level 0, null strings and false. Level 0 matches no
     * case in initViews, so no list is loaded.
     */
    public static SelectAddressFragment newInstance() {
        SelectAddressFragment fragment = new SelectAddressFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before layoutInit runs initViews, because initViews depends
        // on them.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mLevel = getArguments().getInt(ARG_LEVEL);
            mIsAutoNext = getArguments().getBoolean(ARG_IS_AUTO_NEXT);
            mParentLocation = getArguments().getString(ARG_PARENT_LOCATION);
        }
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_select_address;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        initViews();
    }

    private void initViews() {

        mTitleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void onLeftTvClick() {
                super.onLeftTvClick();
                getActivity().finish();
            }

            @Override
            public void onRightTvClick() {
                super.onRightIvClick();
                Log.d(TAG, "onRightIvClick");
                String str = mTitleBar.getmRightTv().getText().toString();
                // "取消" returns to MainActivity without saving anything.
                if ("取消".equalsIgnoreCase(str)) {
                    Intent it = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity forward and drops the region
                    // screens stacked above it.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(it);
                } else {
                    if (!TextUtils.isEmpty(mParentLocation)) {
                        // Joins the parent path with the checked name; for example, parent "A" and
                        // checked "B" are saved as "A,B".
                        ShareUtil.setRegionName(mParentLocation + "," + adapter.getCheckedName());
                    } else {
                        ShareUtil.setRegionName(adapter.getCheckedName());
                    }
                    ShareUtil.setIsSelect("true");
                    Log.d(TAG, ShareUtil.getRegionName());
                    EventBus.getDefault().post(new BaseMsgEvent(161));

                    Intent it = new Intent(getActivity(), MainActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(it);
                }
            }
        });

        // For example, "A,B" splits into ["A","B"], and each case below uses only as many parts as
        // its level needs.
        String[] parents = null;
        if (!TextUtils.isEmpty(mParentLocation)) {
            parents = mParentLocation.split(",");
        }
        switch (mLevel) {
            case 1:
                // Level 1 has no parent, so names picked here get no prefix.
                mParentLocation = null;
                list = (List<T>) AreasLab.getInstance().getAllProvince();
                break;
            case 2:
                mTitleBar.setLeftString("上一级");
                if (parents != null && parents.length > 0) {
                    // Keeps only the province, so a longer path such as "A,B" is cut to "A".
                    mParentLocation = parents[0];
                    list = (List<T>) AreasLab.getInstance().getAllCityByProvinceName(parents[0]);
                }
                break;
            case 3:
                mTitleBar.setLeftString("上一级");
                if (parents != null && parents.length > 1) {
                    // Rebuilds the parent from the first two parts, so "A,B,C" becomes "A,B".
                    mParentLocation = parents[0] + "," + parents[1];
                    list = (List<T>) AreasLab.getInstance().getAllAreaByNames(parents[0], parents[1]);
                }
                break;
        }

        if (list != null) {
            adapter = new AreaAdapter<T>(getActivity(), list);
            // Levels 1 and 2 show an arrow because their rows lead to another level; level 3 is
            // the last one.
            if(mLevel != 3) {
                adapter.setArrow(true);
            }
            adapter.setOnItemClickListener(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTitleBar.setRightString("确定");
                }
            });
            mListView.setAdapter(adapter);
        }
        // Single choice, so at most one row in the list is checked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);

        goNextIntent();
    }

    /**
     * 进入下一层
     */
    private void goNextIntent() {
        // No auto step happens without a target, without the flag, or on level 3, the last level.
        if (TextUtils.isEmpty(mLocation) || !mIsAutoNext || mLevel == 3) {
            return;
        }

        String[] arrays = null;
        if (!TextUtils.isEmpty(mLocation)) {
            arrays = mLocation.split(",");
        }
        // For example, level 1 with "A,B,C" opens level 2 with parent "A" and the flag on, and
        // that level opens level 3 with parent "A,B". Level 1 with only "A" opens level 2 with the
        // flag off, so the chain stops there.
        switch (arrays.length) {
            case 1:
                if (mLevel == 1) {
                    launch(getActivity(), mLevel + 1, arrays[0], mLocation, false);
                }
                break;
            case 2:
            case 3:
                if (mLevel == 1) {
                    launch(getActivity(), mLevel + 1, arrays[0], mLocation, true);
                } else if (mLevel == 2) {
                    launch(getActivity(), mLevel + 1, arrays[0] + "," + arrays[1],
                            mLocation, true);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Paired with the unbind call in onDestroyView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only levels 1 and 2 open a further level. For example, tapping "B" on level 2 with
        // parent "A" opens level 3 with parent "A,B" and auto-advance off.
        if (mLevel < 3) {
            String name = list.get(position).getName();
            if (!TextUtils.isEmpty(mParentLocation)) {
                name = mParentLocation + "," + name;
            }
            launch(getActivity(), mLevel + 1, name, mLocation, false);
        }
    }
}

/*
 * Builds a popup sized to its content from a layout holding two lists, fills the first list from
 * the given adapter, and makes the popup focusable with a transparent background.
 */
package com.prirotix.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prirotix.R;
import com.prirotix.adapter.ProviceAdapter;
import com.prirotix.bean.CityBean;

import java.util.List;

public class CityPopupWindow extends PopupWindow {
    private View mMenuView;
    private ListView mProviceListView;
    private ListView mStreetListView;

    public CityPopupWindow(Context context, ProviceAdapter proviceAdapter, List<CityBean.ListBean.IndustrialBeanX> industrial) {
        super();
        // 设置视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popuwindow_view, null);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 找到相应的控件
        mProviceListView = (ListView) mMenuView.findViewById(R.id.provioce_lv);
        mStreetListView = (ListView) mMenuView.findViewById(R.id.greet_lv);
        // The adapter comes from the caller and is set as is, so the caller keeps control of its
        // data.
        mProviceListView.setAdapter(proviceAdapter);


// 设置获取焦点
        this.setFocusable(true);
        // 设置背景色
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体背景色
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Returning true consumes touches that no child list handles, so they stop at the
            // popup's content view.
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }

}

/*
 * Binds a list of Grade entries to list rows, each showing a price label and a "fee buys N times"
 * label. Tapping the price opens the grade payment screen for that row's grade id. Rows reuse
 * their inflated views through a ViewHolder kept in the view's tag.
 */
package com.prirotix.adapter.Information;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.Information.Grade;
import com.prirotix.ui.main.me.GradePayFragment;

import java.util.List;

/**
 * description: 信息等级适配器
 */

public class GradeAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and, on click, cast to FragmentActivity, so it must be a
     * FragmentActivity or the tap throws ClassCastException.
     */
    private Context mContext;
    private List<Grade> gradelist;

    public GradeAdapter(Context mContext, List<Grade> gradelist) {
        this.mContext = mContext;
        this.gradelist = gradelist;
    }

    @Override
    public int getCount() {
        // Count, items and ids all come straight from this list, so it must be non-null; each
        // item's id is simply its position.
        return gradelist.size();
    }

    @Override
    public Object getItem(int position) {
        return gradelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookups run only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grade, null);
            holder.gradePrice = (TextView) convertView.findViewById(R.id.grade_price);
            holder.gradeCount = (TextView) convertView.findViewById(R.id.grade_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Grade grade = gradelist.get(i);
        // With feeCount 10 and countNums 5, the labels read "￥10" and "10元可以购买5次".
        holder.gradePrice.setText("￥" + grade.getFeeCount());
        holder.gradeCount.setText(grade.getFeeCount() + "元可以购买" + grade.getCountNums() + "次");
        // The listener is set again on every bind so that a recycled row opens the grade it now
        // shows, not the one it was first built for.
        holder.gradePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradePayFragment.launchGrade((FragmentActivity) mContext, grade.getGradeId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        //等价多少钱
        TextView gradePrice;
        //购买多少次
        TextView gradeCount;
    }
}

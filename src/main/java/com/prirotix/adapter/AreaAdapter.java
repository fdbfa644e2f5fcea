/*
 * Lists area entries by name, each row split into a left check region and a right tap region. A
 * tap on the left makes that row the single checked item: the adapter stores its position and
 * redraws every row so only that one shows checked. A tap on the right passes the row's position
 * to the item-click listener. The arrow icon is shown on every row or on none, per setArrow.
 */
package com.prirotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.BaseAreas;

import java.util.List;

public class AreaAdapter<T extends BaseAreas> extends BaseAdapter {
    private List<T> list;
    private Context mContext;
    private boolean isShowArrow;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private View.OnClickListener listener;

    /**
     * Set true on the first new selection and never cleared here, so the View.OnClickListener is
     * told of a selection only once, with a null view.
     */
    private boolean isSendChecked;

    public AreaAdapter(Context context, List<T> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * The first listener receives right-side taps; the second is told of the first selection.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener listener) {
        mOnItemClickListener = onItemClickListener;
        this.listener = listener;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setArrow(boolean isShowArrow) {
        this.isShowArrow = isShowArrow;
    }

    private void onCheckedClick(View view) {
        if (null != listener) {
            listener.onClick(view);
        }
    }

    /**
     * Index into list of the one checked row; -1 means nothing is checked yet.
     */
    private int checkedPosition = -1;

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Call only once a row is checked: at -1, list.get throws IndexOutOfBoundsException.
     */
    public String getCheckedName() {
        return list.get(checkedPosition).getName();
    }

    class ViewHolder {
        private LinearLayout mLeftLl;
        private View mRightV;
        private TextView mTitle;
        private CheckedTextView mCheckBox;
        private ImageView mArrowIv;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // that holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_area_item, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.title_tv);
            holder.mCheckBox = (CheckedTextView) convertView.findViewById(R.id.left_cb);
            holder.mLeftLl = (LinearLayout) convertView.findViewById(R.id.left_ll);
            holder.mRightV = convertView.findViewById(R.id.right_view);
            holder.mArrowIv = (ImageView) convertView.findViewById(R.id.arrow_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(getItem(position).getName());
        // Listeners are rebound on every bind because each captures this call's position; a
        // recycled view would otherwise report its old row.
        holder.mLeftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already checked does nothing, so a tap never clears the
                // selection.
                if (position != checkedPosition) {
                    if (!isSendChecked) {
                        isSendChecked = true;
                        onCheckedClick(null);
                    }
                    checkedPosition = position;
                    holder.mCheckBox.setChecked(true);
                    // The redraw is needed because the previously checked row still shows its
                    // mark; e.g. row 2 checked, tap row 5: checkedPosition becomes 5 and row 2 is
                    // unchecked when rebound.
                    notifyDataSetChanged();
                }
            }
        });

        holder.mRightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position reaches the listener; parent and view are null and id is 0.
                onItemClick(null, null, position, 0);
            }
        });
        // Both states are set explicitly because a recycled view may still carry another row's
        // check.
        if (position == checkedPosition) {
            holder.mCheckBox.setChecked((true));
        } else {
            holder.mCheckBox.setChecked(false);
        }
        if (isShowArrow) {
            holder.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            holder.mArrowIv.setVisibility(View.GONE);
        }
        return convertView;
    }
}

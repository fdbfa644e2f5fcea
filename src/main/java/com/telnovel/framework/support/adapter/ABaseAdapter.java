package com.telnovel.framework.support.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.framework.support.inject.InjectUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are AbstractItemViews: one item view per row view, its @ViewInject
 * fields filled from the row, then bindingData for each item shown.
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {

    /**
     * One row: its layout and how an item is shown in it.
     */
    public static abstract class AbstractItemView<T> {

        public abstract int inflateViewId();

        public abstract void bindingData(View convertView, T data);
    }

    private final List<T> datas;

    public ABaseAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract AbstractItemView<T> newItemView();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * The id of a row is its index in the data list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractItemView<T> itemView;
        if (convertView == null) {
            itemView = newItemView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemView.inflateViewId(), parent, false);
            InjectUtility.inject(itemView, convertView, AbstractItemView.class, null);
            convertView.setTag(itemView);
        } else {
            itemView = (AbstractItemView<T>) convertView.getTag();
        }
        itemView.bindingData(convertView, getItem(position));
        return convertView;
    }
}

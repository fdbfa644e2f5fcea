/*
 * Callback that hands a tapped list row's position to its handler.
 */
package com.prirotix.adapter;

//条目点击事件回调
public interface IMyViewHolderClicks {
    void onItemClick(int position);
}

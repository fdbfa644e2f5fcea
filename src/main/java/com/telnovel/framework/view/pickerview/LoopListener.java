/*
 * Callback told the index of the selected item.
 */
package com.telnovel.framework.view.pickerview;

public interface LoopListener {
	
    void onItemSelect(int item);
}

/*
 * Shows contentView in a focusable, touchable PopupWindow sized to its content, dropped below the
 * anchor with optional x/y offsets. The window is returned so the caller can dismiss it.
 */
package com.prirotix.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopUpUtil {


	public static PopupWindow showPopup(View anchorView, View contentView, int bgID) {
		return showPopup(anchorView, contentView, bgID, 0, 0);
	}

	public static PopupWindow showPopup(View anchorView, View contentView, Integer bgID, int ox, int oy) {
		PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setTouchable(true);

		// The int overload boxes its id, so only a direct call with a null Integer gets the empty
		// BitmapDrawable.
		if (bgID == null) {
			popup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popup.setBackgroundDrawable(contentView.getContext().getResources().getDrawable(bgID));
		}
		popup.showAsDropDown(anchorView, ox, oy);
		return popup;
	}
}

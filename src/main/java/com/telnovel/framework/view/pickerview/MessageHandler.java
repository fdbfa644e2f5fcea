/*
 * Handler bound to one LoopView that maps message codes to a redraw, a smooth-scroll step or an
 * item-selected call on its thread.
 */
package com.telnovel.framework.view.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	final LoopView loopview;

	MessageHandler(LoopView loopview) {
		this.loopview = loopview;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 1000: redraw, 2000: smooth scroll, 3000: item selected
		if (msg.what == 1000) {
			loopview.invalidate();
		}
		// Runs after the 1000 check; unmatched codes do nothing here.
		if (msg.what == 2000) {
			LoopView.smoothScroll(loopview);
		} else if (msg.what == 3000) {
			loopview.itemSelected();
		}
		super.handleMessage(msg);
	}
}

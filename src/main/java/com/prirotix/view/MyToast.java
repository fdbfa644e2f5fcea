/*
 * Shows a toast-like message by adding an inflated view straight to the window manager, with one
 * static view, text view and timestamp shared by all calls. makeText sets the text, records the
 * time and starts a repeating timer on first use. show then attaches the view if it is not already
 * attached, so makeText must come first. Every 1500 ms the timer posts message 0 to a handler. The
 * handler removes the view once 1500 ms have passed since the last text and clears the cache flag
 * that makeText set.
 */
package com.prirotix.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.base.App;
import com.prirotix.base.Constants;
import com.telnovel.framework.utils.PixelUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义Toast
 * 
 */
public class MyToast {
	
	public static final int LENGTH_SHORT = 1500;
	public static final int LENGTH_LONG = 3000;
	
	private static Context context = App.ctx;
	private static MyToast myToast;
	private WindowManager.LayoutParams params;
	private static View v;
	private static WindowManager wm;
	private static long lastTextTime;
	private static boolean isAdd;
	private static TextView tv;
	
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first loads
	 * this class.
	 */
	private static Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				// Removal waits for a full LENGTH_SHORT since the latest makeText, so repeated
				// calls keep the toast up. For example, with text at t=0 and again at t=1200 ms,
				// the tick at 1500 sees only 300 ms and keeps it, and the tick at 3000 removes it.
				if(isAdd && (System.currentTimeMillis() - lastTextTime) >= MyToast.LENGTH_SHORT) {
					if(v != null && wm != null) {
						wm.removeView(v);
						v = null;
						// Resetting the flag lets the next show attach the newly inflated view.
						isAdd = false;
						App.aCache.put(Constants.ACACHE_TOAST, "");
					}
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	public static synchronized MyToast makeText(CharSequence text) {
		App.aCache.put(Constants.ACACHE_TOAST, Constants.ACACHE_TOAST);
		// 视图在关闭后被释放，需重新创建
		if(myToast == null || v == null) {
			myToast = new MyToast();
			v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wm_toast, null);
			tv = (TextView) v.findViewById(R.id.wm_toast_msg);
		}
		tv.setText(text);
		
		// Restarting this clock extends how long an already shown toast stays up.
		lastTextTime = System.currentTimeMillis();
		
		// Only the first call starts the timer; later calls rely on the same periodic ticks.
		if(timer == null) {
			timerStart();
		}
		
		return myToast;
	}
	
	public synchronized void show() {
		if(wm == null) {
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		// The layout parameters are built once on the instance and reused by every later show on
		// it.
		if(params == null) {
			params = new WindowManager.LayoutParams();
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = R.style.Animation_Toast;
			params.y = PixelUtils.dp2px(64.0F);
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		}
		if(v != null) {
			// The flag keeps the same view from being added twice, which the window manager would
			// reject.
			if(!isAdd) {
				wm.addView(v, params);
				isAdd = true;
			}
		}
	}
	
	// 延时关闭线程
	private static Timer timer;
	private static synchronized void timerStart() {
		timer = new Timer();
		// The task first fires after LENGTH_SHORT and then every LENGTH_SHORT on the timer thread.
		// Posting through the handler moves the view removal onto the handler's thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
			
		}, MyToast.LENGTH_SHORT, MyToast.LENGTH_SHORT);
	}
}

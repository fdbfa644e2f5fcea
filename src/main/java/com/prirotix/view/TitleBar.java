/*
 * A horizontal title bar that inflates its own layout and reads styled attributes for the title,
 * the left and right text, the images and the text drawables. It shows only the views that
 * received a value. All constructors go through init, which reads the attributes, then finds the
 * views, applies the values and wires the clicks, in that order because the later steps need the
 * inflated children. Clicks on the search text and on the left and right text and image views are
 * dispatched by id to the optional listener. Clicks on the two containers match no case and do
 * nothing.
 */
package com.prirotix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;

/**
 * 自定义标题
 * 
 */
public class TitleBar extends LinearLayout implements View.OnClickListener{
	
	/**
	 * 自定义标题监听器
	 * 
	 */
	public static interface OnBaseTitleBarListener {

		/** 左边文字点击事件 */
		public void onLeftTvClick();

		/** 左边图片点击事件 */
		public void onLeftIvClick();

		/** 右边文字点击事件 */
		public void onRightTvClick();

		/** 右边图片点击事件 */
		public void onRightIvClick();

		/** 搜索事件 */
		public void onSearchClick();
	}

	/**
	 * 标题监听器的空实现
	 * 
	 */
	public static class OnTitleBarListener implements OnBaseTitleBarListener {

		/** 左边文字点击事件 */
		public void onLeftTvClick() {
			
		}

		/** 左边图片点击事件 */
		public void onLeftIvClick() {
			
		}

		/** 右边文字点击事件 */
		public void onRightTvClick() {
			
		}

		/** 右边图片点击事件 */
		public void onRightIvClick() {
			
		}

		/** 搜索事件 */
		public void onSearchClick() {
			
		}
	}
	

	/**
	 * Child views looked up by id from the inflated layout in findViews; they are null until init
	 * has run.
	 */
	LinearLayout mTitleBarRl;
	TextView mTitleTv;
	TextView mLeftTv;
	TextView mRightTv;
	TextView mSearchTv;
	LinearLayout mTitleBarFl;
	ImageView mLeftIv;
	ImageView mRightIv;

	/**
	 * Typed as the no-op base class rather than the interface, so callers pass a subclass and
	 * override only the callbacks they need.
	 */
	private OnTitleBarListener onTitleBarListener;

	/**
	 * Values read from the attributes in init; a null or empty value leaves the matching view at
	 * its layout default.
	 */
	private String mCenterTitle;
	private String mLeftString;
	private String mRightString;

	private Drawable mLeftTextLeftDrawable;
	private Drawable mLeftTextRightDrawable;
	private Drawable mRightTextLeftDrawable;
	private Drawable mRightTextRightDrawable;
	private Drawable mLeftDrawable;
	private Drawable mRightDrawable;

	public TitleBar(Context context) {
		super(context);
		init(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
		// Inflating with this view as the root attaches the layout's children directly to this
		// LinearLayout, so findViewById below can see them.
		LayoutInflater.from(context).inflate(R.layout.title_bar_support, this);
		// When the one-argument constructor passes null attrs, every value reads as null, so no
		// optional view is shown.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AppTitleBar);
		if (ta != null) {
			mLeftDrawable = ta.getDrawable(R.styleable.AppTitleBar_leftImage);

			mRightDrawable = ta.getDrawable(R.styleable.AppTitleBar_rightImage);

			mCenterTitle = ta.getString(R.styleable.AppTitleBar_titleText);

			mLeftString = ta.getString(R.styleable.AppTitleBar_leftText);

			mRightString = ta.getString(R.styleable.AppTitleBar_rightText);

			mLeftTextLeftDrawable = ta
					.getDrawable(R.styleable.AppTitleBar_leftTextDrawableLeft);
			mLeftTextRightDrawable = ta
					.getDrawable(R.styleable.AppTitleBar_leftTextDrawableRight);
			mRightTextLeftDrawable = ta
					.getDrawable(R.styleable.AppTitleBar_rightTextDrawableLeft);
			mRightTextRightDrawable = ta
					.getDrawable(R.styleable.AppTitleBar_rightTextDrawableRight);

			// Recycling returns the array to the pool, so it must not be read after this point.
			ta.recycle();
		}

		// findViews must come before initViews and setListener, because both of those dereference
		// the child views.
		findViews();

		initViews();

		setListener();
	}

	private void setListener() {
		mLeftTv.setOnClickListener(this);
		mLeftIv.setOnClickListener(this);
		mRightIv.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mTitleBarRl.setOnClickListener(this);
		mTitleBarFl.setOnClickListener(this);
		mSearchTv.setOnClickListener(this);
	}

	private void findViews() {
		mLeftTv = (TextView) findViewById(R.id.left_tv);
		mLeftIv = (ImageView) findViewById(R.id.left_iv);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mRightIv = (ImageView) findViewById(R.id.right_iv);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mTitleBarRl = (LinearLayout) findViewById(R.id.titleBar_rl);
		mTitleBarFl = (LinearLayout) findViewById(R.id.titleBar_fl);
		mSearchTv = (TextView)findViewById(R.id.search_text);
	}

	/**
	 * Views are only ever made visible here. A null or empty value skips its view and leaves its
	 * current text and visibility unchanged.
	 */
	private void initViews() {
		if (mLeftDrawable != null) {
			mLeftIv.setVisibility(View.VISIBLE);
			mLeftIv.setImageDrawable(mLeftDrawable);
		}
		if (mRightDrawable != null) {
			mRightIv.setVisibility(View.VISIBLE);
			mRightIv.setImageDrawable(mRightDrawable);
		}
		if (!TextUtils.isEmpty(mCenterTitle)) {
			mTitleTv.setVisibility(View.VISIBLE);
			mTitleTv.setText(mCenterTitle);
		}
		if (!TextUtils.isEmpty(mLeftString)) {
			mLeftTv.setVisibility(View.VISIBLE);
			mLeftTv.setText(mLeftString);
		}
		if (!TextUtils.isEmpty(mRightString)) {
			mRightTv.setVisibility(View.VISIBLE);
			mRightTv.setText(mRightString);
		}
		if (mLeftTextRightDrawable != null) {
			mLeftTv.setVisibility(View.VISIBLE);
			// setCompoundDrawables draws nothing without bounds, so each drawable is first sized
			// to its intrinsic width and height.
			mLeftTextRightDrawable.setBounds(0, 0,
					mLeftTextRightDrawable.getIntrinsicWidth(),
					mLeftTextRightDrawable.getIntrinsicHeight());
			mLeftTv.setCompoundDrawables(null, null, mLeftTextRightDrawable,
					null);
		}
		// setCompoundDrawables replaces all four sides, so when both left-text drawables are set
		// only this one shows, because it is applied second.
		if (mLeftTextLeftDrawable != null) {
			mLeftTv.setVisibility(View.VISIBLE);
			mLeftTextLeftDrawable.setBounds(0, 0,
					mLeftTextLeftDrawable.getIntrinsicWidth(),
					mLeftTextLeftDrawable.getIntrinsicHeight());
			mLeftTv.setCompoundDrawables(mLeftTextLeftDrawable, null, null,
					null);
		}
		if (mRightTextLeftDrawable != null) {
			mRightTv.setVisibility(View.VISIBLE);
			mRightTextLeftDrawable.setBounds(0, 0,
					mRightTextLeftDrawable.getIntrinsicWidth(),
					mRightTextLeftDrawable.getIntrinsicHeight());
			mRightTv.setCompoundDrawables(mRightTextLeftDrawable, null, null,
					null);
		}
		// As with the left text, this right-side drawable is applied second, so it replaces a
		// left-side one set just above.
		if (mRightTextRightDrawable != null) {
			mRightTv.setVisibility(View.VISIBLE);
			mRightTextRightDrawable.setBounds(0, 0,
					mRightTextRightDrawable.getIntrinsicWidth(),
					mRightTextRightDrawable.getIntrinsicHeight());
			mRightTv.setCompoundDrawables(null, null, mRightTextRightDrawable,
					null);
		}
	}

	/**
	 * Swaps the centre title for the search text. A later setter call with a non-empty title makes
	 * the title visible again next to it.
	 */
	public void showSearchTv(){
		mSearchTv.setVisibility(View.VISIBLE);
		mTitleTv.setVisibility(View.GONE);
	}
	
	public String getCenterTitle() {
		return mCenterTitle;
	}

	/**
	 * Re-running initViews updates the title view only for a non-empty value; it also reapplies
	 * every other stored string and drawable.
	 */
	public void setCenterTitle(String mCenterTitle) {
		this.mCenterTitle = mCenterTitle;
		initViews();
	}

	public String getLeftString() {
		return mLeftString;
	}

	public void setLeftString(String mLeftString) {
		this.mLeftString = mLeftString;
		initViews();
	}

	public String getRightString() {
		return mRightString;
	}

	public void setRightString(String mRightString) {
		this.mRightString = mRightString;
		initViews();
	}

	public void setOnTitleBarListener(OnTitleBarListener listener) {
		onTitleBarListener = listener;
	}

	/**
	 * Each dispatch method does nothing until setOnTitleBarListener has been called.
	 */
	public void onLeftTvClick() {
		if (onTitleBarListener != null) {
			onTitleBarListener.onLeftTvClick();
		}
	}

	public void onLeftIvClick() {
		if (onTitleBarListener != null) {
			onTitleBarListener.onLeftIvClick();
		}
	}

	public void onRightTvClick() {
		if (onTitleBarListener != null) {
			onTitleBarListener.onRightTvClick();
		}
	}

	public void onRightIvClick() {
		if (onTitleBarListener != null) {
			onTitleBarListener.onRightIvClick();
		}
	}
	
	public void onSearchClick(){
		if(onTitleBarListener != null){
			onTitleBarListener.onSearchClick();
		}
	}

	public TextView getmLeftTv() {
		return mLeftTv;
	}

	/**
	 * Replacing the field does not register click handling on the new view or place it in the
	 * layout; later initViews calls write to the new view.
	 */
	public void setmLeftTv(TextView mLeftTv) {
		this.mLeftTv = mLeftTv;
	}

	public ImageView getmLeftIv() {
		return mLeftIv;
	}

	public void setmLeftIv(ImageView mLeftIv) {
		this.mLeftIv = mLeftIv;
	}

	public TextView getmTitleTv() {
		return mTitleTv;
	}

	public void setmTitleTv(TextView mTitleTv) {
		this.mTitleTv = mTitleTv;
	}

	public ImageView getmRightIv() {
		return mRightIv;
	}

	public void setmRightIv(ImageView mRightIv) {
		this.mRightIv = mRightIv;
	}

	public TextView getmRightTv() {
		return mRightTv;
	}

	public void setmRightTv(TextView mRightTv) {
		this.mRightTv = mRightTv;
	}

	@Override
	public void onClick(View view) {
		// A switch on R.id values compiles only while resource ids are compile-time constants, as
		// they are in an app module.
		switch (view.getId()){
			case R.id.search_text:
				onSearchClick();
				break;
			case R.id.left_tv:
				onLeftTvClick();
				break;
			case R.id.left_iv:
				onLeftIvClick();
				break;
			case R.id.right_iv:
				onRightIvClick();
				break;
			case R.id.right_tv:
				onRightTvClick();
				break;
			default:
				break;
		}
	}
}

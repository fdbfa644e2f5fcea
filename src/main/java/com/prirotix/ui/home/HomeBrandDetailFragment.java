/*
 * Shows one brand's products as a paged pull-to-refresh list that the user can re-sort with three
 * tabs. The HomeBrandDetailContent given to launch travels in the fragment arguments and saved
 * state, and layoutInit copies the brand id out of it. requestData sends that id, the current sort
 * code and the next page number to the product list endpoint. parseResult turns each response into
 * BrandDetailInfo rows, which BrandDetailItemView draws, and tapping a row opens the product
 * detail screen. A tab click changes mProductSort and mSelectedTabres, repaints the tabs and
 * starts a new refresh, so the next request carries the new sort.
 */
package com.prirotix.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.HomeBrandDetailContent;
import com.prirotix.bean.ProductContent;
import com.prirotix.bean.ProductListResponseBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.base.APullToRefreshListFragment;
import com.prirotix.ui.base.UserInfo;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.ui.search.SearchFragment;
import com.prirotix.utils.HttpBuildUtils;
import com.prirotix.utils.ShareUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.component.container.FragmentArgs;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.telnovel.framework.support.adapter.ABaseAdapter;
import com.telnovel.framework.support.inject.ViewInject;
import com.telnovel.framework.ui.fragment.ARefreshFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * The list element type is the inner BrandDetailInfo, so every adapter item handled here is of
 * that type.
 */
public class HomeBrandDetailFragment extends
		APullToRefreshListFragment<HomeBrandDetailFragment.BrandDetailInfo> {
	/**
	 * Read from the arguments on first creation and from saved state after recreation; it must be
	 * non-null by the time layoutInit reads its brand id.
	 */
	private HomeBrandDetailContent mContent;
	private static final String ARG_KEY = "home_brand_detail";
	/**
	 * Built once in layoutInit and shared by every item view's image load.
	 */
	private DisplayImageOptions options;
	/**
	 * Stays 0 until layoutInit copies it from mContent; requestData sends it as "Brandid".
	 */
	private int mBrandid;
	/**
	 * The constructor sets these to empty strings, and requestData sends them unchanged as filter
	 * values.
	 */
	private String mMaxSalePrice, mMinBuyCount, mMinSalePrice;// 价格相关，暂无用
	/**
	 * Holds the view id of the highlighted tab, not a position; refreshTab and OnClick both switch
	 * on it.
	 */
	private int  mSelectedTabres=R.id.tv_tab_all;;// 筛选条件默认位置

	// 筛选条件：1：综合排序 2：销量 3：价格
	private String mProductSort;
	/**
	 * Read by layoutInit and onCreateCustomActionMenu; only the value 0 (its default) shows the
	 * title, the tab bar and the search button.
	 */
	private int mType;
	@ViewInject(id = R.id.tab)
	LinearLayout mTabLL;
	/**
	 * The click name "OnClick" binds the three tab views to the OnClick method below by name, so
	 * renaming that method breaks the tabs.
	 */
	@ViewInject(click = "OnClick", id = R.id.tv_tab_all)
	TextView mTabAll;
	@ViewInject(click = "OnClick", id = R.id.tv_tab_sales_volume)
	TextView mTabSale;
	@ViewInject(click = "OnClick", id = R.id.tv_tab_price)
	TextView mTabPrice;

	/**
	 * The content object is stored under ARG_KEY, the same key onCreate reads back.
	 */
	public static void launch(FragmentActivity activity, HomeBrandDetailContent content) {
		FragmentArgs args = new FragmentArgs();
		args.add(ARG_KEY, content);
		FragmentContainerActivity.launch(activity,
				HomeBrandDetailFragment.class, args);
	}

	/**
	 * The first load therefore uses sort code "1" with empty filters, before any tab is touched.
	 */
	public HomeBrandDetailFragment() {
		mMaxSalePrice = "";
		mMinBuyCount = "";
		mMinSalePrice = "";
		mProductSort = "1";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the saved copy is used instead of the arguments; both live under
		// ARG_KEY, which onSaveInstanceState writes.
		mContent = savedInstanceState == null ? (HomeBrandDetailContent) getArguments()
				.getSerializable(ARG_KEY)
				: (HomeBrandDetailContent) savedInstanceState
						.getSerializable(ARG_KEY);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(ARG_KEY, mContent);
	}

	@Override
	protected int inflateContentView() {
		return R.layout.fragment_home_brand_detail;
	}

	@Override
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
		super.layoutInit(inflater, savedInstanceSate);

		
		//设置标题
		
		if(mType==0){
			getActivity().setTitle("全部商品");
			mTabLL.setVisibility(View.VISIBLE);
			refreshTab(mSelectedTabres);
				}
		// Must run before the first request, since requestData reads mBrandid rather than
		// mContent.
		mBrandid = mContent.getBrandid();
		options = ToolsHelper.buldDefDisplayImageOptions();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The row id, cast to int, is the index into the adapter items; only the id and image URL
		// are passed on, together with the current region name.
		int priductId = getAdapterItems().get((int) id).getId();

		ProductContent content = new ProductContent();
		content.setId(priductId);
		content.setDistrict(ShareUtil.getRegionName());
		content.setUrl(getAdapterItems().get((int) id).getImgUrl());
		ProductDetailFragment.launch(getActivity(), content);
	}

	@Override
	public void onCreateCustomActionMenu(LinearLayout menuContent,
			Activity activity) {
		
// menuContent is cleared first, so it ends up holding just the search button.
if(mType==0){
		ImageView searchBtn = new ImageView(activity);
		searchBtn.setImageResource(R.drawable.icon_search);
		searchBtn.setBackgroundResource(R.drawable.default_backgroud);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchFragment.launch(getActivity(), null);
			}
		});
		menuContent.removeAllViews();
		menuContent.addView(searchBtn);
		
		}
	}

	@Override
	protected void configRefresh(ARefreshFragment.RefreshConfig config) {
		config.minResultSize = 10;
	}

	@Override
	public int getFirstPageIndex() {
		// Page numbers for this endpoint start at 1.
		return 1;
	}

	@Override
	protected ABaseAdapter.AbstractItemView<BrandDetailInfo> newItemView() {
		return new BrandDetailItemView();
	}

	/**
	 * Filled by ViewInject from brand_detail_list_item and reused across rows, so bindingData must
	 * set every field each time.
	 */
	class BrandDetailItemView extends ABaseAdapter.AbstractItemView<BrandDetailInfo> {
		@ViewInject(id = R.id.brand_detail_list_item_sale)
		TextView mProductSale;

		@ViewInject(id = R.id.brand_detail_list_item_unit)
		TextView mProductUnit;

		@ViewInject(id = R.id.brand_detail_list_item_name)
		TextView mProductName;

		@ViewInject(id = R.id.brand_detail_list_item_price)
		TextView mProductPrice;

		@ViewInject(id = R.id.brand_detail_list_item_address)
		TextView mAddress;

		@ViewInject(id = R.id.brand_detail_list_item_image)
		ImageView mItemImageView;

		@Override
		public int inflateViewId() {
			return R.layout.brand_detail_list_item;
		}

		@Override
		public void bindingData(View convertView, BrandDetailInfo data) {
			mProductName.setText(data.getProductName());
			mAddress.setText(data.getCompanyAddress());
			// For example, a SaleCounts of 5 gives "成交5笔".
			mProductSale.setText("成交" + data.getSaleCounts() + "笔");
			// MarketPrice is a double, so a price of 12 is shown as "￥12.0" by Java string
			// concatenation.
			mProductPrice.setText("￥" + data.getMarketPrice());
			mProductUnit.setText(data.getMeasureUnit());
			// The item's image path is relative and is joined onto a fixed image server base
			// before loading.
			String imgUrl = "http://203.0.113.2:51022/" + data.getImgUrl();
			ImageLoader.getInstance().displayImage(imgUrl, mItemImageView,
					options);
		}
	}

	/**
	 * An id other than the three tabs leaves both fields unchanged but still repaints and
	 * refreshes.
	 */
	void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_all:
			mSelectedTabres = R.id.tv_tab_all;
			mProductSort = "1";
			break;
		case R.id.tv_tab_sales_volume:
			mSelectedTabres = R.id.tv_tab_sales_volume;
			mProductSort = "2";
			break;
		case R.id.tv_tab_price:
			mSelectedTabres = R.id.tv_tab_price;
			mProductSort = "3";
			break;
		}
		refreshTab(mSelectedTabres);
		// Starts a new load so the list is fetched again with the new productSort.
		setRefreshing();
	}

	/**
	 * Exactly one tab gets the selected background and the other two are reset; an unknown id
	 * changes nothing.
	 */
	private void refreshTab(int id) {
		switch (id) {
		case R.id.tv_tab_all:
			mTabAll.setBackgroundResource(R.drawable.bg_tab_selected);
			mTabSale.setBackgroundResource(R.drawable.default_backgroud);
			mTabPrice.setBackgroundResource(R.drawable.default_backgroud);
			break;
		case R.id.tv_tab_sales_volume:
			mTabSale.setBackgroundResource(R.drawable.bg_tab_selected);
			mTabAll.setBackgroundResource(R.drawable.default_backgroud);
			mTabPrice.setBackgroundResource(R.drawable.default_backgroud);
			break;
		case R.id.tv_tab_price:
			mTabPrice.setBackgroundResource(R.drawable.bg_tab_selected);
			mTabSale.setBackgroundResource(R.drawable.default_backgroud);
			mTabAll.setBackgroundResource(R.drawable.default_backgroud);
			break;
		}
	}

	@Override
	protected void requestData(final ARefreshFragment.RefreshMode mode) {
		// Every key is sent even when empty, so the endpoint always receives the same set of
		// fields.
		RequestParams requestParams = new RequestParams();
		requestParams.add("Brandid", String.valueOf(mBrandid));
		requestParams.add("MaxSalePrice", mMaxSalePrice);
		requestParams.add("MinBuyCount", mMinBuyCount);
		requestParams.add("MinSalePrice", mMinSalePrice);
		requestParams.add("ShopId", "");

		// Token is added only when a user is logged in; anonymous requests omit the key entirely.
		if (UserInfo.getCurrentUser() != null) {
			requestParams.add("Token", UserInfo.getLoginToken());
		}
		requestParams.add("attributes", "");
		requestParams.add("categoryId", "");
		requestParams.add("keyWords", "");
		// The page number comes from getNextPage for the given refresh mode, so the mode decides
		// which page is fetched.
		requestParams.add("page", String.valueOf(getNextPage(mode)));
		requestParams.add("productSort", mProductSort);
		requestParams.add("regionName", ShareUtil.getRegionName());
		requestParams.add("typesName", "");

		HttpBuildUtils
				.build()
				.setUrl("http://203.0.113.1:51022/")
				.startRequest(
						"common/aplHome/productsList",
						requestParams,
						new PagingTask<ProductListResponseBean>(mode) {
							@Override
							public ProductListResponseBean parseResponseToResult(
									String jsonResult) {
								return ToolsHelper.parseJson(jsonResult,
										ProductListResponseBean.class);
							}

							@Override
							protected List<BrandDetailInfo> parseResult(
									ProductListResponseBean result) {
								List<BrandDetailInfo> brandDetailList=new LinkedList<>();
								// A null result or a flag other than 1 yields an empty list rather
								// than an error, so the screen simply shows no new rows.
								if (result != null && result.getFlag() == 1) {
									// Fields are copied one by one from the response entity into
									// the row holder.
									for (ProductListResponseBean.MessageEntity item : result.getMessage()) {
										BrandDetailInfo brandDetailInfo = new BrandDetailInfo();
										brandDetailInfo.setId(item.getId());
										brandDetailInfo
												.setImgUrl(item.getImgUrl());
										brandDetailInfo.setProductName(item
												.getProductName());
										brandDetailInfo.setMarketPrice(item
												.getMarketPrice());
										brandDetailInfo.setMinSalePrice(item
												.getMinSalePrice());
										brandDetailInfo.setProductCode(item
												.getProductCode());
										brandDetailInfo.setMeasureUnit(item
												.getMeasureUnit());
										brandDetailInfo.setSaleCounts(item
												.getSaleCounts());
										brandDetailInfo.setCompanyAddress(item
												.getCompanyAddress());
										brandDetailList.add(brandDetailInfo);
									}
								}

								return brandDetailList;
							}
						});
	}

	/**
	 * A non-static inner class, so each instance holds a reference to the enclosing fragment.
	 */
	public class BrandDetailInfo {
		private int id;
		private String imgUrl;
		private String ProductName;
		private double MarketPrice;// 市场价
		private int MinSalePrice;// 零售价
		private String productCode;// 商品编码
		private String MeasureUnit;// 单位
		private int SaleCounts;// 成交笔数
		private String CompanyAddress;// 厂家地址

		/**
		 * @return the id
		 */
		public int getId() {
			return id;
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(int id) {
			this.id = id;
		}

		/**
		 * @return the imgUrl
		 */
		public String getImgUrl() {
			return imgUrl;
		}

		/**
		 * @param imgUrl
		 *            the imgUrl to set
		 */
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		/**
		 * @return the productName
		 */
		public String getProductName() {
			return ProductName;
		}

		/**
		 * @param productName
		 *            the productName to set
		 */
		public void setProductName(String productName) {
			ProductName = productName;
		}

		/**
		 * @return the marketPrice
		 */
		public double getMarketPrice() {
			return MarketPrice;
		}

		/**
		 * @param marketPrice
		 *            the marketPrice to set
		 */
		public void setMarketPrice(double marketPrice) {
			// bindingData prints this value straight after the currency sign, so its double
			// formatting is what users see.
			MarketPrice = marketPrice;
		}

		/**
		 * @return the minSalePrice
		 */
		public int getMinSalePrice() {
			return MinSalePrice;
		}

		/**
		 * @param minSalePrice
		 *            the minSalePrice to set
		 */
		public void setMinSalePrice(int minSalePrice) {
			MinSalePrice = minSalePrice;
		}

		/**
		 * @return the productCode
		 */
		public String getProductCode() {
			return productCode;
		}

		/**
		 * @param productCode
		 *            the productCode to set
		 */
		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		/**
		 * @return the measureUnit
		 */
		public String getMeasureUnit() {
			return MeasureUnit;
		}

		/**
		 * @param measureUnit
		 *            the measureUnit to set
		 */
		public void setMeasureUnit(String measureUnit) {
			MeasureUnit = measureUnit;
		}

		/**
		 * @return the saleCounts
		 */
		public int getSaleCounts() {
			return SaleCounts;
		}

		/**
		 * @param saleCounts
		 *            the saleCounts to set
		 */
		public void setSaleCounts(int saleCounts) {
			SaleCounts = saleCounts;
		}

		/**
		 * @return the companyAddress
		 */
		public String getCompanyAddress() {
			return CompanyAddress;
		}

		/**
		 * @param companyAddress
		 *            the companyAddress to set
		 */
		public void setCompanyAddress(String companyAddress) {
			CompanyAddress = companyAddress;
		}

	}
}

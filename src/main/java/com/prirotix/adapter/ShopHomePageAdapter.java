/*
 * Binds shop home page sections to a RecyclerView, one section per entry of the bean's list. Each
 * row uses one inflated layout that holds every possible section view. onBindViewHolder hides all
 * section views and then shows one according to the entry's type and kind: a horizontal strip or
 * grid of banner images, an auto-scrolling pager, or a titled product grid. Nested grids get
 * adapters built inline over the bound entry and are then sized by
 * setListViewHeightBasedOnChildren so all their rows appear at full height. Image and product taps
 * build a ProductContent and open ProductDetailFragment, so the context must be a
 * FragmentActivity.
 */
package com.prirotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prirotix.R;
import com.prirotix.bean.ProductContent;
import com.prirotix.bean.ShopHomePageBean;
import com.prirotix.tools.ToolsHelper;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.utils.PicUtil;
import com.prirotix.utils.ShareUtil;
import com.prirotix.view.indicator.AutoScrollViewPager;
import com.prirotix.view.indicator.IndicatorPagerAdapter;
import com.prirotix.view.indicator.PageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnovel.framework.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName:ShopHomePageAdapter
 * Description:店铺主页面适配
 */
public class ShopHomePageAdapter extends RecyclerView.Adapter<ShopHomePageAdapter.MyViewHolder> {
    private Context mContext;
    private ShopHomePageBean mData;
    /**
     * Screen width in pixels, read once in the constructor. Every computed image and pager height
     * below scales from it.
     */
    float screenWidth = 0;

    public ShopHomePageAdapter(Context context, ShopHomePageBean data) {
        mContext = context;
        mData = data;
        // The context is cast to Activity to read the display metrics, so building this adapter
        // with any other context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public ShopHomePageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout containing all section views, and binding chooses
        // which of them to show.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_home_page, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopHomePageAdapter.MyViewHolder holder, int position) {
        // Sections come from mData's list in order, and the adapter position indexes it directly.
        final ShopHomePageBean.ListBean bean = mData.getList().get(position);
        // Type 1 rows are image sections. Every section view is hidden first so a recycled holder
        // keeps nothing from its previous row, and the kind branch then turns one back on. If no
        // branch below matches, such as kind 3 or a kind-1 quantity of 0 or a null image list, the
        // row shows nothing.
        if (bean.getType() == 1) {
            //根据kind来判断是什么类型的样式
            holder.frameLayout.setVisibility(View.GONE);
            holder.titleLayout.setVisibility(View.GONE);
            holder.shopListGV.setVisibility(View.GONE);
            holder.mHorizontalScrollView.setVisibility(View.GONE);
            holder.banListGV.setVisibility(View.GONE);
            if (bean.getKind() == 1) {
                //根据图片数量quantity来判断是什么样式
                // 1  水平移动的样式
                if (bean.getQuantity() == 1 && bean.getShopindeximages() != null) {
                    holder.banListGV.setVisibility(View.GONE);
                    holder.mHorizontalScrollView.setVisibility(View.VISIBLE);
                    // The strip is rebuilt from scratch on each bind. Without this, a recycled row
                    // would keep its old images ahead of the new ones.
                    holder.horizontalLayout.removeAllViews();
                    for (int i = 0; i < bean.getShopindeximages().size(); i++) {
                        // posi is a final copy of i, so each click listener opens the image it was
                        // built for.
                        final int posi = i;
                        ImageView image = new ImageView(mContext);
                        // Width is the screen less 16dp and height is (screen + 16dp) / 2.4. On a
                        // 1080px screen at density 3 that gives 1032 by 470 pixels.
                        image.setLayoutParams(new LinearLayout.LayoutParams((int) screenWidth - PixelUtils.dip2px(mContext, 16), (int) ((screenWidth + PixelUtils.dip2px(mContext, 16)) / 2.4)));
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        String imgUrl = "http://www.mall.example:49999" + bean.getShopindeximages().get(i).getImgPathMobile();
                        ImageLoader.getInstance().displayImage(imgUrl, image, ToolsHelper.buldDefDisplayImageOptions());
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProductContent content = new ProductContent();
                                // An empty url gives product id 0. Any other url text is parsed as
                                // a long, so it must hold only a number or parseLong throws
                                // NumberFormatException.
                                content.setId(!TextUtils.isEmpty(bean.getShopindeximages().get(posi).getUrl()) ? Long.parseLong(bean.getShopindeximages().get(posi).getUrl()) : 0);
                                content.setDistrict(ShareUtil.getRegionName());
                                content.setUrl(bean.getShopindeximages().get(posi).getImgPathMobile());
                                // The context is cast to FragmentActivity here because that is
                                // what ProductDetailFragment.launch takes.
                                ProductDetailFragment.launch((FragmentActivity) mContext, content);
                            }
                        });
                        holder.horizontalLayout.addView(image);
                    }
                    //图片列表 多图片的时候
                } else if (bean.getQuantity() >= 2 && bean.getShopindeximages() != null) {
                    // Quantity 2 or more shows the images in banListGV instead of the horizontal
                    // strip, with a new inline adapter built over this entry's image list.
                    holder.mHorizontalScrollView.setVisibility(View.GONE);
                    holder.banListGV.setVisibility(View.VISIBLE);
                    holder.banListGV.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return bean.getShopindeximages().size();
                        }

                        @Override
                        public Object getItem(int i) {
                            return bean.getShopindeximages().get(i);
                        }

                        @Override
                        public long getItemId(int i) {
                            return i;
                        }

                        @Override
                        public View getView(int i, View view, ViewGroup viewGroup) {
                            HLViewHoler holer;
                            if (view == null) {
                                view = LayoutInflater.from(mContext).inflate(R.layout.item_horizontal_list, null);
                                holer = new HLViewHoler();
                                holer.image = (ImageView) view.findViewById(R.id.horizontal_square_image1);
                                // Item height is (screen + 26dp) / 2 / 1.24137931. On a 1080px
                                // screen at density 3 that is 1158 / 2 / 1.24137931, about 466
                                // pixels.
                                holer.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((screenWidth + PixelUtils.dip2px(mContext, 26)) / 2 / 1.24137931)));
                                view.setTag(holer);
                            } else {
                                holer = (HLViewHoler) view.getTag();
                            }
                            final ShopHomePageBean.ListBean.ShopindeximagesBean product = bean.getShopindeximages().get(i);
                            String imgUrl = "http://www.mall.example:49999" + product.getImgPathMobile();
                            ImageLoader.getInstance().displayImage(imgUrl, holer.image, PicUtil.buldDefaultDisplayImageOptions());
                            return view;
                        }
                    });
                    // The grid's position argument indexes the same image list the inline adapter
                    // reads.
                    holder.banListGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ProductContent content = new ProductContent();
                            content.setId(!TextUtils.isEmpty(bean.getShopindeximages().get(position).getUrl()) ? Long.parseLong(bean.getShopindeximages().get(position).getUrl()) : 0);
                            content.setDistrict(ShareUtil.getRegionName());
                            content.setUrl(bean.getShopindeximages().get(position).getImgPathMobile());
                            ProductDetailFragment.launch((FragmentActivity) mContext, content);
                        }
                    });
                    // Adds 10dp for each gap between two-column rows, computed as (size - 1) / 2
                    // in integer math. Five images make three rows and two gaps, so 20dp is added
                    // to the summed row heights.
                    setListViewHeightBasedOnChildren((bean.getShopindeximages().size() - 1) / 2 * PixelUtils.dip2px(mContext, 10), holder.banListGV);
                }
            } else if (bean.getKind() == 2) {
                //轮播图片
                holder.mHorizontalScrollView.setVisibility(View.GONE);
                holder.banListGV.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
                holder.shopListGV.setVisibility(View.GONE);
                holder.frameLayout.setVisibility(View.VISIBLE);
                // Hands the image list to initViewPager, which leaves the pager unchanged if the
                // list is null or empty.
                initViewPager(bean.getShopindeximages(), holder.mViewPager, holder.mPageIndicator);

            } else if (bean.getKind() == 3) {
            }
        } else if (bean.getType() == 2) {
            //商品列表
            holder.shopListGV.setVisibility(View.VISIBLE);
            // Type 2 rows are product sections: the title block and product grid are shown and
            // every image section is hidden.
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.GONE);
            holder.mHorizontalScrollView.setVisibility(View.GONE);
            holder.banListGV.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getTitleImg())) {
                ImageLoader.getInstance().displayImage("http://www.mall.example:49999" + bean.getTitleImg(), holder.titleIV, ToolsHelper.buldDefDisplayImageOptions());
            } else {
                // With no title image, any pending load is cancelled and the drawable cleared.
                // This stops a recycled holder from showing the previous row's title image, or
                // from receiving it late.
                ImageLoader.getInstance().cancelDisplayTask(holder.titleIV);
                holder.titleIV.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.titleTV.setText(bean.getTitle());
            } else {
                // Cleared for the same recycling reason as the title image.
                holder.titleTV.setText("");
            }
            holder.shopListGV.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // A null product list gives an empty grid instead of failing.
                    return bean.getShopindexproducts() == null ? 0 : bean.getShopindexproducts().size();
                }

                @Override
                public Object getItem(int i) {
                    return bean.getShopindexproducts().get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    ViewHoler holer;
                    if (view == null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.shop_gridview_item, null);
                        holer = new ViewHoler();
                        holer.image = (ImageView) view.findViewById(R.id.image);
                        // Minimum width and height are both set to the grid's column width, so
                        // each product image fills at least a square cell.
                        holer.image.setMinimumWidth(holder.shopListGV.getColumnWidth());
                        holer.image.setMinimumHeight(holder.shopListGV.getColumnWidth());
                        holer.name = (TextView) view.findViewById(R.id.name);
                        holer.symbol = (TextView) view.findViewById(R.id.symbol);
                        holer.price = (TextView) view.findViewById(R.id.price);
                        holer.salseNum = (TextView) view.findViewById(R.id.sale_count);
                        view.setTag(holer);
                    } else {
                        holer = (ViewHoler) view.getTag();
                    }
                    final ShopHomePageBean.ListBean.ShopindexproductsBean product = bean.getShopindexproducts().get(i);
                    holer.name.setText(product.getProductModels().getProductName());
                    // Concatenating with "" turns the market price into its default string form.
                    holer.price.setText("" + product.getProductModels().getMarketPrice());
                    // A sale count of 12 is shown as "成交12笔".
                    holer.salseNum.setText(String.format("成交%d笔", product.getProductModels().getSaleCounts()));
                    // Product images use their own base address, joined with a slash, unlike the
                    // banner images above.
                    String imgUrl = "http://203.0.113.1:51022/" + product.getProductModels().getImgUrl();
                    ImageLoader.getInstance().displayImage(imgUrl, holer.image, PicUtil.buldDefaultDisplayImageOptions());
                    return view;
                }
            });
            holder.shopListGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductContent content = new ProductContent();
                    // Product taps take the id straight from the product model instead of parsing
                    // a url.
                    content.setId(bean.getShopindexproducts().get(position).getProductModels().getId());
                    content.setDistrict(ShareUtil.getRegionName());
                    content.setUrl(bean.getShopindexproducts().get(position).getProductModels().getImgUrl());
                    ProductDetailFragment.launch((FragmentActivity) mContext, content);
                }
            });

            // No spacing is added for the product grid, so its height is just the sum of its row
            // heights.
            setListViewHeightBasedOnChildren(0, holder.shopListGV);
        }
    }

    @Override
    public int getItemCount() {
        // One row per section in the bean's list.
        return mData.getList().size();
    }

    /**
     * Holds every section view of one row. Binding toggles their visibility rather than inflating
     * different layouts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoScrollViewPager mViewPager;
        PageIndicator mPageIndicator;
        FrameLayout frameLayout;
        HorizontalScrollView mHorizontalScrollView;
        FrameLayout titleLayout;
        TextView titleTV;
        ImageView titleIV;
        GridView shopListGV;
        GridView banListGV;
        LinearLayout horizontalLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mViewPager = (AutoScrollViewPager) itemView.findViewById(R.id.viewpager);
            mPageIndicator = (PageIndicator) itemView.findViewById(R.id.pageIndicator);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            mHorizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.horizontal_scroll_view);
            titleLayout = (FrameLayout) itemView.findViewById(R.id.frame_shop_title_layout);
            titleTV = (TextView) itemView.findViewById(R.id.shop_title_tv);
            titleIV = (ImageView) itemView.findViewById(R.id.shop_title_iv);
            shopListGV = (GridView) itemView.findViewById(R.id.shop_list_view);
            banListGV = (GridView) itemView.findViewById(R.id.shop_ban_list_view);
            horizontalLayout = (LinearLayout) itemView.findViewById(R.id.horizontal_layout);
            // The pager frame's height is fixed when the holder is created, as (screen + 30dp) /
            // 2.4. On a 1080px screen at density 3 that is 1170 / 2.4, or 487 pixels.
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((screenWidth + PixelUtils.dip2px(mContext, 30)) / 2.4)));
        }
    }

    /**
     * Holder for one product grid cell, cached in the cell view's tag so a recycled cell skips the
     * findViewById calls.
     */
    class ViewHoler {
        ImageView image;
        TextView name;
        TextView symbol;
        TextView price;
        TextView salseNum;
    }

    /**
     * Holder for one banner grid cell, cached in its view's tag.
     */
    class HLViewHoler {
        ImageView image;
    }


    /**
     * Builds one ImageView per slide, each with the same tap handling as the banner strip. It then
     * installs a fresh HomePagerAdapter over them and starts auto scrolling from a page that maps
     * to the first slide.
     */
    private void initViewPager(final List<ShopHomePageBean.ListBean.ShopindeximagesBean> mSlideads, AutoScrollViewPager mViewPager, PageIndicator mPageIndicator) {
        // A null or empty list returns before touching the pager, so it keeps whatever it showed
        // before.
        if (null == mSlideads || mSlideads.size() == 0) {
            return;
        }
        DisplayImageOptions options = ToolsHelper.buldDefDisplayImageOptions();

        ArrayList<ImageView> mImageSource = new ArrayList<>();
        for (int i = 0; i < mSlideads.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("http://www.mall.example:49999" + mSlideads.get(i).getImgPathMobile(), image, options);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductContent content = new ProductContent();
                    content.setId(!TextUtils.isEmpty(mSlideads.get(position).getUrl()) ? Long.parseLong(mSlideads.get(position).getUrl()) : 0);
                    content.setDistrict(ShareUtil.getRegionName());
                    content.setUrl(mSlideads.get(position).getImgPathMobile());
                    ProductDetailFragment.launch((FragmentActivity) mContext, content);
                }
            });
            mImageSource.add(image);
        }
        // Pages attached by an earlier bind are removed before the new adapter is set.
        mViewPager.removeAllViews();
        HomePagerAdapter mHomeAdapter = new HomePagerAdapter(mImageSource);
        mViewPager.setAdapter(mHomeAdapter);
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.startAutoScroll();
        // Picks the largest multiple of the slide count not above 400, so position % count is 0
        // and the first slide shows. Three slides give 400 - 1 = 399, and four slides give 400.
        int current = 400 % mImageSource.size() == 0 ? 400 : 400 - 400 % mImageSource.size();
        mViewPager.setCurrentItem(current);
        mHomeAdapter.notifyDataSetChanged();
    }

    /**
     * Pages over a fixed set of ImageViews. Any position maps to a slide through position %
     * getRealCount(), so one view serves every position with the same remainder.
     */
    private class HomePagerAdapter extends IndicatorPagerAdapter {
        private ArrayList<ImageView> mImageSource;

        public HomePagerAdapter(ArrayList<ImageView> mImageSource) {
            super();
            this.mImageSource = mImageSource;
        }

        @Override
        public int getRealCount() {
            return mImageSource.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        /**
         * Pages are left attached here, and instantiateItem detaches a view before adding it
         * again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = null;
            try {
                // A view can have only one parent, so it is removed first. Otherwise addView would
                // throw when the view for this remainder is already in the container.
                container.removeView(mImageSource.get(position % getRealCount()));
                container.addView(mImageSource.get(position % getRealCount()));
                o = mImageSource.get(position % getRealCount());
            } catch (Exception e) {
                e.printStackTrace();
                o = null;
            }
            return o;
        }
    }


    /**
     * Sets a GridView's height to h plus the measured height of each row, so it shows every item
     * inside its RecyclerView row. A null adapter leaves the height unchanged, and an empty one
     * gives just h.
     */
    public static void setListViewHeightBasedOnChildren(int h, GridView listView) { // 计算GridView的高度
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = h;
        int col = 2; // 每行显示几列
        // Steps by the column count and measures only the first cell of each row, taking the grid
        // as two columns with equal-height cells per row. Five items measure cells 0, 2 and 4.
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified measure specs, so each cell reports its natural
            // size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();// 相加得到总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}

/*
 * Exercises the home-side screens reached from MainActivity under Robolectric against the
 * TestSupport backend: industrial zones with region and category filters, the full category list,
 * brand categories, brands, brand shops and brand products. Each test clicks a bottom tab or calls
 * a launch method, moves to the screen started next, and waits for rows, toasts or log lines that
 * show up only once answers arrive. The private helpers pickRegion, zoneList, grid, waitRows and
 * names wrap repeated lookups. The last test submits three request helpers directly, and callback
 * writes each answer or error into its own slot of a shared array.
 */
package com.prirotix;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.bean.HomeBrandDetailContent;
import com.prirotix.bean.SearchStoreBean;
import com.prirotix.http.ToCheckUpdate;
import com.prirotix.http.ToGetMoreHotGoodList;
import com.prirotix.http.ToGetShopList;
import com.prirotix.ui.activity.MainActivity;
import com.prirotix.ui.fragment.BandDetailFragment;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.ui.home.HomeBrandDetailFragment;
import com.prirotix.ui.home.IndustryZoneFragment;
import com.prirotix.ui.shop.ShopHomePageFragment;
import com.squareup.okhttp.Request;
import com.telnovel.framework.component.container.FragmentContainerActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.prirotix.TestSupport.fragment;
import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.pullUp;
import static com.prirotix.TestSupport.row;
import static com.prirotix.TestSupport.rows;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Industrial zones, zone categories, brands and the http helper calls. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Built through setup() before every test, so each test starts from a resumed main screen
        // whose tabs can be clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void industryZoneFiltersByRegionAndCategoryAndOpensShop() {
        main.findViewById(R.id.main_tab_zone).performClick();
        // A controller is kept for the zone screen so it can be paused and resumed once the
        // category screen has closed.
        ActivityController<FragmentContainerActivity> zoneCtl = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FragmentActivity zone = zoneCtl.get();
        assertEquals("产业地带", text(zone.getWindow().getDecorView(), R.id.title));
        ListView shops = zoneList(zone);
        waitRows(shops, 5);
        assertTrue(text(row(shops, 0), R.id.all_shop_distanss_item_dictance).endsWith("km"));

        // Row 2 of the zone popup, then the named street, narrows the list from 5 shops to 3, all
        // at the address checked below.
        pickRegion(zone, 2, "南翔五金市场");
        waitRows(shops, 3);
        assertTrue(text(row(shops, 2), R.id.all_shop_item_companyaddress).startsWith("地址 : 上海市嘉定区南翔镇"));

        zone.findViewById(R.id.industry_zone_classify_iv).performClick();
        FragmentActivity classify = next(zone);
        // Row 2 of the category list is the third category; tapping the first cell of its grid
        // picks it and closes the category screen.
        View category = row(classify.findViewById(R.id.industry_zone_classify_lv), 2);
        assertEquals("电工电气", text(category, R.id.lv_item_industry_zone_classify_tv));
        GridView cells = category.findViewById(R.id.lv_item_industry_zone_classify_gv);
        cells.performItemClick(row(cells, 0), 0, 0);
        assertTrue(classify.isFinishing());
        // Pausing and resuming the zone screen steps it through its lifecycle as on return from
        // the closed screen; the list then shows the single shop of the chosen category.
        zoneCtl.pause().resume();
        TestSupport.waitFor(() -> rows(shops) == 1 && text(row(shops, 0), R.id.all_shop_item_name).equals("南翔电工电气"));
        assertEquals("主营品牌：飞利浦 欧普照明 ", text(row(shops, 0), R.id.all_shop_item_brand));
        // The wait ends only once a message logged under the tag "tag" contains that text.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.contains("开关插座")));

        row(shops, 0).performClick();
        Fragment shop = fragment(next(zone));
        assertTrue(shop instanceof ShopHomePageFragment);
        // The shop screen gets the tapped shop's id as its "shopId" argument.
        assertEquals(5, shop.getArguments().getInt("shopId"));
    }

    @Test
    public void industryZoneFiveArgumentLaunchAndEmptyRegion() {
        // The title is taken from the fifth argument, and the list starts with the one shop these
        // arguments select.
        IndustryZoneFragment.launch(main, "13", "0", "", "电工电气");
        FragmentActivity zone = next(main);
        assertEquals("电工电气", text(zone.getWindow().getDecorView(), R.id.title));
        ListView shops = zoneList(zone);
        waitRows(shops, 1);
        // This street has no shops, so the list empties and the empty-data toast is shown.
        pickRegion(zone, 3, "木渎五金城");
        waitRows(shops, 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void industryZonePagesThenRegionStartsAtFirstPage() {
        main.findViewById(R.id.main_tab_zone).performClick();
        FragmentActivity zone = next(main);
        ListView shops = zoneList(zone);
        waitRows(shops, 5);
        // Pages of 5, 5 and 2 give 5, then 10, then 12 rows; the third pull-up adds nothing and
        // shows the no-more toast.
        pullUp(zone.findViewById(R.id.industry_zone_lv));
        waitRows(shops, 10);
        pullUp(zone.findViewById(R.id.industry_zone_lv));
        waitRows(shops, 12);
        pullUp(zone.findViewById(R.id.industry_zone_lv));
        TestSupport.waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(shops));

        // A new region starts again at the first page: the list holds 5 rows of that town instead
        // of appending to the 12.
        pickRegion(zone, 1, "九亭五金城");
        waitRows(shops, 5);
        for (int i = 0; i < 5; i++) {
            assertTrue(text(row(shops, i), R.id.all_shop_item_companyaddress).contains("九亭镇"));
        }
    }

    @Test
    public void zoneCategoriesFillExpandedList() {
        main.findViewById(R.id.main_tab_category).performClick();
        FragmentActivity a = next(main);
        assertEquals("全部分类", a.getTitle().toString());
        ExpandableListView list = a.findViewById(R.id.product_expend_lv);
        // The wait is on the group count, because the adapter fills only once the categories
        // arrive.
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 11, the last of the 12, is expanded without any click.
        assertTrue(list.isGroupExpanded(11));
        assertEquals("五金工具", ((TextView) adapter.getGroupView(0, true, null, list)).getText().toString());
        assertEquals("电动工具", ((TextView) adapter.getChildView(0, 1, false, null, list)).getText().toString());
    }

    @Test
    public void brandCategoryToBrandToShops() {
        main.findViewById(R.id.main_tab_brand).performClick();
        FragmentActivity brands = next(main);
        assertEquals("品牌分类", brands.getTitle().toString());
        GridView categories = grid(brands, R.id.home_brand_horizon_listview);
        // The first page holds 8 categories; the first one opens the recommended brands for that
        // category.
        waitRows(categories, 8);
        assertEquals("照明灯具", text(row(categories, 0), R.id.home_shop_shopname));

        row(categories, 0).performClick();
        FragmentActivity recommended = next(brands);
        assertEquals("推荐品牌", recommended.getTitle().toString());
        GridView brandGrid = grid(recommended, R.id.recomend_band_view);
        waitRows(brandGrid, 3);
        assertEquals("飞利浦", text(row(brandGrid, 0), R.id.home_shop_shopname));

        row(brandGrid, 0).performClick();
        FragmentActivity detail = next(recommended);
        assertEquals("推荐商铺", detail.getTitle().toString());
        // The brand's shops list is the inner ListView of the pull-to-refresh view, which waitRows
        // needs.
        ListView shops = ((PullToRefreshListView) detail.findViewById(R.id.band_lv)).getRefreshableView();
        waitRows(shops, 1);
        assertEquals("南翔电工电气", text(row(shops, 0), R.id.all_shop_item_name));
        assertEquals("主营品牌：飞利浦 欧普照明 ", text(row(shops, 0), R.id.all_shop_item_brand));

        row(shops, 0).performClick();
        Fragment shop = fragment(next(detail));
        assertTrue(shop instanceof ShopHomePageFragment);
        assertEquals(5, shop.getArguments().getInt("shopId"));
    }

    @Test
    public void brandCategoriesPageOnUntilNoMore() {
        // Set before the brand screen is built, so its grid is laid out for the short height.
        RuntimeEnvironment.setQualifiers("h150dp"); // a short screen, so that the grid scrolls
        main.findViewById(R.id.main_tab_brand).performClick();
        FragmentActivity brands = next(main);
        GridView categories = grid(brands, R.id.home_brand_horizon_listview);
        waitRows(categories, 8);
        // Scrolling to position 4 first lets the test check that appending a page keeps that
        // position.
        categories.setSelection(4);
        TestSupport.waitFor(() -> categories.getFirstVisiblePosition() == 4);
        pullUp(brands.findViewById(R.id.home_brand_horizon_listview));
        // The second page adds 2 categories, so 8 + 2 = 10 rows, with index 9 the last appended
        // one.
        waitRows(categories, 10);
        // the appended page leaves the grid where it was scrolled to
        assertEquals(4, categories.getFirstVisiblePosition());
        assertEquals("切削刀具", text(row(categories, 9), R.id.home_shop_shopname));
        pullUp(brands.findViewById(R.id.home_brand_horizon_listview));
        TestSupport.waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The third pull-up brings no rows, so the count stays at 10.
        assertEquals(10, rows(categories));
    }

    @Test
    public void brandWithoutShopsShowsEmptyView() {
        BandDetailFragment.launch(main, "8");
        FragmentActivity detail = next(main);
        // Any visible TextView in the window with the empty-brand text ends the wait, whatever
        // view holds it.
        TestSupport.waitFor(() -> views(detail.getWindow().getDecorView(), TextView.class).stream().anyMatch(
                t -> "当前地区该品牌下没有店铺".contentEquals(t.getText()) && t.getVisibility() == View.VISIBLE));
    }

    @Test
    public void brandShopsRefreshAnsweredWithoutAListEndsTheSpinner() {
        BandDetailFragment.launch(main, "6");
        FragmentActivity detail = next(main);
        PullToRefreshListView p = (PullToRefreshListView) detail.findViewById(R.id.band_lv);
        ListView shops = p.getRefreshableView();
        // Brand 6 starts with one shop before the failing record is added.
        waitRows(shops, 1);
        // a shop without brands makes the backend answer with an error and no list
        backend.list("shops").add(new JSONObject());
        MeTest.pull(p, false);
        TestSupport.waitFor(() -> !p.isRefreshing());
        // The ListView's own count still equals its adapter's, so the list stays in step with its
        // data after the answer without a list.
        assertEquals(shops.getAdapter().getCount(), shops.getCount());
    }

    @Test
    public void brandProductsSortByTabsAndOpenDetail() {
        HomeBrandDetailContent content = new HomeBrandDetailContent();
        content.setBrandid(1);
        HomeBrandDetailFragment.launch(main, content);
        FragmentActivity a = next(main);
        assertEquals("全部商品", a.getTitle().toString());
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.refresh_list)).getRefreshableView();
        // Rows are compared as one comma-joined string, so both membership and order are checked.
        TestSupport.waitFor(() -> names(list).equals("活动扳手,尖嘴钳,螺丝刀套装"));
        assertEquals("￥25.5", text(row(list, 0), R.id.brand_detail_list_item_price));
        assertEquals("成交320笔", text(row(list, 0), R.id.brand_detail_list_item_sale));

        // The sales tab puts the second product first; the price tab returns to the first order.
        a.findViewById(R.id.tv_tab_sales_volume).performClick();
        TestSupport.waitFor(() -> names(list).equals("尖嘴钳,活动扳手,螺丝刀套装"));
        a.findViewById(R.id.tv_tab_price).performClick();
        TestSupport.waitFor(() -> names(list).equals("活动扳手,尖嘴钳,螺丝刀套装"));

        // The position counts header views, so row 1 of the data is item position 2 when the list
        // has one header.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 1);
        assertTrue(fragment(next(a)) instanceof ProductDetailFragment);
    }

    @Test
    public void httpHelpersHandTheAnswerToTheCallback() {
        // Each helper writes into its own slot, with slot 3 for the search by name, so the four
        // answers can arrive in any order.
        String[] got = new String[4];
        SearchStoreBean secondPage = new SearchStoreBean();
        secondPage.setPage(2);
        SearchStoreBean byName = new SearchStoreBean();
        byName.setShopName("木渎");
        new ToGetShopList(callback(got, 0), secondPage).submit();
        new ToGetShopList(callback(got, 3), byName).submit();
        new ToGetMoreHotGoodList("1", callback(got, 1)).submit();
        new ToCheckUpdate(callback(got, 2)).submit();
        // A failed request also fills its slot with "error: " text, so the wait ends and the
        // assertions below fail instead.
        TestSupport.waitFor(() -> got[0] != null && got[1] != null && got[2] != null && got[3] != null);

        assertEquals("九亭紧固件,九亭电动工具", shopNames(got[0]));
        assertEquals("木渎五金城,木渎家装五金", shopNames(got[3]));
        assertTrue(JSON.parseObject(got[1]).getJSONArray("message").size() > 0);
        assertEquals("1.1.0", JSON.parseObject(got[2]).getJSONObject("msg").getString("versionName"));
    }

    /**
     * Joins the ShopName of every item in the reply's "message" array with commas and no leading
     * comma; an empty array gives "".
     */
    private static String shopNames(String reply) {
        JSONArray shops = JSON.parseObject(reply).getJSONArray("message");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < shops.size(); i++) {
            names.append(i > 0 ? "," : "").append(shops.getJSONObject(i).getString("ShopName"));
        }
        return names.toString();
    }

    /**
     * Both callbacks store text, so a slot is non-null after either an answer or an error.
     */
    private static StringCallback callback(String[] into, int slot) {
        return new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                into[slot] = "error: " + e;
            }

            @Override
            public void onResponse(String response) {
                into[slot] = response;
            }
        };
    }

    /** Opens the region popup, taps the zone at the given row, then the street with that name. */
    private static void pickRegion(FragmentActivity zone, int zoneRow, String street) {
        zone.findViewById(R.id.industry_zone_district_iv).performClick();
        // The region choices live in the latest popup window, not in the activity's own views.
        View pop = shadowOf(zone.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = pop.findViewById(R.id.provioce_lv);
        ListView streets = pop.findViewById(R.id.greet_lv);
        // Four zones must be listed before a row can be picked by index.
        TestSupport.waitFor(() -> rows(provinces) == 4);
        // The click goes to the city_name view inside the row, which is the view that takes the
        // click.
        row(provinces, zoneRow).findViewById(R.id.city_name).performClick();
        // The first street whose text matches is clicked; if none matches, including when the
        // street list is still empty, an AssertionError names the street.
        for (int i = 0; i < rows(streets); i++) {
            if (text(row(streets, i), R.id.city_name).equals(street)) {
                row(streets, i).findViewById(R.id.city_name).performClick();
                return;
            }
        }
        throw new AssertionError("no street " + street);
    }

    private static ListView zoneList(FragmentActivity zone) {
        return ((PullToRefreshListView) zone.findViewById(R.id.industry_zone_lv)).getRefreshableView();
    }

    private static GridView grid(FragmentActivity a, int id) {
        return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Works for both ListView and GridView, as both are AdapterViews.
     */
    private static void waitRows(AdapterView<?> v, int n) {
        TestSupport.waitFor(() -> rows(v) == n);
    }

    private static String names(ListView list) {
        // A single joined string lets waitFor compare the whole order of names at once.
        return String.join(",", BrowseTest.rowTexts(list, R.id.brand_detail_list_item_name));
    }
}

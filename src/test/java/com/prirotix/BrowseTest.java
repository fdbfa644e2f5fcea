/*
 * Exercises the browsing screens under Robolectric against the backend that TestSupport supplies:
 * category goods, the goods filter, product detail with reviews, keyword search with history, and
 * shop pages. Each test opens a host or goods-list activity, clicks views, moves to the screen
 * started next, and waits until answers have filled an adapter before reading row texts. The
 * helpers goodsList, goods, rowTexts and pick are shared by the tests, and HomeTest also calls
 * rowTexts. Results of pickers and category screens are handed back by hand with receiveResult,
 * because Robolectric only records started activities and does not deliver their results.
 */
package com.prirotix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirotix.bean.GoodSearchEvent;
import com.prirotix.bean.ProductContent;
import com.prirotix.ui.activity.GoodsListActivity2;
import com.prirotix.ui.goods.GoodsFragment;
import com.prirotix.ui.goods.ProductDetailFragment;
import com.prirotix.ui.search.SearchFragment;
import com.prirotix.ui.search.ShopSearchFragment;
import com.prirotix.ui.shop.ShopHomePageFragment;
import com.prirotix.utils.ACache;
import com.telnovel.framework.component.container.FragmentContainerActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.prirotix.TestSupport.host;
import static com.prirotix.TestSupport.next;
import static com.prirotix.TestSupport.pullUp;
import static com.prirotix.TestSupport.row;
import static com.prirotix.TestSupport.rows;
import static com.prirotix.TestSupport.text;
import static com.prirotix.TestSupport.texts;
import static com.prirotix.TestSupport.toasted;
import static com.prirotix.TestSupport.type;
import static com.prirotix.TestSupport.views;
import static com.prirotix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find goods, filter, product detail and reviews, search, shop pages. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Taken again before each test, so a test can add records to its lists, as shopSearchPagesOnce
     * does, before the screens request them.
     */
    Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    // ---- helpers ----

    static GoodsListActivity2 goodsList(String id, GoodSearchEvent event) {
        // The Intent carries the "id" and "goodSearchEvent" extras; both callers pass a null
        // event, and setup() runs the lifecycle through resume so the list's first request is
        // issued before the activity is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity2.class);
        i.putExtra("id", id);
        i.putExtra("goodSearchEvent", event);
        return Robolectric.buildActivity(GoodsListActivity2.class, i).setup().get();
    }

    /** Titles of the goods shown once a request has filled the list. */
    static List<String> goods(Activity a, int expected) {
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.goods_list_lv);
        // Waiting for an exact count rather than any rows lets a caller read the list after a
        // later page is appended; goodsListPagesOnPullUp waits for 10 and then for 12.
        waitFor(() -> rows(p) == expected);
        return rowTexts(p.getRefreshableView(), R.id.goods_title);
    }

    /**
     * Gives one text per row: with id 0 the row view itself is cast to TextView, which pick uses
     * for plain picker lists; otherwise the child with that id is read, and a row without it fails
     * on the cast or on null.
     */
    static List<String> rowTexts(ListView lv, int id) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < rows(lv); i++) {
            View v = row(lv, i);
            all.add(((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString());
        }
        return all;
    }

    /** Opens a picker of the filter form, taps (or ticks) an entry and hands its result back. */
    static void pick(FragmentActivity filter, int row, String entry) {
        filter.findViewById(row).performClick();
        // Peeking leaves the started Intent in place, and this same Intent is later passed to
        // receiveResult so the filter can match the answer to its request.
        Intent request = shadowOf(filter).peekNextStartedActivity();
        FragmentActivity picker = next(filter);
        ListView lv = (ListView) picker.findViewById(R.id.listView);
        ExpandableListView elv = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        // A picker shows either a flat list or an expandable list, so the wait ends when either
        // one has an adapter and the branch below follows whichever is filled.
        waitFor(() -> lv.getAdapter() != null || elv.getExpandableListAdapter() != null);
        if (lv.getAdapter() != null) {
            // With id 0 each row is its own TextView, so the index of the entry text is also the
            // item position to click.
            int i = rowTexts(lv, 0).indexOf(entry);
            lv.performItemClick(null, i, i);
        } else {
            // Every group and child is walked and each child view is built fresh from the adapter,
            // so every child whose text equals the entry gets clicked, not only the first.
            for (int g = 0; g < elv.getExpandableListAdapter().getGroupCount(); g++) {
                for (int c = 0; c < elv.getExpandableListAdapter().getChildrenCount(g); c++) {
                    View value = elv.getExpandableListAdapter().getChildView(g, c, false, null, elv);
                    if (((TextView) value).getText().toString().equals(entry)) {
                        value.performClick();
                    }
                }
            }
            // Ticked entries are only turned into a result after the left_iv click; a tap in the
            // flat list needs no such step.
            picker.findViewById(R.id.left_iv).performClick();
        }
        // The picker's result code and Intent are read from its shadow and delivered to the filter
        // form as the answer to the peeked request.
        shadowOf(filter).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ---- jobs ----

    @Test
    public void findGoodsGridOpensTheCategoryGoods() {
        FragmentActivity a = host();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodsFragment()).commitNow();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("五金工具", "电工电料", "紧固件"), texts(grid));
        // Child 1 is the second of the three categories listed above, which opens a goods list of
        // four items.
        grid.getChildAt(1).performClick();
        assertEquals(Arrays.asList("铜芯电线", "护套线", "五孔插座", "单开开关"), goods(next(a), 4));
    }

    @Test
    public void filterSendsItsChoicesToANewGoodsList() {
        GoodsListActivity2 list = goodsList("1", null);
        goods(list, 10);
        list.findViewById(R.id.goods_list_filter).performClick();
        // The filter is started for result with request code 1; the same code is used below when
        // the filter's result is passed back to the list.
        assertEquals(1, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        // Kept as a controller rather than a plain activity so the form can be recreated after the
        // choices are made.
        ActivityController<FragmentContainerActivity> filterCtl = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        FragmentActivity filter = filterCtl.get();
        type(filter, R.id.price_from_et, "20");
        type(filter, R.id.price_to_et, "50");
        type(filter, R.id.start_buyCount_et, "1");
        pick(filter, R.id.sort_ll, "手动工具");
        pick(filter, R.id.brand_ll, "世达");
        pick(filter, R.id.property_ll, "不锈钢");
        // the typed inputs outlive the pickers, and every choice outlives a recreation
        filter = filterCtl.recreate().get();
        // The expected values follow the order of the views read: sort, brand, property, price
        // from, price to and start count.
        assertEquals(Arrays.asList("手动工具", "世达", "不锈钢", "20", "50", "1"), Arrays.asList(text(filter, R.id.sort_tv),
                text(filter, R.id.brand_tv), text(filter, R.id.property_tv), text(filter, R.id.price_from_et),
                text(filter, R.id.price_to_et), text(filter, R.id.start_buyCount_et)));
        // Confirming the form opens a new goods list holding only the two goods that match every
        // choice.
        filter.findViewById(R.id.ok_bt).performClick();
        assertEquals(Arrays.asList("活动扳手", "尖嘴钳"), goods(next(filter), 2));
        // Only the result code is passed back, with no data; the old list must then finish,
        // leaving the new list as the one shown.
        shadowOf(list).callOnActivityResult(1, shadowOf(filter).getResultCode(), null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void productDetailAndItsReviewsByTabAndPage() {
        FragmentActivity a = host();
        // Only the id is set; name, price, shop and review count all come from the backend answer
        // the detail screen waits for.
        ProductContent content = new ProductContent();
        content.setId(1);
        ProductDetailFragment.launch(a, content);
        FragmentActivity detail = next(a);
        waitFor(() -> text(detail, R.id.product_detail_name).equals("活动扳手"));
        assertEquals("¥25.5", text(detail, R.id.product_detail_price));
        assertEquals("沪松五金商行", text(detail, R.id.product_detail_shop));
        assertEquals("商品评价(13)", text(detail, R.id.product_detail_appraise));
        detail.findViewById(R.id.product_detail_appraise).performClick();
        FragmentActivity reviews = next(detail);
        PullToRefreshListView p = (PullToRefreshListView) reviews.findViewById(R.id.pull_elan_refresh_list);
        // 13 reviews arrive as a first page of 10, and one pull-up adds the remaining 3, so row
        // index 12 is the last review.
        waitFor(() -> rows(p) == 10);
        assertEquals("13", text(reviews, R.id.apprise_numn));
        assertEquals("买家12", rowTexts(p.getRefreshableView(), R.id.evaluate_name).get(0));
        pullUp(p);
        waitFor(() -> rows(p) == 13);
        assertEquals("Buyer One", rowTexts(p.getRefreshableView(), R.id.evaluate_name).get(12));
        assertEquals("2017-05-15", rowTexts(p.getRefreshableView(), R.id.evaluate_time).get(12));
        // The one-star tab replaces the list instead of appending to it, leaving the 2 matching
        // reviews.
        reviews.findViewById(R.id.tv_tab_appraise_one_stara).performClick();
        waitFor(() -> rows(p) == 2);
        assertEquals(Arrays.asList("很差，不推荐", "很差，不推荐"), rowTexts(p.getRefreshableView(), R.id.evaluate_content));
    }

    @Test
    public void searchKeepsHistoryAndShowsMatchingGoods() {
        // The history is stored in ACache before the search screen opens, so the list starts with
        // that one saved keyword.
        ACache.get(RuntimeEnvironment.getApplication()).put("searchHistory", new JSONArray().put("电钻"));
        FragmentActivity a = host();
        SearchFragment.launch(a, null);
        FragmentActivity search = next(a);
        ListView lv = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(Arrays.asList("电钻"), rowTexts(lv, R.id.title_tv));
        // Adapter position 0 is the header holding the hot keywords, which rowTexts above did not
        // count as a history row.
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals(Arrays.asList("热门搜索", "扳手", "电钻", "螺丝", "插座", "电线"), texts(header));
        // Index 0 of the header's TextViews is its label, so index 2 is the second keyword: label,
        // first keyword, then the keyword tapped here.
        views(header, TextView.class).get(2).performClick();
        assertEquals(Arrays.asList("手电钻"), goods(next(search), 1));

        type(search, R.id.search_edit, "扳手");
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(Arrays.asList("活动扳手", "梅花扳手"), goods(next(search), 2));
        // The history list is looked up again after the search; once filled, it shows the new
        // keyword first and the older one after it.
        ListView again = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> again.getAdapter() != null && rows(again) == 2);
        assertEquals(Arrays.asList("扳手", "电钻"), rowTexts(again, R.id.title_tv));

        // The adapter's last position is the view whose click clears the history; afterwards there
        // are no rows and the cache holds an empty JSON array.
        again.getAdapter().getView(again.getAdapter().getCount() - 1, null, again).performClick();
        assertEquals(0, rows(again));
        assertEquals("[]", ACache.get(search).getAsString("searchHistory"));
    }

    @Test
    public void shopHomePageSearchAndCategory() {
        FragmentActivity a = host();
        ShopHomePageFragment.launch(a, 1, "logo.png");
        FragmentActivity shop = next(a);
        RecyclerView blocks = (RecyclerView) shop.findViewById(R.id.shop_home_list);
        // More than one child is required so the assertions read filled blocks, not only the first
        // view drawn.
        waitFor(() -> blocks.getAdapter() != null && blocks.getChildCount() > 1);
        assertEquals(4, blocks.getAdapter().getItemCount());
        assertTrue(texts(blocks).containsAll(Arrays.asList("热销工具", "尖嘴钳", "成交410笔")));

        shop.findViewById(R.id.shop_home_search).performClick();
        FragmentActivity inShop = next(shop);
        // The first search click has no text typed, so the only visible effect is the toast.
        inShop.findViewById(R.id.right_menu).performClick();
        assertTrue(toasted("搜索内容不能为空！"));
        type(inShop, R.id.search_content, "钳");
        inShop.findViewById(R.id.right_menu).performClick();
        GridView grid = ((PullToRefreshGridView) inShop.findViewById(R.id.searchproductsGridview)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 2);

        shop.findViewById(R.id.shop_home_category).performClick();
        // The request Intent is peeked before the category screen is taken, so the same Intent can
        // be matched when the chosen category is handed back.
        Intent request = shadowOf(shop).peekNextStartedActivity();
        FragmentActivity types = next(shop);
        ListView second = (ListView) types.findViewById(R.id.shop_product_listViewSecond);
        waitFor(() -> second.getAdapter() != null);
        assertEquals(Arrays.asList("扳手锤子", "钳子"), rowTexts(second, R.id.shopCate_name));
        // Position 1 is the second name of the two listed, whose category id the result Intent
        // then carries as "categoryid".
        second.performItemClick(null, 1, 1);
        types.findViewById(R.id.fcb_menu).performClick();
        assertEquals("1012", shadowOf(types).getResultIntent().getStringExtra("categoryid"));
        shadowOf(shop).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // After the result, the page shows a single block with that category's goods in place of
        // the four blocks it first showed.
        waitFor(() -> blocks.getAdapter().getItemCount() == 1 && texts(blocks).contains("老虎钳"));
        assertTrue(texts(blocks).containsAll(Arrays.asList("钳子", "尖嘴钳")));
    }

    @Test
    public void shopSearchPagesOnceAndAFailedSearchEmptiesTheGrid() {
        for (int i = 0; i < 9; i++) {
            // Nine named products are added to shop 1, so with the two shop-1 matches the earlier
            // test finds, 2 + 9 = 11 match; the first page shows 10 and one pull-up adds the
            // eleventh.
            backend.list("products").add(new JSONObject().fluentPut("Id", 900 + i).fluentPut("ShopId", 1).fluentPut("ProductName", "钳" + i));
        }
        FragmentActivity a = host();
        ShopSearchFragment.launch(a, 1);
        FragmentActivity search = next(a);
        PullToRefreshGridView p = (PullToRefreshGridView) search.findViewById(R.id.searchproductsGridview);
        GridView grid = p.getRefreshableView();
        type(search, R.id.search_content, "钳");
        search.findViewById(R.id.right_menu).performClick();
        // A non-zero child count makes sure the grid has laid out its rows before the pull-up
        // gesture is made.
        waitFor(() -> grid.getAdapter().getCount() == 10 && grid.getChildCount() > 0);
        pullUp(p);
        // the spinner holds until the page comes, so no second pull can ask for the same page
        assertTrue(p.isRefreshing());
        waitFor(() -> !p.isRefreshing());
        assertEquals(11, grid.getAdapter().getCount());

        // a product without a name makes the backend answer the next search with an error
        backend.list("products").add(new JSONObject().fluentPut("ShopId", 1));
        type(search, R.id.search_content, "扳手");
        search.findViewById(R.id.right_menu).performClick();
        // The failed search leaves no cells in the grid, not the results of the earlier search.
        waitFor(() -> grid.getChildCount() == 0);
    }

    @Test
    public void shopCategoryConfirmWithoutCategoriesKeepsTheScreen() {
        FragmentActivity a = host();
        // Shop 2 has no categories, so confirming on its category screen gives nothing to hand
        // back.
        ShopHomePageFragment.launch(a, 2, "logo.png");
        FragmentActivity shop = next(a);
        shop.findViewById(R.id.shop_home_category).performClick();
        FragmentActivity types = next(shop);
        types.findViewById(R.id.fcb_menu).performClick();
        // The category screen stays open when confirm is tapped with nothing to choose.
        assertFalse(types.isFinishing());
    }

    // ---- branches ----

    @Test
    public void goodsListPagesOnPullUp() {
        GoodsListActivity2 list = goodsList("1", null);
        assertEquals("活动扳手", goods(list, 10).get(0));
        pullUp((PullToRefreshListView) list.findViewById(R.id.goods_list_lv));
        // The second page holds 2 goods, so 10 + 2 = 12 rows, and positions 10 and 11 are the
        // appended ones.
        assertEquals(Arrays.asList("电动螺丝刀", "热风枪"), goods(list, 12).subList(10, 12));
    }

    @Test
    public void keptHistoryShowsWithoutHotKeywordsAndEmptySearchIsRefused() {
        // With the hot keyword list emptied, the kept history must still fill the list on its own.
        backend.list("hotKeywords").clear();
        ACache.get(RuntimeEnvironment.getApplication()).put("searchHistory", new JSONArray().put("螺母"));
        FragmentActivity a = host();
        SearchFragment.launch(a, null);
        FragmentActivity search = next(a);
        ListView lv = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(Arrays.asList("螺母"), rowTexts(lv, R.id.title_tv));
        // Text of spaces only counts as empty, so the search is refused with the toast.
        type(search, R.id.search_edit, "   ");
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(toasted("搜索内容不能为空！"));
        // No activity was started, so the refused search opened no goods list.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}

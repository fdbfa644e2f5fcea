/*
 * Stand-in endpoints for browsing (part of the backend stand-in, see Backend.java): goods categories,
 * the goods list with its filter, sort and paging, product detail and reviews, hot keywords, filter
 * attributes and the shop pages. They answer from the state keys of seed/browse.json ("categories",
 * "products", "attributes", "productReviews", "hotKeywords", "shopCategories", "shopHomeBlocks"), read
 * shop and brand names from "shops" and "brands" (seed/home.json), and count the reviews buyers post
 * on their orders ("comments", matched by product name) among a product's reviews.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class BrowseApi {

    private static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("common/aplHome/goodsCategories", r -> flag(childCategories(b, "categories", 0, null)));
        b.route("common/aplHome/productsList", r -> productsList(b, r));
        b.route("common/aplHome/productDetail", r -> productDetail(b, r));
        b.route("common/MBUser/GetProductCommentList", r -> productComments(b, r));
        b.route("common/aplHome/hotKeyWords", r -> hotKeyWords(b));
        b.route("common/aplHome/attributeValues", r -> attributeValues(b, r));
        b.route("common/aplHome/shopProductsList", r -> shopProductsList(b, r));
        b.route("common/aplHome/shopCategories", r -> shopCategories(b, r));
        b.route("common/aplHome/shopHomePage", r -> shopHomePage(b, r));
    }

    private static Object productsList(Backend b, Backend.Request r) {
        String category = r.param("categoryId");
        String brand = r.param("Brandid");
        String minPrice = r.param("MinSalePrice");
        String maxPrice = r.param("MaxSalePrice");
        String minBuy = r.param("MinBuyCount");
        String shop = r.param("ShopId");
        String keyWords = r.param("keyWords");
        Set<Integer> attributes = ids(r.param("attributes"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : objects(b.list("products"))) {
            if (!empty(category) && !inCategory(b, "categories", p.getIntValue("CategoryId"), Integer.parseInt(category))
                    || !empty(brand) && p.getIntValue("BrandId") != Integer.parseInt(brand)
                    || !empty(minPrice) && p.getDoubleValue("MarketPrice") < Double.parseDouble(minPrice)
                    || !empty(maxPrice) && p.getDoubleValue("MarketPrice") > Double.parseDouble(maxPrice)
                    || !empty(minBuy) && p.getIntValue("MinBuyCount") > Integer.parseInt(minBuy)
                    || !empty(shop) && p.getIntValue("ShopId") != Integer.parseInt(shop)
                    || !empty(keyWords) && !p.getString("ProductName").contains(keyWords.trim())
                    || !ids(p.getString("AttrValueIds")).containsAll(attributes)) {
                continue;
            }
            found.add(p);
        }
        String sort = r.param("productSort");
        if ("2".equals(sort)) {
            found.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("SaleCounts")).reversed());
        } else if ("3".equals(sort)) {
            found.sort(Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("MarketPrice")));
        }
        JSONArray rows = new JSONArray();
        for (Object o : Backend.page(found, page(r), PAGE_SIZE)) {
            rows.add(pick((JSONObject) o, "Id", "ImgUrl", "ProductName", "MarketPrice", "MinSalePrice", "ProductCode",
                    "MeasureUnit", "SaleCounts", "CompanyAddress"));
        }
        return flag(rows);
    }

    private static Object productDetail(Backend b, Backend.Request r) {
        JSONObject p = byId(b.list("products"), r.param("id"));
        if (p == null) {
            JSONObject reply = new JSONObject(true);
            reply.put("flag", 0);
            reply.put("message", "商品不存在");
            return reply;
        }
        JSONObject detail = p.clone();
        JSONObject shop = byId(b.list("shops"), p.getString("ShopId"));
        detail.put("ShopName", shop == null ? "" : shop.getString("ShopName"));
        detail.put("CommentSum", reviews(b, p.getIntValue("Id"), "1").size());
        return flag(detail);
    }

    private static Object productComments(Backend b, Backend.Request r) {
        List<JSONObject> found = reviews(b, Integer.parseInt(r.param("productid")), r.param("type"));
        JSONArray rows = new JSONArray();
        for (Object o : Backend.page(found, page(r), PAGE_SIZE)) {
            rows.add(pick((JSONObject) o, "UserName", "ReviewContent", "ReviewDate"));
        }
        return Backend.ok(rows);
    }

    /**
     * Reviews of a product, newest first; type "2" good (4-5 stars), "3" middle (2-3), "4" bad (1), else
     * all. Reviews posted on orders carry no stars and count only among all.
     */
    private static List<JSONObject> reviews(Backend b, int productId, String type) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject product = byId(b.list("products"), String.valueOf(productId));
        for (JSONObject c : objects(b.list("comments"))) {
            if (product != null && product.getString("ProductName").equals(c.getString("ProductName"))
                    && (empty(type) || "1".equals(type))) {
                JSONObject user = byId(b.list("users"), "userId", c.getString("UserId"));
                JSONObject row = pick(c, "ReviewContent", "ReviewDate");
                row.put("UserName", user == null ? "" : user.getString("nickName"));
                found.add(row);
            }
        }
        for (JSONObject c : objects(b.list("productReviews"))) {
            int score = c.getIntValue("Score");
            if (c.getIntValue("ProductId") != productId
                    || "2".equals(type) && score < 4
                    || "3".equals(type) && (score < 2 || score > 3)
                    || "4".equals(type) && score > 1) {
                continue;
            }
            found.add(c);
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("ReviewDate")).reversed());
        return found;
    }

    private static Object hotKeyWords(Backend b) {
        List<JSONObject> hot = objects(b.list("hotKeywords"));
        hot.sort(Comparator.comparingInt((JSONObject k) -> k.getIntValue("Count")).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject k : hot) {
            rows.add(pick(k, "KeyWords"));
        }
        return flag(rows);
    }

    /** Filter choices for a category (all goods when id is empty): its sub-categories, brands and attributes. */
    private static Object attributeValues(Backend b, Backend.Request r) {
        String id = r.param("id");
        int categoryId = empty(id) ? 0 : Integer.parseInt(id);
        JSONArray categories = new JSONArray();
        for (Object o : childCategories(b, "categories", categoryId, null)) {
            JSONObject c = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("categoryId", c.getIntValue("Id"));
            row.put("categoryName", c.getString("Name"));
            categories.add(row);
        }
        JSONArray brands = new JSONArray();
        Set<Integer> seen = new HashSet<>();
        for (JSONObject p : objects(b.list("products"))) {
            if ((categoryId == 0 || inCategory(b, "categories", p.getIntValue("CategoryId"), categoryId))
                    && seen.add(p.getIntValue("BrandId"))) {
                JSONObject row = new JSONObject(true);
                row.put("brandid", p.getIntValue("BrandId"));
                JSONObject brand = byId(b.list("brands"), "BrandId", p.getString("BrandId"));
                row.put("value", brand == null ? "" : brand.getString("BrandName"));
                brands.add(row);
            }
        }
        JSONArray attributes = new JSONArray();
        for (JSONObject a : objects(b.list("attributes"))) {
            if (categoryId == 0 || inCategory(b, "categories", categoryId, a.getIntValue("CategoryId"))) {
                attributes.add(pick(a, "Name", "Values"));
            }
        }
        JSONObject reply = flag(attributes);
        reply.put("brand", brands);
        reply.put("category", categories);
        return reply;
    }

    private static Object shopProductsList(Backend b, Backend.Request r) {
        int shopId = Integer.parseInt(r.param("shopId"));
        String category = r.param("Categoryid");
        String keywords = r.param("keywords");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : objects(b.list("products"))) {
            if (p.getIntValue("ShopId") == shopId
                    && (empty(category) || inCategory(b, "shopCategories", p.getIntValue("ShopCategoryId"), Integer.parseInt(category)))
                    && (empty(keywords) || p.getString("ProductName").contains(keywords.trim()))) {
                found.add(p);
            }
        }
        JSONArray rows = new JSONArray();
        for (Object o : Backend.page(found, page(r), PAGE_SIZE)) {
            JSONObject p = (JSONObject) o;
            JSONObject row = pick(p, "Id", "ImgUrl", "SaleCounts");
            row.put("Name", p.getString("ProductName"));
            row.put("MarketPrice", p.getString("MarketPrice"));
            rows.add(row);
        }
        return flag(rows);
    }

    private static Object shopCategories(Backend b, Backend.Request r) {
        int shopId = Integer.parseInt(r.param("shopId"));
        JSONArray categories = new JSONArray();
        for (Object o : childCategories(b, "shopCategories", 0, shopId)) {
            JSONObject row = pick((JSONObject) o, "Id", "Name");
            JSONArray children = new JSONArray();
            for (Object child : childCategories(b, "shopCategories", row.getIntValue("Id"), shopId)) {
                children.add(pick((JSONObject) child, "Id", "Name"));
            }
            row.put("shopCate", children);
            categories.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("flag", 1);
        reply.put("shopCategories", categories);
        return reply;
    }

    /** The shop's home blocks; with a categoryId, one block of the shop's goods in that category. */
    private static Object shopHomePage(Backend b, Backend.Request r) {
        int shopId = Integer.parseInt(r.param("shopId"));
        String category = r.param("categoryId");
        JSONArray blocks = new JSONArray();
        if (!empty(category)) {
            JSONObject block = new JSONObject(true);
            block.put("type", 2);
            block.put("title", byId(b.list("shopCategories"), category).getString("Name"));
            JSONArray products = new JSONArray();
            for (JSONObject p : objects(b.list("products"))) {
                if (p.getIntValue("ShopId") == shopId
                        && inCategory(b, "shopCategories", p.getIntValue("ShopCategoryId"), Integer.parseInt(category))) {
                    products.add(productModels(p));
                }
            }
            block.put("shopindexproducts", products);
            blocks.add(block);
        } else {
            for (JSONObject block : objects(b.list("shopHomeBlocks"))) {
                if (block.getIntValue("ShopId") != shopId) {
                    continue;
                }
                JSONObject row = pick(block, "type", "kind", "quantity", "title", "titleImg");
                row.put("shopindeximages", block.getJSONArray("images"));
                JSONArray products = new JSONArray();
                for (Object id : block.getJSONArray("productIds") == null ? new JSONArray() : block.getJSONArray("productIds")) {
                    products.add(productModels(byId(b.list("products"), String.valueOf(id))));
                }
                row.put("shopindexproducts", products);
                blocks.add(row);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("flag", 1);
        reply.put("list", blocks);
        return reply;
    }

    private static JSONObject productModels(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.put("productModels", pick(p, "Id", "ProductName", "MarketPrice", "SaleCounts", "ImgUrl"));
        return row;
    }

    /** Rows of a category list (key) whose ParentId is parentId, of one shop when shopId is given. */
    private static JSONArray childCategories(Backend b, String key, int parentId, Integer shopId) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : objects(b.list(key))) {
            if (c.getIntValue("ParentId") == parentId && (shopId == null || c.getIntValue("ShopId") == shopId)) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** Whether category id is the category wanted or one of its sub-categories. */
    private static boolean inCategory(Backend b, String key, int id, int wanted) {
        if (id == wanted) {
            return true;
        }
        JSONObject c = byId(b.list(key), String.valueOf(id));
        return c != null && c.getIntValue("ParentId") != 0 && inCategory(b, key, c.getIntValue("ParentId"), wanted);
    }

    // byId, objects, pick and flag serve HomeApi too.
    static JSONObject byId(JSONArray rows, String id) {
        return byId(rows, "Id", id);
    }

    private static JSONObject byId(JSONArray rows, String key, String id) {
        for (JSONObject row : objects(rows)) {
            if (row.getString(key).equals(id)) {
                return row;
            }
        }
        return null;
    }

    static List<JSONObject> objects(JSONArray rows) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : rows) {
            list.add((JSONObject) o);
        }
        return list;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject row = new JSONObject(true);
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }

    static JSONObject flag(Object message) {
        JSONObject reply = new JSONObject(true);
        reply.put("flag", 1);
        reply.put("message", message);
        return reply;
    }

    /** Ids in a list's text form such as "[101, 201]". */
    private static Set<Integer> ids(String text) {
        Set<Integer> ids = new HashSet<>();
        for (String part : (text == null ? "" : text).replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                ids.add(Integer.parseInt(part));
            }
        }
        return ids;
    }

    private static int page(Backend.Request r) {
        return empty(r.param("page")) ? 1 : Integer.parseInt(r.param("page"));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}

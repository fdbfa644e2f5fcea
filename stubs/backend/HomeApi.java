/*
 * Stand-in endpoints of the home section (industrial zones, zone categories, brand categories,
 * brands, shops, discount goods, version check), answering from the state loaded from
 * seed/home.json ("shops", "zoneRegions", "zoneCategories", "brandCategories", "brands",
 * "appVersion") and the browse seed's "products", filtered and paged by the request's parameters. The products
 * of a brand (common/aplHome/productsList) are answered by BrowseApi.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {
    private static final int ZONE_PAGE = 5;
    private static final int BRAND_PAGE = 9;
    private static final int LIST_PAGE = 10;

    static void register(final Backend b) {
        b.route("api/ApiInterface/GetIndustrialZoneRegionInfo", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject city : BrowseApi.objects(b.list("zoneRegions"))) {
                if (blank(r.param("categoryId")) || r.param("categoryId").equals(city.getString("categoryId"))) {
                    list.add(city);
                }
            }
            return api(list);
        });
        b.route("api/ApiInterface/GetIndustrialZoneInfo", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : BrowseApi.objects(b.list("shops"))) {
                if (matches(r.param("categoryId"), shop.getString("zoneCategoryId"))
                        && matches(r.param("regionId"), shop.getString("zoneRegionId"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("Id", shop.getIntValue("Id"));
                    row.put("ShopId", shop.getIntValue("Id"));
                    row.put("CategoryId", shop.getIntValue("zoneCategoryId"));
                    row.put("RegionId", shop.getIntValue("zoneRegionId"));
                    row.put("IndustrialZoneRegionName", regionName(b, shop.getIntValue("zoneRegionId")));
                    row.put("stance", distance(shop, r.param("shopGpsJVal"), r.param("shopGpsWVal")));
                    row.put("shops", shop);
                    found.add(row);
                }
            }
            found.sort(Comparator.comparingDouble(o -> o.getDoubleValue("stance")));
            return api(nonEmpty(Backend.page(found, pageOf(r), ZONE_PAGE)));
        });
        b.route("api/ApiInterface/GetIndustrialZoneCategory", r -> {
            List<JSONObject> top = children(b, 0);
            JSONArray models = new JSONArray();
            for (Object o : Backend.page(top, pageOf(r), sizeOf(r, 15))) {
                models.add(withChildren(b, (JSONObject) o));
            }
            JSONObject list = new JSONObject(true);
            list.put("industrialZoneInfoModel", models);
            return api(list);
        });
        b.route("common/aplHome/goodsSecondCategory", r -> {
            JSONArray message = new JSONArray();
            int id = intOf(r.param("id"), -1);
            for (JSONObject c : children(b, id)) {
                JSONObject e = new JSONObject(true);
                e.put("Id", c.getIntValue("Id"));
                e.put("Name", c.getString("Name"));
                message.add(e);
            }
            return BrowseApi.flag(message);
        });
        b.route("api/ApiInterface/GetCategory", r ->
                api(nonEmpty(Backend.page(BrowseApi.objects(b.list("brandCategories")), pageOf(r), sizeOf(r, 8)))));
        b.route("api/ApiInterface/GetSelectBrands", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject brand : BrowseApi.objects(b.list("brands"))) {
                if (matches(r.param("categoryId"), brand.getString("CategoryId"))) {
                    found.add(brand);
                }
            }
            return api(nonEmpty(Backend.page(found, pageOf(r), BRAND_PAGE)));
        });
        b.route("api/ApiInterface/GetBrabdsSelectShops", r -> {
            String region = r.param("regionName");
            if (region != null && region.contains("%")) {
                region = URLDecoder.decode(region, "UTF-8");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : BrowseApi.objects(b.list("shops"))) {
                if (carries(shop, r.param("brandsId"))
                        && (blank(region) || region.equals(shop.getString("regionName")))) {
                    JSONObject row = BrowseApi.pick(shop, "Id", "ShopName", "BusinessSphere", "CompanyAddress", "Logo", "ShopType", "ShopBrand");
                    row.put("stance", distance(shop, r.param("shopGpsJVal"), r.param("shopGpsWVal")));
                    found.add(row);
                }
            }
            found.sort(Comparator.comparingDouble(o -> o.getDoubleValue("stance")));
            int page = pageOf(r);
            JSONArray rows = Backend.page(found, page, ZONE_PAGE);
            return api(page > 1 ? nonEmpty(rows) : rows);
        });
        b.route("common/aplHome/shopList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : BrowseApi.objects(b.list("shops"))) {
                if (matches(r.param("id"), shop.getString("zoneCategoryId"))
                        && (blank(r.param("shopName")) || shop.getString("ShopName").contains(r.param("shopName")))
                        && (blank(r.param("regionName")) || r.param("regionName").equals(shop.getString("regionName")))) {
                    JSONObject row = BrowseApi.pick(shop, "Id", "ShopGrade", "ShopName", "BusinessSphere", "Logo", "CompanyName",
                            "CompanyRegionId", "CompanyAddress", "CreateDate", "orderProduct", "buyerNumber", "ShopBrand");
                    row.put("ProductNumbere", productsOf(b, shop.getIntValue("Id")));
                    row.put("ShopType", shop.getString("ShopType"));
                    row.put("distance", String.valueOf(distance(shop, r.param("longitude"), r.param("latitude"))));
                    found.add(row);
                }
            }
            if ("1".equals(r.param("shopSort"))) {
                found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.getString("distance"))));
            }
            return BrowseApi.flag(Backend.page(found, pageOf(r), LIST_PAGE));
        });
        b.route("common/aplHome/discountProductsList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : BrowseApi.objects(b.list("products"))) {
                JSONObject shop = BrowseApi.byId(b.list("shops"), p.getString("ShopId"));
                if (p.getDoubleValue("MinSalePrice") < p.getDoubleValue("MarketPrice")
                        && (blank(r.param("regionName")) || shop != null && r.param("regionName").equals(shop.getString("regionName")))) {
                    JSONObject row = BrowseApi.pick(p, "Id", "ProductName", "ImgUrl", "MarketPrice", "MinSalePrice", "MeasureUnit", "SaleCounts", "ShopId");
                    row.put("ShopName", shop == null ? "" : shop.getString("ShopName"));
                    found.add(row);
                }
            }
            return BrowseApi.flag(Backend.page(found, pageOf(r), LIST_PAGE));
        });
        b.route("common/MBUser/GetVersion", r -> Backend.ok(b.state().getJSONObject("appVersion")));
    }

    /** {"status":1,"success":true,"list":...}; a null list is left out. */
    private static JSONObject api(Object list) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("success", true);
        if (list != null) {
            o.put("list", list);
        }
        return o;
    }

    private static JSONArray nonEmpty(JSONArray a) {
        return a.isEmpty() ? null : a;
    }

    private static List<JSONObject> children(Backend b, int parent) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : BrowseApi.objects(b.list("zoneCategories"))) {
            if (c.getIntValue("ParentCategoryId") == parent && c.getBooleanValue("IsShow")) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt(o -> o.getIntValue("DisplaySequence")));
        return out;
    }

    private static JSONObject withChildren(Backend b, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        JSONArray kids = new JSONArray();
        for (JSONObject k : children(b, c.getIntValue("Id"))) {
            kids.add(withChildren(b, k));
        }
        o.put("IndustrialZoneCategorieInfoModels", kids);
        return o;
    }

    private static String regionName(Backend b, int regionId) {
        for (JSONObject city : BrowseApi.objects(b.list("zoneRegions"))) {
            for (Object d : city.getJSONArray("industrial")) {
                for (Object s : ((JSONObject) d).getJSONArray("industrial")) {
                    if (((JSONObject) s).getIntValue("regionId") == regionId) {
                        return ((JSONObject) s).getString("name");
                    }
                }
            }
        }
        return "";
    }

    private static boolean carries(JSONObject shop, String brandId) {
        for (Object o : shop.getJSONArray("ShopBrand")) {
            if (((JSONObject) o).getString("brandId").equals(brandId)) {
                return true;
            }
        }
        return false;
    }

    private static int productsOf(Backend b, int shopId) {
        int n = 0;
        for (JSONObject p : BrowseApi.objects(b.list("products"))) {
            if (p.getIntValue("ShopId") == shopId) {
                n++;
            }
        }
        return n;
    }

    /** Kilometres (2 decimals) between the shop and the given longitude/latitude; 0 without them. */
    private static double distance(JSONObject shop, String lon, String lat) {
        double lo;
        double la;
        try {
            lo = Double.parseDouble(lon);
            la = Double.parseDouble(lat);
        } catch (RuntimeException e) {
            return 0;
        }
        double p1 = Math.toRadians(la);
        double p2 = Math.toRadians(shop.getDoubleValue("latitude"));
        double dp = p2 - p1;
        double dl = Math.toRadians(shop.getDoubleValue("longitude") - lo);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    /** A filter value that is absent, empty or "0" matches everything. */
    private static boolean matches(String wanted, String actual) {
        return blank(wanted) || "0".equals(wanted) || wanted.equals(actual);
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static int pageOf(Backend.Request r) {
        return Math.max(1, intOf(r.param("page"), 1));
    }

    private static int sizeOf(Backend.Request r, int fallback) {
        int n = intOf(r.param("num"), 0);
        return n > 0 ? n : fallback;
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}

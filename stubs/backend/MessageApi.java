/*
 * Part of the backend stand-in (see Backend.java): the user's trade notices and logistics
 * notices. Both are derived from the user's orders in the state (key "orders", kept by
 * OrderApi), so they follow the orders as they move: a payment (PayDate) and each refunded item
 * (Refund "3") give a trade notice, a shipment (ShippingDate) and a finished order (FinishDate) a
 * logistics notice. Newest first, 10 a page.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MessageApi {
    private static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("common/MBUser/GetMyDealNewsList", r -> notices(b, r, true));
        b.route("common/MBUser/GetMyExpressList", r -> notices(b, r, false));
    }

    private static Object notices(Backend b, Backend.Request r, boolean trade) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object o : b.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!OrderApi.isBuyerOrder(user, order)) {
                continue;
            }
            if (trade) {
                addTrade(order, all);
            } else {
                addExpress(order, all);
            }
        }
        all.sort((x, y) -> y.getString("dateTime").compareTo(x.getString("dateTime")));
        JSONArray page = Backend.page(all, OrderApi.intParam(r.param("page"), 1), PAGE_SIZE);
        if (page.isEmpty()) {
            return Backend.reply(true, 1, trade ? "暂无交易信息" : "暂无物流信息");
        }
        return Backend.ok(page);
    }

    private static void addTrade(JSONObject order, List<JSONObject> into) {
        String id = order.getString("OrderId");
        if (!isEmpty(order.getString("PayDate"))) {
            into.add(trade(1, order.getString("PayDate"), "订单" + id + "付款成功：" + goods(order), id));
        }
        for (Object o : items(order)) {
            JSONObject item = (JSONObject) o;
            if ("3".equals(item.getString("Refund"))) {
                into.add(trade(2, lastDate(order), "订单" + id + "的" + item.getString("ProductName") + "退款成功", id));
            }
        }
    }

    private static void addExpress(JSONObject order, List<JSONObject> into) {
        String id = order.getString("OrderId");
        String express = order.getString("ExpressName");
        if (!isEmpty(order.getString("ShippingDate"))) {
            into.add(express(3, order.getString("ShippingDate"),
                    "订单" + id + (isEmpty(express) ? "" : "已由" + express) + "发货：" + goods(order), order));
        }
        if (!isEmpty(order.getString("FinishDate"))) {
            into.add(express(5, order.getString("FinishDate"), "订单" + id + "已确认收货，交易完成：" + goods(order), order));
        }
    }

    private static JSONObject trade(int type, String dateTime, String content, String orderId) {
        JSONObject n = new JSONObject(true);
        n.put("type", type);
        n.put("dateTime", dateTime);
        n.put("content", content);
        n.put("orderId", orderId);
        return n;
    }

    private static JSONObject express(int orderStatus, String dateTime, String content, JSONObject order) {
        JSONArray items = items(order);
        JSONObject n = new JSONObject(true);
        n.put("orderStatus", orderStatus);
        n.put("dateTime", dateTime);
        n.put("content", content);
        n.put("orderImg", items.isEmpty() ? "" : items.getJSONObject(0).getString("ThumbnailsUrl"));
        n.put("orderId", order.getString("OrderId"));
        return n;
    }

    /** "<first product>" or "<first product>等N件商品". */
    private static String goods(JSONObject order) {
        JSONArray items = items(order);
        if (items.isEmpty()) {
            return "";
        }
        String first = items.getJSONObject(0).getString("ProductName");
        return items.size() == 1 ? first : first + "等" + items.size() + "件商品";
    }

    private static JSONArray items(JSONObject order) {
        JSONArray items = order.getJSONArray("Items");
        return items == null ? new JSONArray() : items;
    }

    /** The latest of the order's dates (a refund has no date of its own). */
    private static String lastDate(JSONObject order) {
        String last = order.getString("OrderDate");
        for (String key : new String[]{"PayDate", "ShippingDate", "FinishDate"}) {
            String d = order.getString(key);
            if (!isEmpty(d) && (last == null || d.compareTo(last) > 0)) {
                last = d;
            }
        }
        return last;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/*
 * Stand-in endpoints for orders, refunds, logistics, reviews and shipping addresses (part of the
 * backend stand-in, see Backend.java). State: "orders", "closeReasons", "addresses" (seed
 * orders.json) and "comments" (seed user.json); every action changes that state.
 * Order states (OrderStatus/ProcessStatus): "1"/"1" unpaid, "2"/"2" paid, "3"/"3" shipped,
 * "4"/"4" closed, "5"/"5" received (awaiting review), "5"/"6" reviewed. An item's refund
 * ("Refund": "2" running, "3" done) is kept beside the order's state.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OrderApi {

    private static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        b.route("common/MBUser/GetOrderList", r -> orderList(b, r, false));
        b.route("common/MBUser/GetSellerOrderList", r -> orderList(b, r, true));
        b.route("common/MBUser/GetOrderInfo", r -> orderInfo(b, r, false));
        b.route("common/MBUser/GetShopOrderInfo", r -> orderInfo(b, r, true));
        b.route("common/MBUser/GetCloseReason", r -> {
            JSONArray reasons = new JSONArray();
            for (Object text : b.list("closeReasons")) {
                reasons.add(new JSONObject().fluentPut("CloseReason", text));
            }
            return Backend.ok(new JSONObject().fluentPut("CloseReason", reasons));
        });
        b.route("common/MBUser/CloseOrder", r -> move(b, r, "1", "1", "4", "4", "订单已取消", "该订单不能取消"));
        b.route("common/MBUser/ConfirmOrder", r -> move(b, r, "3", "3", "5", "5", "确认收货成功", "该订单不能确认收货"));
        b.route("common/MBUser/DeleteOrder", r -> move(b, r, "4", "4", null, null, "删除成功", "该订单不能删除"));
        b.route("common/MBUser/AddComment", r -> addComment(b, r));
        b.route("common/MBUser/GetExpressDataInfo", r -> express(b, r));
        b.route("common/MBUser/GetRefundInfo", r -> refundInfo(b, r));
        b.route("common/MBUser/OrderItemRefund", r -> refund(b, r));
        b.route("common/MBUser/GetMyAddress", r -> addresses(b, r));
        b.route("common/MBUser/DeleteMyAddress", r -> deleteAddress(b, r));
        b.route("common/MBUser/AddMyAddress", r -> saveAddress(b, r, false));
        b.route("common/MBUser/UpdateMyAddress", r -> saveAddress(b, r, true));
    }

    // ---- orders ----

    private static Object orderList(Backend b, Backend.Request r, boolean seller) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        int type = intParam(r.param("type"), 0);
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : b.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (seller ? isShopOrder(user, order) && sellerType(order, type)
                    : isBuyerOrder(user, order) && buyerType(order, type)) {
                orders.add(order);
            }
        }
        orders.sort((x, y) -> y.getString("OrderDate").compareTo(x.getString("OrderDate")));
        JSONArray rows = new JSONArray();
        for (Object order : Backend.page(orders, intParam(r.param("page"), 1), PAGE_SIZE)) {
            rows.add(row((JSONObject) order, seller));
        }
        return Backend.ok(rows);
    }

    private static boolean buyerType(JSONObject order, int type) {
        String os = order.getString("OrderStatus");
        switch (type) {
            case 0:
                return true;
            case 6:
                return "5".equals(order.getString("ProcessStatus"));
            case 7:
                return refunding(order);
            default:
                return String.valueOf(type).equals(os);
        }
    }

    private static boolean sellerType(JSONObject order, int type) {
        switch (type) {
            case 0:
                return true;
            case 3:
                return refunding(order);
            default:
                return String.valueOf(type).equals(order.getString("OrderStatus"));
        }
    }

    static boolean refunding(JSONObject order) {
        for (Object i : order.getJSONArray("Items")) {
            if ("2".equals(((JSONObject) i).getString("Refund"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject row(JSONObject order, boolean seller) {
        JSONObject row = new JSONObject(true);
        row.put("OrderId", order.getString("OrderId"));
        row.put("Nick", seller ? order.getString("BuyerName") : "");
        row.put("ShopName", order.getString("ShopName"));
        row.put("GoodsSum", String.valueOf(order.getJSONArray("Items").size()));
        row.put("Freight", order.getString("Freight"));
        row.put("ProductTotalAmount", money(payPrice(order)));
        row.put("OrderStatus", order.getString("OrderStatus"));
        row.put("ProcessStatus", seller ? "" : order.getString("ProcessStatus"));
        JSONArray items = new JSONArray();
        for (Object o : order.getJSONArray("Items")) {
            JSONObject i = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("ItemsId", i.getString("ItemsId"));
            item.put("GoodsName", i.getString("ProductName"));
            item.put("GoodsImg", i.getString("ThumbnailsUrl"));
            item.put("GoodsPrice", i.getString("SalePrice"));
            item.put("GoodsColor", i.getString("Color"));
            item.put("GoodsSize", i.getString("Size"));
            item.put("GoodsQuantity", i.getString("Quantity"));
            item.put("GoodsReturn", goodsReturn(order, i, seller));
            item.put("Version", i.getString("Version"));
            items.add(item);
        }
        row.put("OrderItems", items);
        return row;
    }

    private static Object orderInfo(Backend b, Backend.Request r, boolean seller) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        if (order == null || !(seller ? isShopOrder(user, order) : isBuyerOrder(user, order))) {
            return Backend.reply(false, -1, "订单不存在");
        }
        JSONObject d = new JSONObject(true);
        for (String k : new String[] {"OrderId", "BuyerName", "ShipTo", "CellPhone", "RegionFullName", "Address",
                "Freight", "DiscountPrice", "UserRemark", "PaymentTypeName", "OrderDate", "PayDate", "ShippingDate",
                "FinishDate", "OrderStatus"}) {
            d.put(k, order.getString(k));
        }
        d.put("ShopName", seller ? "" : order.getString("ShopName"));
        d.put("ProcessStatus", seller ? "" : order.getString("ProcessStatus"));
        d.put("ProductTotalAmount", money(goodsTotal(order)));
        d.put("PayPrice", money(payPrice(order)));
        JSONArray items = new JSONArray();
        for (Object o : order.getJSONArray("Items")) {
            JSONObject i = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            for (String k : new String[] {"ItemsId", "ThumbnailsUrl", "ProductName", "Quantity", "Color", "Size",
                    "SalePrice", "Version"}) {
                item.put(k, i.getString(k));
            }
            item.put("GoodsReturn", goodsReturn(order, i, seller));
            items.add(item);
        }
        d.put("OrderItems", items);
        return Backend.ok(d);
    }

    /** Buyer's refund button per item: "1" refund (paid), "4" after-sale (shipped/received), else the refund's state. */
    private static String goodsReturn(JSONObject order, JSONObject item, boolean seller) {
        String refund = item.getString("Refund");
        if (refund != null && !refund.isEmpty()) {
            return refund;
        }
        String os = order.getString("OrderStatus");
        if (seller) {
            return "0";
        }
        return "2".equals(os) ? "1" : "3".equals(os) || "5".equals(os) ? "4" : "0";
    }

    /** Moves a buyer's order from one state to the next; a null target state deletes it from the buyer's lists. */
    private static Object move(Backend b, Backend.Request r, String fromOs, String fromPs, String toOs, String toPs,
                               String done, String refused) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        if (order == null || !isBuyerOrder(user, order)) {
            return Backend.reply(false, -1, "订单不存在");
        }
        if (!fromOs.equals(order.getString("OrderStatus")) || !fromPs.equals(order.getString("ProcessStatus"))) {
            return Backend.reply(false, -1, refused);
        }
        if (r.path.endsWith("closeorder")) {
            String reason = r.param("closereason");
            if (reason == null || reason.isEmpty()) {
                return Backend.reply(false, -1, "请选择取消原因");
            }
            order.put("CloseReason", reason);
        }
        if (toOs == null) {
            order.put("Deleted", true);
        } else {
            order.put("OrderStatus", toOs);
            order.put("ProcessStatus", toPs);
            if ("5".equals(toOs)) {
                order.put("FinishDate", now());
            }
        }
        return Backend.ok(done);
    }

    private static Object addComment(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        if (order == null || !isBuyerOrder(user, order)) {
            return Backend.reply(false, -1, "订单不存在");
        }
        if (!"5".equals(order.getString("ProcessStatus"))) {
            return Backend.reply(false, -1, "该订单不能评价");
        }
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Backend.reply(false, -1, "请填写评价内容");
        }
        JSONArray comments = b.list("comments");
        for (Object o : order.getJSONArray("Items")) {
            JSONObject item = (JSONObject) o;
            JSONObject c = new JSONObject(true);
            c.put("UserId", user.get("userId"));
            c.put("ProductName", item.getString("ProductName"));
            c.put("ReviewContent", content.trim());
            c.put("ReviewDate", now());
            comments.add(c);
        }
        order.put("ProcessStatus", "6");
        return Backend.ok("评价成功");
    }

    private static Object express(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        if (order == null || !isBuyerOrder(user, order)) {
            return Backend.reply(false, -1, "订单不存在");
        }
        JSONArray steps = order.getJSONArray("ExpressSteps");
        if (empty(order.getString("ShippingDate")) || steps == null || steps.isEmpty()) {
            return Backend.reply(false, -1, "暂无物流信息");
        }
        JSONArray data = new JSONArray();
        for (Object step : steps) {
            data.add(new JSONObject().fluentPut("Content", step));
        }
        JSONObject info = new JSONObject(true);
        info.put("ExpressName", order.getString("ExpressName"));
        info.put("OrderId", order.getString("OrderId"));
        info.put("ExpressDataInfo", data);
        JSONArray msg = new JSONArray();
        msg.add(info);
        return Backend.ok(msg);
    }

    // ---- refunds ----

    private static Object refundInfo(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        JSONObject item = refundable(user, order, r.param("itemid"));
        if (item == null) {
            return Backend.reply(false, -1, "该商品不能退款");
        }
        JSONObject msg = new JSONObject(true);
        msg.put("MaxRefundNumber", item.getString("Quantity"));
        msg.put("MaxRefundAmount", money(maxRefund(item)));
        return Backend.ok(msg);
    }

    private static Object refund(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject order = find(b, r.param("orderid"));
        JSONObject item = refundable(user, order, r.param("itemid"));
        if (item == null) {
            return Backend.reply(false, -1, "该商品不能退款");
        }
        String type = r.param("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            return Backend.reply(false, -1, "退款类型错误");
        }
        if (empty(r.param("contactperson")) || empty(r.param("contactcellphone")) || empty(r.param("reason"))) {
            return Backend.reply(false, -1, "信息填写不完整");
        }
        int quantity = intParam(r.param("returnquantity"), 0);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("refundamount"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (quantity < 1 || quantity > intParam(item.getString("Quantity"), 0)
                || amount.signum() <= 0 || amount.compareTo(maxRefund(item)) > 0) {
            return Backend.reply(false, -1, "退款数量或金额超出范围");
        }
        item.put("Refund", "2");
        return Backend.ok("申请成功");
    }

    private static JSONObject refundable(JSONObject user, JSONObject order, String itemId) {
        if (order == null || !isBuyerOrder(user, order)) {
            return null;
        }
        for (Object o : order.getJSONArray("Items")) {
            JSONObject item = (JSONObject) o;
            if (item.getString("ItemsId").equals(itemId)) {
                String g = goodsReturn(order, item, false);
                return "1".equals(g) || "4".equals(g) ? item : null;
            }
        }
        return null;
    }

    private static BigDecimal maxRefund(JSONObject item) {
        return new BigDecimal(item.getString("SalePrice")).multiply(new BigDecimal(item.getString("Quantity")));
    }

    // ---- addresses ----

    private static Object addresses(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : b.list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("UserId") == user.getIntValue("userId")) {
                JSONObject row = new JSONObject(true);
                row.putAll(a);
                row.remove("UserId");
                mine.add(row);
            }
        }
        return Backend.ok(Backend.page(mine, intParam(r.param("Page"), 1), PAGE_SIZE));
    }

    private static Object deleteAddress(Backend b, Backend.Request r) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        JSONObject a = address(b, user, r.param("addressid"));
        if (a == null) {
            return Backend.reply(false, -1, "地址不存在");
        }
        b.list("addresses").remove(a);
        return Backend.ok("删除成功");
    }

    private static Object saveAddress(Backend b, Backend.Request r, boolean update) {
        JSONObject user = b.user(r);
        if (user == null) {
            return Backend.tokenInvalid();
        }
        String person = r.param("receiverperson");
        String phone = r.param("receiverphone");
        String region = r.param("regionname");
        String street = r.param("street");
        if (empty(person) || empty(phone) || empty(region) || empty(street)) {
            return Backend.reply(false, -1, "信息填写不完整");
        }
        JSONArray all = b.list("addresses");
        JSONObject a;
        if (update) {
            a = address(b, user, r.param("addressid"));
            if (a == null) {
                return Backend.reply(false, -1, "地址不存在");
            }
        } else {
            int next = 1;
            boolean hasOwn = false;
            for (Object o : all) {
                next = Math.max(next, ((JSONObject) o).getIntValue("AddressId") + 1);
                hasOwn |= ((JSONObject) o).getIntValue("UserId") == user.getIntValue("userId");
            }
            a = new JSONObject(true);
            a.put("AddressId", next);
            a.put("UserId", user.getIntValue("userId"));
            a.put("IsDefault", !hasOwn);
            all.add(a);
        }
        a.put("ReceiverPerson", person);
        a.put("ReceiverPhone", phone);
        a.put("RegionName", region);
        a.put("Street", street);
        a.put("Address", region.replace(",", " ") + " " + street);
        return Backend.ok(update ? "修改成功" : "添加成功");
    }

    private static JSONObject address(Backend b, JSONObject user, String id) {
        for (Object o : b.list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (String.valueOf(a.getIntValue("AddressId")).equals(id)
                    && a.getIntValue("UserId") == user.getIntValue("userId")) {
                return a;
            }
        }
        return null;
    }

    // ---- helpers ----

    static boolean isBuyerOrder(JSONObject user, JSONObject order) {
        return order.getIntValue("UserId") == user.getIntValue("userId") && !order.getBooleanValue("Deleted");
    }

    private static boolean isShopOrder(JSONObject user, JSONObject order) {
        int shopId = user.getIntValue("shopId");
        return shopId != 0 && order.getIntValue("ShopId") == shopId;
    }

    private static JSONObject find(Backend b, String orderId) {
        for (Object o : b.list("orders")) {
            if (((JSONObject) o).getString("OrderId").equals(orderId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static BigDecimal goodsTotal(JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : order.getJSONArray("Items")) {
            sum = sum.add(maxRefund((JSONObject) o));
        }
        return sum;
    }

    private static BigDecimal payPrice(JSONObject order) {
        return goodsTotal(order).add(new BigDecimal(order.getString("Freight")))
                .subtract(new BigDecimal(order.getString("DiscountPrice")));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static int intParam(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

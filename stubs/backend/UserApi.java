/*
 * Part of the backend stand-in: the account and "me" endpoints (log in, register with an SMS code,
 * passwords, profile, coins, favourites, referred users, reviews, membership grades, seller
 * dashboard, shop QR code). Answers from the state loaded from seed/user.json ("users", "grades",
 * "coinRules", "agreements", "comments") and reads "orders", "shops" and "products" of the other
 * groups. A sent SMS code is kept in "smsCodes" and printed (delivering it is a phone's work).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class UserApi {
    private static final String P = "common/MBUser/";
    private static final int OFFLINE_PAGE = 10;
    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        b.route(P + "Login", r -> {
            JSONObject u = byPhone(b, r.param("phone"));
            if (u == null || !u.getString("password").equals(r.param("password"))) {
                return Backend.reply(false, -1, "账号或密码错误");
            }
            if (u.getString("token") == null || u.getString("token").isEmpty()) {
                u.put("token", "token-" + u.getIntValue("userId"));
            }
            JSONObject msg = new JSONObject(true);
            msg.put("token", u.getString("token"));
            return Backend.ok(msg);
        });
        b.route(P + "GetMeInfo", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            int id = u.getIntValue("userId");
            JSONObject msg = new JSONObject(true);
            for (String k : new String[]{"userId", "userPhoto", "inviteCode", "nickName", "hotPhone", "shopType",
                    "gredeName", "isChangeCity", "easemobUserId"}) {
                msg.put(k, u.get(k));
            }
            msg.put("payIng", countOrders(b, "UserId", id, "OrderStatus", "1"));
            msg.put("ShippIng", countOrders(b, "UserId", id, "OrderStatus", "2"));
            msg.put("receivIng", countOrders(b, "UserId", id, "OrderStatus", "3"));
            msg.put("evaluateIng", countOrders(b, "UserId", id, "ProcessStatus", "5"));
            msg.put("refundIng", countOrders(b, "UserId", id, null, null));
            return Backend.ok(msg);
        });
        b.route(P + "SendCode", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1[0-9]{10}")) {
                return Backend.reply(false, -1, "手机号格式不正确");
            }
            boolean known = byPhone(b, phone) != null;
            if ("1".equals(r.param("type")) && known) {
                return Backend.reply(false, -1, "该手机号已注册");
            }
            if ("2".equals(r.param("type")) && !known) {
                return Backend.reply(false, -1, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JSONObject sms = new JSONObject(true);
            sms.put("phone", phone);
            sms.put("code", code);
            b.list("smsCodes").add(sms);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return Backend.ok("验证码已发送");
        });
        b.route(P + "InvalidCode", r -> codeMatches(b, r.param("phone"), r.param("code"))
                ? Backend.ok("验证码正确") : Backend.reply(false, -1, "验证码错误"));
        b.route(P + "RegisterUser", r -> {
            String phone = r.param("phone");
            String password = r.param("password");
            if (phone == null || !phone.matches("1[0-9]{10}") || password == null || password.isEmpty()) {
                return Backend.reply(false, -1, "注册信息不完整");
            }
            if (byPhone(b, phone) != null) {
                return Backend.reply(false, -1, "该手机号已注册");
            }
            int id = 0;
            for (Object o : b.list("users")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("userId"));
            }
            id++;
            JSONObject u = new JSONObject(true);
            u.put("userId", id);
            u.put("phone", phone);
            u.put("password", password);
            u.put("token", "");
            u.put("nickName", phone);
            u.put("easemobUserId", "user" + id);
            u.put("shopId", 0);
            u.put("userPhoto", "upload/user/default.png");
            u.put("inviteCode", 100000 + id);
            u.put("hotPhone", "4000001234");
            u.put("shopType", Integer.parseInt(r.param("userytpe") == null ? "10" : r.param("userytpe")));
            u.put("gredeName", "");
            u.put("isChangeCity", false);
            u.put("refereePhone", r.param("refereePhone") == null ? "" : r.param("refereePhone"));
            u.put("Coin", "0");
            JSONObject collections = new JSONObject(true);
            collections.put("shops", new JSONArray());
            collections.put("goods", new JSONArray());
            u.put("collections", collections);
            b.list("users").add(u);
            return Backend.ok("注册成功");
        });
        b.route(P + "GetManagement", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("AgreementContent", b.state().getJSONObject("agreements").getString("service"));
            return Backend.ok(msg);
        });
        b.route(P + "GetSellerMemberAgreement", r -> {
            JSONObject msg = new JSONObject(true);
            msg.put("Content", b.state().getJSONObject("agreements").getString("sellerMember"));
            return Backend.ok(msg);
        });
        b.route(P + "FindPassWord", r -> {
            JSONObject u = byPhone(b, r.param("phone"));
            if (u == null) {
                return Backend.reply(false, -1, "该手机号未注册");
            }
            if (!codeMatches(b, r.param("phone"), r.param("code"))) {
                return Backend.reply(false, -1, "验证码错误");
            }
            return setPassword(u, r.param("password1"), r.param("password2"));
        });
        b.route(P + "UpdatePassWord", r -> {
            JSONObject u = b.user(r);
            return u == null ? Backend.tokenInvalid() : setPassword(u, r.param("password1"), r.param("password2"));
        });
        b.route(P + "UpdateNickName", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            String nickName = r.param("nickName");
            if (nickName == null || nickName.trim().isEmpty()) {
                return Backend.reply(false, -1, "昵称不能为空");
            }
            u.put("nickName", nickName.trim());
            return Backend.ok("昵称修改成功");
        });
        b.route(P + "UpdateUserPhoto", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            byte[] png;
            try {
                png = Base64.getDecoder().decode(r.param("photo") == null ? "" : r.param("photo"));
            } catch (IllegalArgumentException e) {
                png = new byte[0];
            }
            if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                return Backend.reply(false, -1, "图片格式不正确");
            }
            JSONObject photos = b.state().getJSONObject("photos");
            if (photos == null) {
                photos = new JSONObject(true);
                b.state().put("photos", photos);
            }
            String path = "upload/user/" + u.getIntValue("userId") + "-" + (photos.size() + 1) + ".png";
            photos.put(path, r.param("photo"));
            u.put("userPhoto", path);
            return Backend.ok("头像修改成功");
        });
        b.route(P + "GetMyCoin", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            JSONObject msg = new JSONObject(true);
            msg.put("Coin", u.getString("Coin"));
            msg.putAll(b.state().getJSONObject("coinRules"));
            return Backend.ok(msg);
        });
        b.route(P + "GetMyCollection", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            boolean shops = "1".equals(r.param("type"));
            JSONArray ids = u.getJSONObject("collections").getJSONArray(shops ? "shops" : "goods");
            JSONArray rows = new JSONArray();
            for (Object id : ids) {
                JSONObject item = byId(b.list(shops ? "shops" : "products"), (Integer) id);
                if (item == null) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                if (shops) {
                    row.put("ShopName", item.getString("ShopName"));
                    row.put("ShopsId", String.valueOf(id));
                    row.put("ShopsImg", item.getString("Logo"));
                } else {
                    row.put("GoodsId", String.valueOf(id));
                    row.put("GoodsName", item.getString("ProductName"));
                    row.put("GoodsImg", item.getString("ImgUrl"));
                    row.put("GoodsPrice", item.getString("MinSalePrice"));
                }
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.reply(true, 1, shops ? "暂无收藏的店铺" : "暂无收藏的商品") : Backend.ok(rows);
        });
        b.route(P + "GetMyOffLineUser", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : b.list("users")) {
                JSONObject other = (JSONObject) o;
                if (u.getString("phone").equals(other.getString("refereePhone"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("UserId", other.getString("userId"));
                    row.put("UserImg", other.getString("userPhoto"));
                    row.put("UserName", other.getString("phone"));
                    row.put("UserNick", other.getString("nickName"));
                    all.add(row);
                }
            }
            int page = r.param("Page") == null ? 1 : Integer.parseInt(r.param("Page"));
            JSONArray rows = Backend.page(all, page, OFFLINE_PAGE);
            if (rows.isEmpty()) {
                return Backend.reply(true, 1, page > 1 ? "没有更多数据了" : "暂无线下用户");
            }
            return Backend.ok(rows);
        });
        b.route(P + "getMyComment", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            JSONArray rows = new JSONArray();
            for (Object o : b.list("comments")) {
                if (((JSONObject) o).getIntValue("UserId") == u.getIntValue("userId")) {
                    rows.add(o);
                }
            }
            return rows.isEmpty() ? Backend.reply(true, 1, "暂无评论") : Backend.ok(rows);
        });
        b.route(P + "GradeType", r -> b.user(r) == null ? Backend.tokenInvalid() : Backend.ok(b.list("grades")));
        b.route(P + "GetSellerInfo", r -> {
            JSONObject u = b.user(r);
            if (u == null) {
                return Backend.tokenInvalid();
            }
            JSONObject seller = u.getJSONObject("seller");
            JSONObject shop = byId(b.list("shops"), u.getIntValue("shopId"));
            if (seller == null || shop == null) {
                return Backend.reply(false, -1, "您还没有开通店铺");
            }
            int shopId = u.getIntValue("shopId");
            JSONObject msg = new JSONObject(true);
            msg.put("ShopId", shopId);
            msg.put("ShopImg", shop.getString("Logo"));
            msg.put("ShopName", shop.getString("ShopName"));
            msg.putAll(seller);
            msg.put("BuyerPayIng", countOrders(b, "ShopId", shopId, "OrderStatus", "1"));
            msg.put("SellerDeliveryIng", countOrders(b, "ShopId", shopId, "OrderStatus", "2"));
            msg.put("SellerRefundIng", countOrders(b, "ShopId", shopId, null, null));
            return Backend.ok(msg);
        });
        b.route(P + "GetShopCodeImg", r -> {
            String shopId = r.param("shopId");
            if (shopId == null || !shopId.matches("[0-9]+") || byId(b.list("shops"), Integer.parseInt(shopId)) == null) {
                return Backend.reply(false, -1, "店铺不存在");
            }
            return Backend.ok("upload/shopcode/" + shopId + ".png");
        });
    }

    private static JSONObject byPhone(Backend b, String phone) {
        for (Object o : b.list("users")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject byId(JSONArray rows, int id) {
        for (Object o : rows) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The last code sent to the phone is the valid one. */
    private static boolean codeMatches(Backend b, String phone, String code) {
        String last = null;
        for (Object o : b.list("smsCodes")) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                last = ((JSONObject) o).getString("code");
            }
        }
        return last != null && last.equals(code);
    }

    private static JSONObject setPassword(JSONObject u, String password1, String password2) {
        if (password1 == null || !password1.matches("[0-9a-zA-Z]{6,20}")) {
            return Backend.reply(false, -1, "密码由6-20位英语字母,数字组成");
        }
        if (!password1.equals(password2)) {
            return Backend.reply(false, -1, "两次密码不一致");
        }
        u.put("password", password1);
        return Backend.ok("密码修改成功");
    }

    /**
     * Orders (not deleted) whose key field equals id and whose state field equals value; with a null
     * state field, those with an item whose refund is running ("2").
     */
    private static int countOrders(Backend b, String key, int id, String field, String value) {
        int n = 0;
        for (Object o : b.list("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue(key) != id || order.getBooleanValue("Deleted")) {
                continue;
            }
            if (field == null ? OrderApi.refunding(order) : value.equals(order.getString(field))) {
                n++;
            }
        }
        return n;
    }
}

/*
 * Models a list of orders: OrderList wraps a list of OrderData summaries, and each OrderData holds
 * shop, count, freight, total and status strings along with its own list of OrderItem lines. The
 * classes only store and return what their setters receive. Counts and money are strings, and they
 * are not parsed, summed or checked against each other here. Unlike the classes in OrderDetail,
 * none of these types implements Serializable.
 */
package com.prirotix.bean;

import java.util.List;

public class OrderList {
    /**
     * Null until setMsg runs, and getMsg hands back that same reference. An unset field (null) and
     * an empty list are therefore distinct states that a caller must handle separately.
     */
    private List<OrderData> msg;

    public List<OrderData> getMsg() {
        return msg;
    }

    public void setMsg(List<OrderData> msg) {
        this.msg = msg;
    }

    public static class OrderData {
        // 订单ID
        private String OrderId;
        private String Nick;
        // 所属店铺
        private String ShopName;
        // 商品数量
        private String GoodsSum;
        // 快递费
        private String Freight;
        // 商品总价
        private String ProductTotalAmount;
        // 订单状态
        private String OrderStatus;
        // 结算状态
        private String ProcessStatus;

        /**
         * Held separately from GoodsSum, and nothing here keeps GoodsSum equal to the number of
         * items or to the sum of their quantities. The setter stores the given list without
         * copying it.
         */
        private List<OrderItem> OrderItems;

        public String getNick() {
            return Nick;
        }

        public void setNick(String nick) {
            Nick = nick;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            OrderStatus = orderStatus;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public String getGoodsSum() {
            return GoodsSum;
        }

        public void setGoodsSum(String goodsSum) {
            GoodsSum = goodsSum;
        }

        public String getFreight() {
            return Freight;
        }

        public void setFreight(String freight) {
            Freight = freight;
        }

        public String getProductTotalAmount() {
            return ProductTotalAmount;
        }

        public void setProductTotalAmount(String productTotalAmount) {
            ProductTotalAmount = productTotalAmount;
        }

        public String getProcessStatus() {
            return ProcessStatus;
        }

        public void setProcessStatus(String processStatus) {
            ProcessStatus = processStatus;
        }

        /**
         * Returns the stored reference, so changes made to the returned list change this order.
         */
        public List<OrderItem> getOrderItems() {
            return OrderItems;
        }

        public void setOrderItems(List<OrderItem> orderItems) {
            OrderItems = orderItems;
        }

        /**
         * Prints OrderId through ProcessStatus, with string values in single quotes, and then the
         * OrderItems list through List.toString. OrderItem declares no toString of its own, so its
         * elements appear in Object's default class-name-and-hash form.
         */
        @Override
        public String toString() {
            return "OrderData{" +
                    "OrderId='" + OrderId + '\'' +
                    ", ShopName='" + ShopName + '\'' +
                    ", GoodsSum='" + GoodsSum + '\'' +
                    ", Freight='" + Freight + '\'' +
                    ", ProductTotalAmount='" + ProductTotalAmount + '\'' +
                    ", OrderStatus='" + OrderStatus + '\'' +
                    ", ProcessStatus='" + ProcessStatus + '\'' +
                    ", OrderItems=" + OrderItems +
                    '}';
        }
    }

    /**
     * One line of an order in the list view. Its fields use a Goods prefix (GoodsName, GoodsPrice,
     * GoodsQuantity) where OrderDetailItem uses ProductName, SalePrice and Quantity, so moving
     * data between the two types needs an explicit copy of each field.
     */
    public static class OrderItem {
        // 商品名称
        private String GoodsName;
        // 订单明细ID
        private String ItemsId;
        // 商品小图
        private String GoodsImg;
        // 价格
        private String GoodsPrice;
        // 颜色
        private String GoodsColor;
        // 尺码
        private String GoodsSize;
        // 购买数量
        private String GoodsQuantity;
        //是否已退回
        private String GoodsReturn;
        private String Version;

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getItemsId() {
            return ItemsId;
        }

        public void setItemsId(String itemsId) {
            ItemsId = itemsId;
        }

        public String getGoodsImg() {
            return GoodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            GoodsImg = goodsImg;
        }

        public String getGoodsPrice() {
            return GoodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            GoodsPrice = goodsPrice;
        }

        public String getGoodsColor() {
            return GoodsColor;
        }

        public void setGoodsColor(String goodsColor) {
            GoodsColor = goodsColor;
        }

        public String getGoodsSize() {
            return GoodsSize;
        }

        public void setGoodsSize(String goodsSize) {
            GoodsSize = goodsSize;
        }

        /**
         * Returns the quantity as text, so it must be parsed before any arithmetic. For example,
         * "3" with a GoodsPrice of "5.00" gives 15.00 only after both are converted to numbers.
         */
        public String getGoodsQuantity() {
            return GoodsQuantity;
        }

        public void setGoodsQuantity(String goodsQuantity) {
            GoodsQuantity = goodsQuantity;
        }

        public String getGoodsReturn() {
            return GoodsReturn;
        }

        public void setGoodsReturn(String goodsReturn) {
            GoodsReturn = goodsReturn;
        }

        /**
         * Returns the stored string as given, or null if setVersion was never called.
         */
        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }
    }

}

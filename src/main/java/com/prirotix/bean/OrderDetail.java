/*
 * Models the detail of one order in three levels: OrderDetail wraps one OrderDetailData, which
 * keeps buyer, shipping, shop, amount, payment, date and status values as strings along with a
 * list of OrderDetailItem lines. Data goes in through setters, or through direct writes to
 * OrderDetailItem's public fields, and comes out through getters. No method computes or checks
 * anything, so amounts, dates and statuses stay exactly as the text they were given. Printing an
 * OrderDetailData also prints each of its items through that item's own toString.
 */
package com.prirotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one order's detail in msg, which is null until setMsg is called. This class,
 * OrderDetailData and OrderDetailItem implement Serializable.
 */
public class OrderDetail implements Serializable {
    private OrderDetailData msg;

    public OrderDetailData getMsg() {
        return msg;
    }

    public void setMsg(OrderDetailData msg) {
        this.msg = msg;
    }

    /**
     * Every field is a String or a List and starts out null. The setters store exactly what they
     * receive, with no trimming, parsing or null checks.
     */
    public static class OrderDetailData implements Serializable{
        private String BuyerName;
        private String OrderId;
        private String UserImg;
        private String ShipTo;
        private String CellPhone;
        private String RegionFullName;
        private String Address;
        private String ShopName;

        /**
         * The four amount fields are strings, and no arithmetic links them here. For example,
         * PayPrice is not derived from ProductTotalAmount, Freight and DiscountPrice by this
         * class, so any such relation must be checked by the code that reads them.
         */
        private String DiscountPrice;
        private String Freight;
        private String ProductTotalAmount;
        private String PayPrice;

        private String UserRemark;
        private String PaymentTypeName;
        private String PaymentTypeGateway;

        /**
         * The four dates are plain strings with no format or ordering enforced, and each stays
         * null until its own setter runs.
         */
        private String OrderDate;
        private String PayDate;
        private String ShippingDate;
        private String FinishDate;

        /**
         * Two separate status strings are kept side by side, and nothing here ties the value of
         * one to the other.
         */
        private String OrderStatus;
        private String ProcessStatus;

        /**
         * Serializing an OrderDetailData also serializes this list and its items. That only works
         * if the List implementation handed to setOrderItems is itself serializable, as ArrayList
         * is, because the setter stores the given reference without copying it.
         */
        private List<OrderDetailItem> OrderItems;

        /**
         * Builds a one-line dump with each string field in single quotes, so an unset field prints
         * as 'null'. OrderItems is printed through List.toString, which calls
         * OrderDetailItem.toString for each element, so one call prints the whole order; an unset
         * list prints as null.
         */
        @Override
        public String toString() {
            return "OrderDetailData{" +
                    "OrderId='" + OrderId + '\'' +
                    ", UserImg='" + UserImg + '\'' +
                    ", ShipTo='" + ShipTo + '\'' +
                    ", CellPhone='" + CellPhone + '\'' +
                    ", RegionFullName='" + RegionFullName + '\'' +
                    ", Address='" + Address + '\'' +
                    ", ShopName='" + ShopName + '\'' +
                    ", DiscountPrice='" + DiscountPrice + '\'' +
                    ", ProductTotalAmount='" + ProductTotalAmount + '\'' +
                    ", Freight='" + Freight + '\'' +
                    ", PayPrice='" + PayPrice + '\'' +
                    ", UserRemark='" + UserRemark + '\'' +
                    ", PaymentTypeName='" + PaymentTypeName + '\'' +
                    ", PaymentTypeGateway='" + PaymentTypeGateway + '\'' +
                    ", OrderDate='" + OrderDate + '\'' +
                    ", PayDate='" + PayDate + '\'' +
                    ", ShippingDate='" + ShippingDate + '\'' +
                    ", FinishDate='" + FinishDate + '\'' +
                    ", OrderStatus='" + OrderStatus + '\'' +
                    ", ProcessStatus='" + ProcessStatus + '\'' +
                    ", OrderItems=" + OrderItems +
                    '}';
        }

        public String getBuyerName() {
            return BuyerName;
        }

        public void setBuyerName(String buyerName) {
            BuyerName = buyerName;
        }

        /**
         * Returns the stored reference itself, so adding to or removing from the returned list
         * changes this order's items directly.
         */
        public List<OrderDetailItem> getOrderItems() {
            return OrderItems;
        }

        public void setOrderItems(List<OrderDetailItem> orderItems) {
            OrderItems = orderItems;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
        }

        public String getShipTo() {
            return ShipTo;
        }

        public void setShipTo(String shipTo) {
            ShipTo = shipTo;
        }

        public String getCellPhone() {
            return CellPhone;
        }

        public void setCellPhone(String cellPhone) {
            CellPhone = cellPhone;
        }

        public String getRegionFullName() {
            return RegionFullName;
        }

        public void setRegionFullName(String regionFullName) {
            RegionFullName = regionFullName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String shopName) {
            ShopName = shopName;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            DiscountPrice = discountPrice;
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

        public String getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(String payPrice) {
            PayPrice = payPrice;
        }

        public String getUserRemark() {
            return UserRemark;
        }

        public void setUserRemark(String userRemark) {
            UserRemark = userRemark;
        }

        public String getPaymentTypeName() {
            return PaymentTypeName;
        }

        public void setPaymentTypeName(String paymentTypeName) {
            PaymentTypeName = paymentTypeName;
        }

        public String getPaymentTypeGateway() {
            return PaymentTypeGateway;
        }

        public void setPaymentTypeGateway(String paymentTypeGateway) {
            PaymentTypeGateway = paymentTypeGateway;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String orderDate) {
            OrderDate = orderDate;
        }

        public String getPayDate() {
            return PayDate;
        }

        public void setPayDate(String payDate) {
            PayDate = payDate;
        }

        public String getShippingDate() {
            return ShippingDate;
        }

        public void setShippingDate(String shippingDate) {
            ShippingDate = shippingDate;
        }

        public String getOrderStatus() {
            return OrderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            OrderStatus = orderStatus;
        }

        public String getFinishDate() {
            return FinishDate;
        }

        public void setFinishDate(String finishDate) {
            FinishDate = finishDate;
        }

        public String getProcessStatus() {
            return ProcessStatus;
        }

        public void setProcessStatus(String processStatus) {
            ProcessStatus = processStatus;
        }
    }

    /**
     * The fields are public and also have accessors, so code can read or write them either way and
     * both paths reach the same field. Quantity and SalePrice are strings, so this class computes
     * no line total: "2" and "9.90" give 19.80 only after the caller parses them.
     */
    public static class OrderDetailItem implements Serializable {
        // 订单明细ID
        public String ItemsId;
        // 商品小图
        public String ThumbnailsUrl;
        // 商品名称
        public String ProductName;
        // 购买数量
        public String Quantity;
        // 颜色
        public String Color;
        // 尺码
        public String Size;
        // 购买时价格
        public String SalePrice;
        // 是否已退货
        public String GoodsReturn;

        public String Version;

        /**
         * Like every accessor here, returns the stored string unchanged, or null if the field was
         * never set.
         */
        public String getThumbnailsUrl() {
            return ThumbnailsUrl;
        }

        public void setThumbnailsUrl(String thumbnailsUrl) {
            ThumbnailsUrl = thumbnailsUrl;
        }

        public String getItemsId() {
            return ItemsId;
        }

        public void setItemsId(String itemsId) {
            ItemsId = itemsId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String color) {
            Color = color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(String salePrice) {
            SalePrice = salePrice;
        }

        public String getGoodsReturn() {
            return GoodsReturn;
        }

        public void setGoodsReturn(String goodsReturn) {
            GoodsReturn = goodsReturn;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }

        /**
         * Prints ItemsId through GoodsReturn in single quotes. It runs once per element whenever
         * OrderDetailData.toString prints its item list.
         */
        @Override
        public String toString() {
            return "OrderDetailItem{" +
                    "ItemsId='" + ItemsId + '\'' +
                    ", ThumbnailsUrl='" + ThumbnailsUrl + '\'' +
                    ", ProductName='" + ProductName + '\'' +
                    ", Quantity='" + Quantity + '\'' +
                    ", Color='" + Color + '\'' +
                    ", Size='" + Size + '\'' +
                    ", SalePrice='" + SalePrice + '\'' +
                    ", GoodsReturn='" + GoodsReturn + '\'' +
                    '}';
        }
    }
}

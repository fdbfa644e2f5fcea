/*
 * Holds one collected goods item: its id, name, image path and price. All four are strings, so the
 * id and price keep the reply's text. A price such as "9.90" therefore has to be parsed before any
 * arithmetic.
 */
package com.prirotix.bean.Information;

/**
 * A collected goods item (reply of common/MBUser/GetMyCollection, type 0).
 */
public class Goods {
    private String GoodsId;
    private String GoodsName;
    private String GoodsImg;
    private String GoodsPrice;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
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
}

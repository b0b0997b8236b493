/*
 * Carries one item's name, number, id, register id and price, fixed at construction, plus a
 * description that can be set later. The game side's Goods extends it, so PlatformGame passes the
 * game's object straight to the channel.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.bean;

/**
 * The goods that a payment is for, as the channel reads them.
 */
public class Goods {

    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    private final double goodsPrice;
    private String goodsDescribe;

    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    /**
     * The only mutable field; it stays null until set.
     */
    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }
}

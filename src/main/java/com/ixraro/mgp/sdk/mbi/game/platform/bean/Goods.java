/*
 * Lets the game build goods without naming the channel package; pay hands this object on as its
 * parent type.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.bean;

/**
 * The goods that the game asks to pay for; the same object is handed on to the channel.
 */
public class Goods extends com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods {

    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        super(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice);
    }
}

/*
 * Plain holder of one order's fields, filled through setters and read by PayActivity. payType
 * starts as Google Play and has no setter, so it never changes. The product order id and qkOrderNo
 * go back to the game in every payment callback, while goodsId drives the store query and
 * purchase.
 */
package com.torrora.android.sdk.bean;

/** The game's order: what is bought, for which game order, and the platform's order number once created. */
public class QGOrderInfo {
    /** Google Play. */
    public static final int PAY_TYPE_GOOGLE_PLAY = 1;

    /**
     * Order subject, reported in the pay-success event through QuickGameManager.text.
     */
    private String orderSubject;
    /**
     * The game's own order id, returned in success, failure and cancel callbacks.
     */
    private String productOrderId;
    /**
     * Returned unchanged to the game on successful payment.
     */
    private String extrasParams;
    /**
     * Store product id, queried and then purchased by PayActivity.
     */
    private String goodsId;
    /**
     * Reported in the pay-success event as text through String.valueOf.
     */
    private double amount;
    private String callbackURL;
    private int payType = PAY_TYPE_GOOGLE_PLAY;
    /**
     * Platform order number, attached to the store purchase and returned in every payment
     * callback.
     */
    private String qkOrderNo;

    public String getOrderSubject() { return orderSubject; }
    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
    public String getProductOrderId() { return productOrderId; }
    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }
    public String getExtrasParams() { return extrasParams; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getCallbackURL() { return callbackURL; }
    public void setCallbackURL(String callbackURL) { this.callbackURL = callbackURL; }
    public int getPayType() { return payType; }
    public String getQkOrderNo() { return qkOrderNo; }
    public void setQkOrderNo(String qkOrderNo) { this.qkOrderNo = qkOrderNo; }
}

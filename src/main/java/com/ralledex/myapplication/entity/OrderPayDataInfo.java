package com.ralledex.myapplication.entity;

/**
 * WeChat's prepay data of an order, under WeChat's own key names.
 */
public class OrderPayDataInfo {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }
}

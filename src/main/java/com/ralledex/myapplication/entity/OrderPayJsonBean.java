package com.ralledex.myapplication.entity;

/**
 * Answer of WECHAT_URL for a WeChat payment (types "1" and "2").
 */
public class OrderPayJsonBean {
    private String result;
    private String msg;
    private OrderPayData data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public OrderPayData getData() {
        return data;
    }
}

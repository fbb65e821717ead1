package com.ralledex.myapplication.entity;

/**
 * Answer of WECHAT_URL for a balance payment (type "0"): data carries the new order's order_id.
 */
public class AccountPayJsonBean {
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

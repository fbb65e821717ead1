package com.ralledex.myapplication.entity;

/**
 * An order: its id and, for WeChat payments, the prepay data under the key prepay_id.
 */
public class OrderPayData {
    private String order_id;
    private OrderPayDataInfo prepay_id;

    public String getOrder_id() {
        return order_id;
    }

    public OrderPayDataInfo getPrepay_id() {
        return prepay_id;
    }
}

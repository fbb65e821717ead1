package com.ralledex.myapplication.entity;

/**
 * One balance transaction; create_time is in unix seconds, payment its kind.
 */
public class RechargeData {
    private String create_time;
    private String payment;
    private String money;

    public String getCreate_time() {
        return create_time;
    }

    public String getPayment() {
        return payment;
    }

    public String getMoney() {
        return money;
    }
}

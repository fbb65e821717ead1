/*
 * Gson fills these fields from the response JSON by name, because the class has only getters. Any
 * key missing from the answer leaves its field null, and that includes data.
 */
package com.ralledex.myapplication.entity;

import java.util.ArrayList;

/**
 * Answer of RECHARGE_URL: data lists the balance transactions.
 */
public class RechargeJsonBean {
    private String result;
    private String msg;
    private ArrayList<RechargeData> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<RechargeData> getData() {
        return data;
    }
}

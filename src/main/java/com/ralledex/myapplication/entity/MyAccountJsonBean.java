package com.ralledex.myapplication.entity;

/**
 * Answer of EDIT_ORDER_STATUS_URL (data: the new balance) and USER_TICKLING_URL.
 */
public class MyAccountJsonBean {
    private String result;
    private String msg;
    private String data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

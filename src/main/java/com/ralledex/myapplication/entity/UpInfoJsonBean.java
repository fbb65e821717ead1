package com.ralledex.myapplication.entity;

/**
 * Answer whose data is one string: a message, an article path or the new balance.
 */
public class UpInfoJsonBean {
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

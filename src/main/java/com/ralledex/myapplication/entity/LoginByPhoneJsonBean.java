package com.ralledex.myapplication.entity;

/**
 * Answer of GET_VER_CODE_URL, and of CHECK_VER_CODE_URL when binding or checking a phone.
 */
public class LoginByPhoneJsonBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}

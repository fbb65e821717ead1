package com.ralledex.myapplication.entity;

import java.util.List;

/**
 * Answer of INDEX_URL: data lists the home feed's class articles.
 */
public class IndexClassJsonBean {
    private String result;
    private String msg;
    private List<IndexClassData> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<IndexClassData> getData() {
        return data;
    }
}

package com.ralledex.myapplication.entity;

/**
 * Answer of CLASS_HP_URL: data is the class homepage.
 */
public class CourseSearchJsonBean {
    private String result;
    private String msg;
    private CourseSearchData data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public CourseSearchData getData() {
        return data;
    }
}

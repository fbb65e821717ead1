package com.ralledex.myapplication.entity;

/**
 * Answer of COURSE_INDEX_URL for one course: data is the course with its lectures.
 */
public class ClassJsonBean {
    private String result;
    private String msg;
    private ClassData data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ClassData getData() {
        return data;
    }
}

/*
 * Getters only, and nothing in this class assigns the fields, so their values come from whatever
 * fills them directly.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;

/**
 * One bought course; create_time is in unix seconds. Serializable: it travels as the extra
 * "paycoursedata".
 */
public class MyPayHisData implements Serializable {
    private String course_id;
    private String course_name;
    /**
     * The price and payment are strings, so callers must parse them before doing any arithmetic.
     */
    private String course_price;
    private String classinfo_num;
    private String payment;
    /**
     * Also a string, so it has to be converted before being used as a time.
     */
    private String create_time;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_price() {
        return course_price;
    }

    public String getClassinfo_num() {
        return classinfo_num;
    }

    public String getPayment() {
        return payment;
    }

    public String getCreate_time() {
        return create_time;
    }
}

package com.ralledex.myapplication.entity;

import java.io.Serializable;

/**
 * One lecture of a course (the classinfo items of ClassData): url_type "0" video, "1" audio; time
 * in unix seconds. class_num is its number in the course, set by the app. Serializable: it travels
 * as the extra "classdata". Id keeps its capital I and courceId its spelling: the field names are
 * the JSON keys.
 */
public class ClassInfo implements Serializable {
    private String Id;
    private String name;
    private String time;
    private String teacher_id;
    private String teacher_name;
    private String url;
    private String url_type;
    private String ppt_url;
    private String courceId;
    private String class_num;

    public String getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public String getPpt_url() {
        return ppt_url;
    }

    public String getCourceId() {
        return courceId;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }
}

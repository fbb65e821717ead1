package com.ralledex.myapplication.entity;

import java.util.ArrayList;

/**
 * Answer of COURSE_INDEX_URL for a class (brandId): data lists its courses.
 */
public class CourseIndexJsonBean {
    private String result;
    private String msg;
    private ArrayList<CourseIndexData> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<CourseIndexData> getData() {
        return data;
    }
}

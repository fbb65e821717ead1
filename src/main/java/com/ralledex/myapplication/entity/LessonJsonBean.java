package com.ralledex.myapplication.entity;

import java.util.List;

/**
 * Answer of INDEX2_URL: data lists the home feed's lessons.
 */
public class LessonJsonBean {
    private String result;
    private String msg;
    private List<IndexLessonData> data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<IndexLessonData> getData() {
        return data;
    }
}

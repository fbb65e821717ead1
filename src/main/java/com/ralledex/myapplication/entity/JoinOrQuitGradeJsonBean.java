package com.ralledex.myapplication.entity;

/**
 * Answer of ACTION_CLASS_URL (join or quit a class); data is not read, so any shape parses.
 */
public class JoinOrQuitGradeJsonBean {
    private String result;
    private Object data;

    public String getResult() {
        return result;
    }

    public Object getData() {
        return data;
    }
}

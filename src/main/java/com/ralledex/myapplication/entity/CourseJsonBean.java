/*
 * Wraps a response made of result, errCode, msg and a list of CourseData, with getters, setters
 * and a toString that prints all four.
 */
package com.ralledex.myapplication.entity;

import java.util.ArrayList;

public class CourseJsonBean {
    private String result;
    private String errCode; // 错误码
    private String msg;
    private ArrayList<CourseData> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<CourseData> getData() {
        return data;
    }

    public void setData(ArrayList<CourseData> data) {
        this.data = data;
    }

    /**
     * There is no no-argument constructor, so Java callers must pass all five arguments; the data
     * list is kept by reference, not copied.
     */
    public CourseJsonBean(String result, String errCode, String msg, ArrayList<CourseData> data, ArrayList<CourseIndexData> lesson) {

        this.result = result;
        this.errCode = errCode;
        this.msg = msg;

        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseJsonBean{" +
                "result='" + result + '\'' +
                ", errCode='" + errCode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}

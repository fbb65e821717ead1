package com.ralledex.myapplication.entity;

import java.io.Serializable;

/**
 * A lesson of the home feed (a chapter of a course of a class); time is in unix seconds.
 * Serializable: it travels as the extras "gradeDatas" and "homecoursedata".
 */
public class IndexLessonData implements Serializable {
    private String brand_id;
    private String brand_name;
    private String brand_image;
    private String course_id;
    private String course_name;
    private String course_image;
    private String name;
    private String time;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_image() {
        return brand_image;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_image() {
        return course_image;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}

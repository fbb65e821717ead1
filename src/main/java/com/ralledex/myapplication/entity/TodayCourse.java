/*
 * Carries one course entry as plain String properties, with getters, setters and a toString that
 * lists every field. Sixteen of its twenty-five fields share names with CourseVideoDownInfo's
 * columns. The other nine are Id, time, long_time, url, url_type, ppt_url, courceId, teacher_id
 * and teacher_name. It has no database annotations and implements Serializable. Every value, ids
 * and prices included, is held as text, so callers parse numbers themselves.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String, which is itself serializable. A field
 * of a non-serializable type added later would make writing an instance throw
 * NotSerializableException.
 */
public class TodayCourse implements Serializable{

    private String Id;
    private String time;
    private String name;
    private String long_time;
    private String url;
    private String url_type;
    private String ppt_url;
    /**
     * courceId is a separate field from Id, and setting one never changes the other.
     */
    private String courceId;
    private String status;
    /**
     * teacher_id and teacher_name are single strings held apart from teachers, and nothing in the
     * class keeps them consistent.
     */
    private String teacher_id;
    private String teacher_name;
    /**
     * Every field from here down has a same-named column in CourseVideoDownInfo, as do name and
     * status above. classinfo_num and user_num, and is_set and teachers, come in swapped order
     * compared with that class.
     */
    private String image;
    private String info_content;
    private String price;
    private String share_url;
    private String share_name;
    private String brand_id;
    private String create_time;
    private String config;
    private String old_price;
    private String course_know;
    private String classinfo_num;
    private String user_num;
    private String is_set;
    private String teachers;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLong_time() {
        return long_time;
    }

    public void setLong_time(String long_time) {
        this.long_time = long_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getPpt_url() {
        return ppt_url;
    }

    public void setPpt_url(String ppt_url) {
        this.ppt_url = ppt_url;
    }

    public String getCourceId() {
        return courceId;
    }

    public void setCourceId(String courceId) {
        this.courceId = courceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo_content() {
        return info_content;
    }

    public void setInfo_content(String info_content) {
        this.info_content = info_content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getCourse_know() {
        return course_know;
    }

    public void setCourse_know(String course_know) {
        this.course_know = course_know;
    }

    public String getClassinfo_num() {
        return classinfo_num;
    }

    public void setClassinfo_num(String classinfo_num) {
        this.classinfo_num = classinfo_num;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    @Override
    public String toString() {
        // Prints all twenty-five fields in declaration order, each quoted; a null field appears as
        // null without failing.
        return "TodayCourse{" +
                "Id='" + Id + '\'' +
                ", time='" + time + '\'' +
                ", name='" + name + '\'' +
                ", long_time='" + long_time + '\'' +
                ", url='" + url + '\'' +
                ", url_type='" + url_type + '\'' +
                ", ppt_url='" + ppt_url + '\'' +
                ", courceId='" + courceId + '\'' +
                ", status='" + status + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", image='" + image + '\'' +
                ", info_content='" + info_content + '\'' +
                ", price='" + price + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_name='" + share_name + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", config='" + config + '\'' +
                ", old_price='" + old_price + '\'' +
                ", course_know='" + course_know + '\'' +
                ", classinfo_num='" + classinfo_num + '\'' +
                ", user_num='" + user_num + '\'' +
                ", is_set='" + is_set + '\'' +
                ", teachers='" + teachers + '\'' +
                '}';
    }
}

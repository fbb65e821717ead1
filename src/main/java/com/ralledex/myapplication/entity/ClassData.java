/*
 * Serializable holder for one class entry, made of text fields and a list of ClassInfo items, with
 * a getter and setter for each field and a toString that prints all of them. Every value is kept
 * as a String, including price, old_price, user_num and classinfo_num, so callers parse numbers
 * themselves and must handle null or non-numeric text.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields makes earlier serialized instances unreadable.
 */
public class ClassData implements Serializable{
    /**
     * Capitalized field name; getId and setId are its accessors, and any code that maps by field
     * name uses Id, not id.
     */
    private String Id;
    private String phone;
    private String describe;
    private String name;
    private String image;
    private String info_content;
    private String price;
    private String status;
    private String share_url;
    private String share_name;
    private String brand_id;
    private String create_time;
    private String config;
    private String old_price;
    private String course_know;
    private String user_num;
    private String is_set;
    private String teachers;
    private String classinfo_num;

    /**
     * Java serialization of a ClassData writes this list too, so the list and each ClassInfo in it
     * must be serializable, or writeObject throws NotSerializableException.
     */
    private List<ClassInfo> classinfo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    public List<ClassInfo> getClassinfo() {
        return classinfo;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getClassinfo.
     */
    public void setClassinfo(List<ClassInfo> classinfo) {
        this.classinfo = classinfo;
    }

    public String getCourse_know() {
        return course_know;
    }

    public void setCourse_know(String course_know) {
        this.course_know = course_know;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getClassinfo_num() {
        return classinfo_num;
    }

    public void setClassinfo_num(String classinfo_num) {
        this.classinfo_num = classinfo_num;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        // Prints every field; the classinfo part uses the list's own toString, which calls
        // toString on each ClassInfo.
        return "ClassData{" +
                "Id='" + Id + '\'' +
                ", phone='" + phone + '\'' +
                ", describe='" + describe + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", info_content='" + info_content + '\'' +
                ", price='" + price + '\'' +
                ", status='" + status + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_name='" + share_name + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", config='" + config + '\'' +
                ", old_price='" + old_price + '\'' +
                ", course_know='" + course_know + '\'' +
                ", user_num='" + user_num + '\'' +
                ", is_set='" + is_set + '\'' +
                ", teachers='" + teachers + '\'' +
                ", classinfo_num='" + classinfo_num + '\'' +
                ", classinfo=" + classinfo +
                '}';
    }
}

/*
 * Serializable holder for one course search result, with text fields for name, type, status,
 * photos and join state plus a today_course list of TodayCourse items. All scalar values are
 * Strings, and toString prints every field, showing the list through its own toString.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java derives the serialVersionUID from the class shape because none is declared, so changing
 * fields breaks reading of older serialized copies.
 */
public class CourseSearchData implements Serializable {
    private String Id;
    private String photo;
    private String name;
    private String info_content;
    private String type;
    private String status;

    private String straight_photo;
    private String against_photo;
    private String create_time;
    private String brand_num;

    /**
     * Kept as a String like the other values, so callers compare the text themselves.
     */
    private String is_join;

    public void setId(String id){
        this.Id=id;
    }

    /**
     * Named setPhone but assigns photo, the field that getPhoto returns; the class has no
     * setPhoto.
     */
    public void setPhone(String phone){
        this.photo=phone;
    }

    public void setName(String name){
        this.name=name;
    }

    public void setInfo_content(String info_content){
        this.info_content=info_content;
    }

    public void setStatus(String status){
        this.status=status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId(){
        return Id;
    }

    public String getPhoto(){
        return photo;
    }

    public String getName(){
        return name;
    }

    public String getInfo_content(){
        return info_content;
    }

    public String getStatus(){
        return status;
    }


    public String getCreate_time() {
        return create_time;
    }

    /**
     * Declared partway through the class; serializing this object writes the list too, so its
     * TodayCourse elements must be serializable.
     */
    private ArrayList<TodayCourse> today_course;

    public ArrayList<TodayCourse> getToday_course() {
        return today_course;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so outside edits to that list appear
     * through getToday_course.
     */
    public void setToday_course(ArrayList<TodayCourse> today_course) {
        this.today_course = today_course;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStraight_photo() {
        return straight_photo;
    }

    public void setStraight_photo(String straight_photo) {
        this.straight_photo = straight_photo;
    }

    public String getAgainst_photo() {
        return against_photo;
    }

    public void setAgainst_photo(String against_photo) {
        this.against_photo = against_photo;
    }

    public String getBrand_num() {
        return brand_num;
    }

    public void setBrand_num(String brand_num) {
        this.brand_num = brand_num;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    @Override
    public String toString() {
        return "CourseSearchData{" +
                "Id='" + Id + '\'' +
                ", photo='" + photo + '\'' +
                ", name='" + name + '\'' +
                ", info_content='" + info_content + '\'' +
                ", type='" + type + '\'' +
                ", status='" + status + '\'' +
                ", straight_photo='" + straight_photo + '\'' +
                ", against_photo='" + against_photo + '\'' +
                ", create_time='" + create_time + '\'' +
                ", brand_num='" + brand_num + '\'' +
                ", is_join='" + is_join + '\'' +
                ", today_course=" + today_course +
                '}';
    }
}

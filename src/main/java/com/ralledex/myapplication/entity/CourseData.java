/*
 * Serializable holder for one course entry, made of text fields and a list of TodayCourse items,
 * each with a getter and setter. All scalar values are Strings, so values such as is_join and
 * status arrive as text that callers compare or parse themselves.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, Java computes one from the class shape, so adding fields
 * breaks reading of older serialized copies.
 */
public class CourseData implements Serializable {
    private String Id;
    private String photo;
    private String name;
    private String info_content;
    private String status;
    private String brand_num;
    private String straight_photo;
    private String against_photo;

    private String is_join;

    private String create_time;

    /**
     * Serializing a CourseData writes this list as well, so its elements must be serializable too.
     */
    private List<TodayCourse> today_course; //今日课程

    public void setId(String id){
        this.Id=id;
    }

    /**
     * The parameter is named phone, but the value is stored in photo and read back by getPhoto.
     */
    public void setPhoto(String phone){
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

    public void setBrand_num(String brand_num){
        this.brand_num=brand_num;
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

    public String getBrand_num(){
        return brand_num;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public List<TodayCourse> getToday_course() {
        return today_course;
    }

    public void setToday_course(List<TodayCourse> today_course) {
        this.today_course = today_course;
    }

    @Override
    public String toString() {
        // Prints all eleven fields, showing today_course through the list's own toString.
        return "CourseData{" +
                "Id='" + Id + '\'' +
                ", photo='" + photo + '\'' +
                ", name='" + name + '\'' +
                ", info_content='" + info_content + '\'' +
                ", status='" + status + '\'' +
                ", brand_num='" + brand_num + '\'' +
                ", straight_photo='" + straight_photo + '\'' +
                ", against_photo='" + against_photo + '\'' +
                ", is_join='" + is_join + '\'' +
                ", create_time='" + create_time + '\'' +
                ", today_course=" + today_course +
                '}';
    }
}

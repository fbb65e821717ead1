/*
 * Serializable holder for an indexed course entry, with text fields for price, sharing, brand and
 * status and a classinfo list of TodayCourse items. Each field has a getter and setter.
 * classinfo_num has two pairs, getClassInfo_num and getClassinfo_num with their setters, and both
 * pairs read and write the same field.
 */
package com.ralledex.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the one Java computes shifts whenever fields change, and
 * older serialized copies no longer load.
 */
public class CourseIndexData implements Serializable {

    private String Id;
    private String phone;
    private String name;
    private String image;
    private String info_content;
    private String price;
    private String status;
    private String share_url;
    private String share_name;
    private String brand_id;
    private String old_price;
    private String create_time;
    private String course_know;

    private String config;
    private String classinfo_num;
    private String is_set;
    private String teachers;

    public void setId(String id){
        this.Id=id;
    }

    public void setPhone(String phone) {
        this.phone=phone;
    }

    public void setName(String name){
        this.name=name;
    }

    public void setImage(String image){
        this.image=image;
    }

    public void setInfo_content(String info_content){
        this.info_content=info_content;
    }

    public void setPrice(String price){
        this.price=price;
    }

    public void setStatus(String status){
        this.status=status;
    }

    public void setShare_url(String share_url){
        this.share_url=share_url;
    }

    public void setShare_name(String share_name){
        this.share_name=share_name;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Declared between setters but still an ordinary instance field; serializing this object
     * writes the list, so each TodayCourse in it must be serializable.
     */
    private ArrayList<TodayCourse> classinfo;

    public void setOld_price(String old_price){
        this.old_price=old_price;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId(){
        return Id;
    }

    public String getPhone(){
        return phone;
    }

    public String getName(){
        return name;
    }

    public String getImage(){
        return image;
    }

    public String getInfo_content(){
        return info_content;
    }

    public String getPrice(){
        return price;
    }

    public String getStatus(){
        return status;
    }

    public String getShare_url(){
        return share_url;
    }

    public String getShare_name(){
        return share_name;
    }

    public String getBrand_id(){
        return brand_id;
    }

    public String getOld_price(){
        return old_price;//原价
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Reads the same field as getClassinfo_num below, so both spellings return the identical
     * value.
     */
    public String getClassInfo_num() {
        return classinfo_num;
    }

    /**
     * Writes the same field as setClassinfo_num, so whichever of the two is called last decides
     * the value.
     */
    public void setClassInfo_num(String classinfo_num) {
        this.classinfo_num = classinfo_num;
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

    public String getClassinfo_num() {
        return classinfo_num;
    }

    public void setClassinfo_num(String classinfo_num) {
        this.classinfo_num = classinfo_num;
    }

    public String getCourse_know() {
        return course_know;
    }

    public void setCourse_know(String course_know) {
        this.course_know = course_know;
    }

    /**
     * Declared after several methods; field position has no effect in Java, and it behaves like
     * the fields above.
     */
    private String user_num;

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public ArrayList<TodayCourse> getClassinfo() {
        return classinfo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * through getClassinfo.
     */
    public void setClassinfo(ArrayList<TodayCourse> classinfo) {
        this.classinfo = classinfo;
    }

    @Override
    public String toString() {
        // Output runs from Id to teachers; course_know, user_num and classinfo do not appear, so a
        // printed object omits them.
        return "CourseIndexData{" +
                "Id='" + Id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", info_content='" + info_content + '\'' +
                ", price='" + price + '\'' +
                ", status='" + status + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_name='" + share_name + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", old_price='" + old_price + '\'' +
                ", create_time='" + create_time + '\'' +
                ", config='" + config + '\'' +
                ", classinfo_num='" + classinfo_num + '\'' +
                ", is_set='" + is_set + '\'' +
                ", teachers='" + teachers + '\'' +
                '}';
    }
}

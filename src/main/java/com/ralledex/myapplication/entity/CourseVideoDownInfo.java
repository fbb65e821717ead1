/*
 * Maps one course record to the xUtils table course_table so it can be stored locally and read
 * back. Each of the eighteen fields is bound by @Column to a column of the same name, with id as
 * the primary key. Every field except id is a String, so prices, counts and times are kept as
 * text. Instances come either from the no-argument constructor or from the seventeen-argument
 * constructor, which leaves userId for a separate setUserId call; the accessors read and write the
 * fields directly.
 */
package com.ralledex.myapplication.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Rows written under one table name are not seen under another, so changing course_table leaves
 * previously stored rows unread.
 */
@Table(name = "course_table")
public class CourseVideoDownInfo {

    /**
     * With autoGen false the database assigns no id, so the caller must set a unique value before
     * saving. An id that is never set is stored as int 0, and two such records collide on the
     * primary key.
     */
    @Column(name = "id",isId = true,property = "NOT NULL",autoGen = false)
    private int id;
    //用户id
    @Column(name = "userId")
    private String userId;


    //课程图片
    @Column(name = "image")
    private String image;
    @Column(name = "name")
    private String name;
    //简介
    @Column(name = "info_content")
    private String info_content;
    //价格
    @Column(name = "price")
    private String price;
    //status
    @Column(name = "status")
    private String status;
    //分享连接
    @Column(name = "share_url")
    private String share_url;
    //分享名称
    @Column(name = "share_name")
    private String share_name;
    //品牌id
    @Column(name = "brand_id")
    private String brand_id;
    //创建时间
    @Column(name = "create_time")
    private String create_time;
    // 配置
    @Column(name = "config")
    private String config;
    //原价
    @Column(name = "old_price")
    private String old_price;
    @Column(name = "course_know")
    private String course_know;
    //用户数量
    @Column(name = "user_num")
    private String user_num;
    //班级数量
    @Column(name = "classinfo_num")
    private String classinfo_num;
    //老师
    @Column(name = "teachers")
    private String teachers;
    @Column(name = "is_set")
    private String is_set;

    /**
     * Kept public and empty because xUtils creates the entity reflectively through this
     * constructor when it loads rows; removing it breaks reading from course_table.
     */
    public CourseVideoDownInfo( ) {
    }

    /**
     * Parameters run id, name, image, while the fields are declared image then name. Both are
     * Strings, so a call with the two swapped still compiles: passing (1, "a.png", "Math", ...)
     * stores name "a.png" and image "Math". The last argument, isSet, fills is_set.
     */
    public CourseVideoDownInfo(int id, String name, String image, String info_content, String price, String status,
                               String share_url, String share_name, String brand_id, String create_time, String config,
                               String old_price, String course_know, String user_num, String classinfo_num, String teachers, String isSet) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.info_content = info_content;
        this.price = price;
        this.status = status;
        this.share_url = share_url;
        this.share_name = share_name;
        this.brand_id = brand_id;
        this.create_time = create_time;
        this.config = config;
        this.old_price = old_price;
        this.course_know = course_know;
        this.user_num = user_num;
        this.classinfo_num = classinfo_num;
        this.teachers = teachers;
        is_set = isSet;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getClassinfo_num() {
        return classinfo_num;
    }

    public void setClassinfo_num(String classinfo_num) {
        this.classinfo_num = classinfo_num;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getIs_set() {
        return is_set;
    }

    public void setIs_set(String is_set) {
        this.is_set = is_set;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields, userId included, with each String value in quotes; a null
        // field prints as null and does not fail.
        return "CourseVideoDownInfo{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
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
                ", classinfo_num='" + classinfo_num + '\'' +
                ", teachers='" + teachers + '\'' +
                ", is_set='" + is_set + '\'' +
                '}';
    }
}

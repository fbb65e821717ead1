/*
 * Maps one row of the xUtils database table classinfo_table to an object, with one annotated field
 * per column. Rows are keyed by id. Each row holds the user, the class and its teacher, the remote
 * PPT and video URLs, and the local videopath and pdfpath. The full constructor fills every column
 * at once, while the empty constructor and the setters serve code that builds or loads a row field
 * by field.
 */
package com.ralledex.myapplication.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地存放，已下载的课程信息
 */
@Table(name = "classinfo_table")
public class ClassVideoDownInfo {
    /**
     * Primary key with autoGen false, so the database does not assign it: callers must set a
     * distinct id before saving, and two objects with the same id map to the same row.
     */
    @Column(name = "id",isId = true,autoGen = false,property = "NOT NULL")
    private int id;

    /**
     * Column names are fixed by these annotations, so renaming a Java field leaves the table
     * schema as it is, while editing a name value changes which column the field is read from.
     */
    @Column(name = "userId")
    private String userId;

    @Column(name = "classname")
    private String classname;

    @Column(name = "classurl_type")
    private String classurl_type;

    @Column(name = "classppt_url")
    private String classppt_url;

    @Column(name = "classvideo_url")
    private String classvideo_url;

    @Column(name = "class_time")
    private String class_time;

    @Column(name = "teacher_id")
    private String teacher_id;

    @Column(name = "teacher_name")
    private String teacher_name;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "videopath")
    private String videopath;

    @Column(name = "pdfpath")
    private String pdfpath;

    /**
     * The column name is spelled couresNo as written; changing that spelling here points the field
     * at a different column.
     */
    @Column(name = "couresNo")
    private String couresNo;

    /*无参构造函数*/
    public ClassVideoDownInfo(){

    }

    /**
     * Takes id, then twelve String values in the same order the fields are declared; because they
     * share one type, a swapped argument still compiles.
     */
    public ClassVideoDownInfo(int id, String userId, String classname, String classurl_type, String classppt_url, String classvideo_url, String class_time, String teacher_id, String teacher_name, String courseId, String videopath, String pdfpath, String couresNo) {
        this.id = id;
        this.userId = userId;
        this.classname = classname;
        this.classurl_type = classurl_type;
        this.classppt_url = classppt_url;
        this.classvideo_url = classvideo_url;
        this.class_time = class_time;
        this.teacher_id = teacher_id;
        this.teacher_name = teacher_name;
        this.courseId = courseId;
        this.videopath = videopath;
        this.pdfpath = pdfpath;
        this.couresNo = couresNo;
    }

    public String getCouresNo() {
        return couresNo;
    }

    public void setCouresNo(String couresNo) {
        this.couresNo = couresNo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassurl_type() {
        return classurl_type;
    }

    public void setClassurl_type(String classurl_type) {
        this.classurl_type = classurl_type;
    }

    public String getClassppt_url() {
        return classppt_url;
    }

    public void setClassppt_url(String classppt_url) {
        this.classppt_url = classppt_url;
    }

    public String getClassvideo_url() {
        return classvideo_url;
    }

    public void setClassvideo_url(String classvideo_url) {
        this.classvideo_url = classvideo_url;
    }

    public String getClass_time() {
        return class_time;
    }

    public void setClass_time(String class_time) {
        this.class_time = class_time;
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

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPdfpath() {
        return pdfpath;
    }

    public void setPdfpath(String pdfpath) {
        this.pdfpath = pdfpath;
    }

    @Override
    public String toString() {
        // Prints all thirteen column fields in declaration order, which shows what a saved or
        // loaded row contains.
        return "ClassVideoDownInfo{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", classname='" + classname + '\'' +
                ", classurl_type='" + classurl_type + '\'' +
                ", classppt_url='" + classppt_url + '\'' +
                ", classvideo_url='" + classvideo_url + '\'' +
                ", class_time='" + class_time + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", courseId='" + courseId + '\'' +
                ", videopath='" + videopath + '\'' +
                ", pdfpath='" + pdfpath + '\'' +
                ", couresNo='" + couresNo + '\'' +
                '}';
    }
}

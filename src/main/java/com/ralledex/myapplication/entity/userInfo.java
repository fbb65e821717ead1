/*
 * Holds the user profile nested inside UserData, from the numeric id through device and account
 * details. Apart from the int id, every field is a String kept exactly as it was set, including
 * money and the time fields, so any numeric or date use needs parsing by the caller. Each getter
 * returns its field unchanged, so a field that was never set stays null, and id stays 0.
 */
package com.ralledex.myapplication.entity;

public class userInfo {
    // 用户 id
    private int id;
    // 登录手机号
    private String mobile;
    // token
    private String token;
    // 用户昵称
    private String name;
    // 用户头像
    private String head_url;
    // 用户充值币数
    private String money;
    // 设备系统
    private String system;
    // 设备型号
    private String model;
    // openId
    private String open_id;
    // 注册时间
    private String reg_time;
    // 最近登录时间
    private String last_to_time;
    // 城市
    private String city;
    // 生日
    private String born;
    // 性别
    private String sex;
    // 设备ID
    private String device_id;
    // 支付密码
    private String payment_pwd;

    /**
     * id is a primitive int, so it reads 0 until it is set and never null.
     */
    public void setId(int id) {
        this.id = id;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
    /**
     * The balance is held as text. Code that does arithmetic with it must parse it and handle null
     * or non-numeric values.
     */
    public void setMoney(String money) {
        this.money = money;
    }
    public void setSystem(String system) {
        this.system = system;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
    /**
     * The time is stored as the raw string, with no parsing or format check, so getReg_time
     * returns whatever was set.
     */
    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }
    public void setLast_to_time(String last_to_time) {
        this.last_to_time = last_to_time;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setBorn(String born) {
        this.born = born;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
    public void setPayment_pwd(String payment_pwd) {
        this.payment_pwd = payment_pwd;
    }
    public int getId() {
        return id;
    }
    public String getMobile() {
        return mobile;
    }
    public String getToken() {
        return token;
    }
    public String getName() {
        return name;
    }
    public String getHead_url() {
        return head_url;
    }
    public String getMoney() {
        return money;
    }
    public String getSystem() {
        return system;
    }
    public String getModel() {
        return model;
    }
    public String getOpen_id() {
        return open_id;
    }
    public String getReg_time() {
        return reg_time;
    }
    public String getLast_to_time() {
        return last_to_time;
    }
    public String getCity() {
        return city;
    }
    public String getBorn() {
        return born;
    }
    public String getSex() {
        return sex;
    }
    public String getDevice_id() {
        return device_id;
    }
    public String getPayment_pwd() {
        return payment_pwd;
    }

    /**
     * Prints every field, including token and payment_pwd. id is quoted like the string fields,
     * and a null field appears as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "userInfo{" +
                "id='" + id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", head_url='" + head_url + '\'' +
                ", money='" + money + '\'' +
                ", system='" + system + '\'' +
                ", model='" + model + '\'' +
                ", open_id='" + open_id + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", last_to_time='" + last_to_time + '\'' +
                ", city='" + city + '\'' +
                ", born='" + born + '\'' +
                ", sex='" + sex + '\'' +
                ", device_id='" + device_id + '\'' +
                ", payment_pwd='" + payment_pwd + '\'' +
                '}';
    }
}

/*
 * Holds one account's profile as plain mutable fields: name, balance, linked bank and school card
 * values, school college, professional and class fields, contact details, sex, flags, a photo
 * value and two limits. Each field has one getter and one setter that read or overwrite it
 * directly with no checks, so every value is null until set and a setter accepts null or any
 * string. The class keeps no other state and needs no call order.
 */
package com.mirario.yunda.bean;

public class AccountBean {
    private String accname;
//    余额
    private String balance;
    /**
     * bankcards and schoolcards each hold a single String despite the plural names; the bean never
     * splits or parses them.
     */
    private String bankcards;
    private String schoolcards;
    private String schoolcollege;
    private String schoolprofessional;
    private String schoolclass;
    private String mobile;
    private String email;
    private String sex;
    /**
     * bankcardflag and custtype are free Strings; nothing here restricts them to a set of allowed
     * values.
     */
    private String bankcardflag;
    private String custtype;
    /**
     * The two limits are boxed Double rather than String like the other fields, so unboxing
     * getDaylimit or getTimelimit into a double throws a NullPointerException while the field is
     * unset.
     */
    private Double daylimit;
    private String photo;
    private Double timelimit;

    public String getAccname() {
        return accname;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBankcards() {
        return bankcards;
    }

    public void setBankcards(String bankcards) {
        this.bankcards = bankcards;
    }

    public String getSchoolcards() {
        return schoolcards;
    }

    public void setSchoolcards(String schoolcards) {
        this.schoolcards = schoolcards;
    }

    public String getSchoolcollege() {
        return schoolcollege;
    }

    public void setSchoolcollege(String schoolcollege) {
        this.schoolcollege = schoolcollege;
    }

    public String getSchoolprofessional() {
        return schoolprofessional;
    }

    public void setSchoolprofessional(String schoolprofessional) {
        this.schoolprofessional = schoolprofessional;
    }

    public String getSchoolclass() {
        return schoolclass;
    }

    public void setSchoolclass(String schoolclass) {
        this.schoolclass = schoolclass;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBankcardflag() {
        return bankcardflag;
    }

    public void setBankcardflag(String bankcardflag) {
        this.bankcardflag = bankcardflag;
    }

    public String getCusttype() {
        return custtype;
    }

    public void setCusttype(String custtype) {
        this.custtype = custtype;
    }

    public Double getDaylimit() {
        return daylimit;
    }

    public void setDaylimit(Double daylimit) {
        this.daylimit = daylimit;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Double getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(Double timelimit) {
        this.timelimit = timelimit;
    }
}

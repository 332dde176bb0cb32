/*
 * Holds the values used to prefill the planner application form, one field per entry, each with a
 * getter and setter and no other logic. Every field except age is a string and reads null when
 * unset. age is an int and reads 0 when never set, so a caller can't tell a missing age from a
 * zero age. Nothing checks the values, so form code must handle null, empty or malformed text
 * itself.
 */
package com.zallero.eva.bean;

/**
 * Prefill of the planner application form from /anchor/apply/editInfo.
 */
public class EditPlannerInfoBean {
    private String certify;
    private String anchorName;
    private String sex;
    /**
     * Only numeric field here; it defaults to 0 rather than null.
     */
    private int age;
    private String cardno;
    private String company;
    private String job;
    /**
     * Kept as a string, so any arithmetic on it needs parsing first.
     */
    private String jobYear;
    private String province;
    private String city;
    private String email;
    private String invitecode;

    public String getCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobYear() {
        return jobYear;
    }

    public void setJobYear(String jobYear) {
        this.jobYear = jobYear;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }
}

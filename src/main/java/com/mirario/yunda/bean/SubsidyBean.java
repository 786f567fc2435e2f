/*
 * Records one subsidy entry for a stuempno: summary, pay type, amount, put and get times, and
 * status. Fields are private with plain accessors, and toString prints all seven.
 */
package com.mirario.yunda.bean;

public class SubsidyBean {
   private String stuempno;
   private String summary;
   /**
    * paytype and amount are boxed Integer and Double, so they start null and unboxing them while
    * unset throws a NullPointerException; toString prints them as null without quotes.
    */
   private Integer paytype;
   private Double amount;
   /**
    * puttime and gettime are Strings, so no date parsing or ordering is done here.
    */
   private String puttime;
   private String status;
   private String gettime;

    public String getStuempno() {
        return stuempno;
    }

    public void setStuempno(String stuempno) {
        this.stuempno = stuempno;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getPaytype() {
        return paytype;
    }

    public void setPaytype(Integer paytype) {
        this.paytype = paytype;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPuttime() {
        return puttime;
    }

    public void setPuttime(String puttime) {
        this.puttime = puttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }


    @Override
    public String toString() {
        return "SubsidyBean{" +
                "stuempno='" + stuempno + '\'' +
                ", summary='" + summary + '\'' +
                ", paytype=" + paytype +
                ", amount=" + amount +
                ", puttime='" + puttime + '\'' +
                ", status='" + status + '\'' +
                ", gettime='" + gettime + '\'' +
                '}';
    }
}

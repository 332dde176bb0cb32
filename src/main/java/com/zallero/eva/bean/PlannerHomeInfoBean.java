/*
 * Holds a left text, a right text and a flag for one row of info. The only constructor sets all
 * three fields, so the initial "" and false values are always overwritten, and null arguments stay
 * null.
 */
package com.zallero.eva.bean;

public class PlannerHomeInfoBean {
    private String lefttext = "";
    private String righttext = "";
    /**
     * This is a boxed Boolean, so getHavenext returns null if null was passed in, and unboxing
     * that result straight to a boolean throws.
     */
    private Boolean havenext = false;

    public PlannerHomeInfoBean(String lefttext, String righttext, Boolean havenext) {
        this.lefttext = lefttext;
        this.righttext = righttext;
        this.havenext = havenext;
    }

    public String getLefttext() {
        return lefttext;
    }

    public void setLefttext(String lefttext) {
        this.lefttext = lefttext;
    }

    public String getRighttext() {
        return righttext;
    }

    public void setRighttext(String righttext) {
        this.righttext = righttext;
    }

    public Boolean getHavenext() {
        return havenext;
    }

    public void setHavenext(Boolean havenext) {
        this.havenext = havenext;
    }
}

/*
 * Holds one planner card as text fields plus a list of label strings, set and read through
 * accessors that do no checking.
 */
package com.zallero.eva.bean;

import java.util.List;

/**
 * One handpicked planner from /vcChoiceAnchorController/getVcChoiceAnchorList. The photo arrives
 * under the JSON key tjphoto.
 */
public class ChoiceAnthorBean {
    private String userid;
    private String anchorName;
    private String position;
    private String tjphoto;
    /**
     * Null until set; the list reference is stored and returned as it is.
     */
    private List<String> lableList;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The accessor pair is spelled TjPhoto while the field it reads and writes is tjphoto;
     * renaming the field would have to keep the key noted above.
     */
    public String getTjPhoto() {
        return tjphoto;
    }

    public void setTjPhoto(String tjphoto) {
        this.tjphoto = tjphoto;
    }

    public List<String> getLableList() {
        return lableList;
    }

    public void setLableList(List<String> lableList) {
        this.lableList = lableList;
    }
}

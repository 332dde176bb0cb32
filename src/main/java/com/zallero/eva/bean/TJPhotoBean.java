/*
 * Holds a result string and a photo string that travel together. Both accessors pass values
 * through unchanged.
 */
package com.zallero.eva.bean;

public class TJPhotoBean {

    private String result;
    private String tjphoto;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTjphoto() {
        return tjphoto;
    }

    public void setTjphoto(String tjphoto) {
        this.tjphoto = tjphoto;
    }
}

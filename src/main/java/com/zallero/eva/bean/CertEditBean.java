package com.zallero.eva.bean;

/**
 * One certificate slot of the planner form: the picked image's name and local path. Both are "" for
 * the add-button slot.
 */
public class CertEditBean {
    private String name;
    private String path;

    public CertEditBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

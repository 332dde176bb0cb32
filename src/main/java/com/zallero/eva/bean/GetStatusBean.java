/*
 * Holds two boolean flags, isOpen and isSetted, which both read false until their setters run,
 * matching the sample.
 */
package com.zallero.eva.bean;

public class GetStatusBean {

    /**
     * isOpen : false
     * isSetted : false
     */

    private boolean isOpen;
    private boolean isSetted;

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isIsSetted() {
        return isSetted;
    }

    public void setIsSetted(boolean isSetted) {
        this.isSetted = isSetted;
    }
}

/*
 * Stores four Strings set from outside: the verification channel and its code, and the verified
 * name and ID number. None of them is checked or altered here.
 */
package com.zallero.eva.bean;

/**
 * Answer of /user/getUserAuthInfo: how the real name was verified, plus the verified name and ID
 * number.
 */
public class UserAuthInfoBean {
    private String channel;
    private String channelcode;
    private String chinaname;
    /**
     * cardno holds the full String it was set to, and getCardno returns it unchanged.
     */
    private String cardno;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelcode() {
        return channelcode;
    }

    public void setChannelcode(String channelcode) {
        this.channelcode = channelcode;
    }

    public String getChinaname() {
        return chinaname;
    }

    public void setChinaname(String chinaname) {
        this.chinaname = chinaname;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}

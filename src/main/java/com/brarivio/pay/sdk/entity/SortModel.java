package com.brarivio.pay.sdk.entity;

/**
 * One row of a contact list sorted by the pinyin of the name (PinyinComparator): a name with a
 * phone number (or, for a card contact, "bank(last four)") and an optional bank card number.
 */
public class SortModel {

    private String name;
    private String phoneNum;
    private String bankCard;
    /** 分组字母：A 到 Z，其他为 "#" */
    private String sortLetters = "#";
    /** 号码去掉横杠和空白，用于按号码搜索 */
    public String simpleNumber = "";
    /** 姓名拼音，用于按拼音搜索 */
    public ContactSortToken sortToken = new ContactSortToken();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /** Also sets simpleNumber: "138-0013 8000" gives "13800138000". */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        this.simpleNumber = phoneNum == null ? "" : phoneNum.replaceAll("\\-|\\s", "");
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

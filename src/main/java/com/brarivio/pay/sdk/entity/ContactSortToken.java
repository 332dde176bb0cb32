/*
 * Mutable holder of three public string fields, each starting empty rather than null.
 */
package com.brarivio.pay.sdk.entity;

public class ContactSortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}

/*
 * Declares an empty class with no fields and no methods.
 */
package com.zallero.eva.bean;

public class PrivateMessageBean {
}

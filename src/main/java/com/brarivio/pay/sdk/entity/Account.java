/*
 * Serializable holder for an account's name, number and a selection flag, with getters, setters
 * and a readable toString.
 */
package com.brarivio.pay.sdk.entity;

import java.io.Serializable;

public class Account implements Serializable {
	private String USR_NM;
	private String USR_NO;
	/**
	 * Defaults to false when the no-argument constructor is used.
	 */
	private boolean isSelected;

	public Account() {
		super();
	}

	public Account(String usr_nm, String usr_no, boolean isSelected) {
		super();
		USR_NM = usr_nm;
		USR_NO = usr_no;
		this.isSelected = isSelected;
	}

	public String getUSR_NM() {
		return USR_NM;
	}

	public void setUSR_NM(String usr_nm) {
		USR_NM = usr_nm;
	}

	public String getUSR_NO() {
		return USR_NO;
	}

	public void setUSR_NO(String usr_no) {
		USR_NO = usr_no;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		// Quotes the two strings, so a null name shows as USR_NM='null'.
		return "Account{" +
				"USR_NM='" + USR_NM + '\'' +
				", USR_NO='" + USR_NO + '\'' +
				", isSelected=" + isSelected +
				'}';
	}
}

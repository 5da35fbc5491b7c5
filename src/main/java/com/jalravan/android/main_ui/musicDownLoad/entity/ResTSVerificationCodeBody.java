/*
 * Holds a phone number and an int code that travel together as one body. The empty constructor
 * leaves phone null and regCode 0.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class ResTSVerificationCodeBody {
	private String phone;
	private int regCode;

	public ResTSVerificationCodeBody() {
	}

	public ResTSVerificationCodeBody(String phone, int regCode) {
		this.phone = phone;
		this.regCode = regCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getRegCode() {
		return regCode;
	}

	public void setRegCode(int regCode) {
		this.regCode = regCode;
	}
}

/*
 * Data holder for a login response: a success flag, session token, account details, IM credentials
 * and a message. It has only getters and setters, and stores values as given with no checks.
 */
package com.selmerix.entity;

/**
 * 功能描述：登录返回的用户信息
 */
public class LoginUserInfoEntity {
	/**
	 * A primitive boolean, so it reads false when never set.
	 */
	private boolean status;// 登录是否成功
	private String token;// 令牌
	private String email;// 邮箱（用户名）
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int memberId;// 会员Id
	private String phone;// 手机
	private String imUserId;// IM用户Id
	/**
	 * Stored and returned unchanged as a plain String.
	 */
	private String imPassword;// IM密码
	private String imNick;// IM昵称
	private String imIconUrl;// IM头像地址
	private String imToken;// IM令牌
	private String msg;// 提示信息

	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getImUserId() {
		return imUserId;
	}
	public void setImUserId(String imUserId) {
		this.imUserId = imUserId;
	}
	public String getImPassword() {
		return imPassword;
	}
	public void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}
	public String getImNick() {
		return imNick;
	}
	public void setImNick(String imNick) {
		this.imNick = imNick;
	}
	public String getImIconUrl() {
		return imIconUrl;
	}
	public void setImIconUrl(String imIconUrl) {
		this.imIconUrl = imIconUrl;
	}
	public String getImToken() {
		return imToken;
	}
	public void setImToken(String imToken) {
		this.imToken = imToken;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}

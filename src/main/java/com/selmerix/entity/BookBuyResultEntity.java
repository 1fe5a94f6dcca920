/*
 * Result of adding a site book to the cart: a status code kept as a String plus an error message;
 * the accessors keep the underscore, as in getError_message.
 */
package com.selmerix.entity;

/**
 * 功能描述：网站图书加入购物车结果
 */
public class BookBuyResultEntity {
	private String statusCode;// 状态码：0——成功，-1——未登录
	private String error_message;// 错误信息

	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getError_message() {
		return error_message;
	}
	public void setError_message(String error_message) {
		this.error_message = error_message;
	}
}

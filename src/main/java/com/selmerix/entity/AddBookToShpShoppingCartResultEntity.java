/*
 * Holds the status code from adding a book to a shop cart; as a String it must be compared as text
 * such as "0", not as a number.
 */
package com.selmerix.entity;

/**
 * 功能描述：加入店铺购物车结果
 */
public class AddBookToShpShoppingCartResultEntity {
	private String statusCode;// 状态码：0——成功，-1——未登录

	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}

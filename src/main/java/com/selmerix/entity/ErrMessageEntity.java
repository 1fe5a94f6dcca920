/*
 * Holder for an error code and message, both Strings, with plain getters and setters.
 */
package com.selmerix.entity;

/**
 * 功能描述：通用错误信息
 */
public class ErrMessageEntity {
	private String errorCode;// 错误码
	private String errorMsg;// 错误信息

	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}

/*
 * Wraps the name of a single cancel reason for site orders.
 */
package com.selmerix.entity;

/**
 * 功能描述：网站订单取消原因
 */
public class WebsiteOrderCancelReasonEntity {
	private String reasonName;// 原因名称

	public String getReasonName() {
		return reasonName;
	}
	public void setReasonName(String reasonName) {
		this.reasonName = reasonName;
	}
}

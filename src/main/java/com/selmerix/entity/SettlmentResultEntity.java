/*
 * Carries the single order id that a site order settlement returns.
 */
package com.selmerix.entity;

/**
 * 功能描述：网站订单结算结果
 */
public class SettlmentResultEntity {
	private int orderId;// 订单Id

	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}

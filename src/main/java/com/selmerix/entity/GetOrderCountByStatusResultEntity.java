/*
 * Carries a status code and four order fields for one member's order statistics. All of them are
 * held as strings.
 */
package com.selmerix.entity;

/**
 * @功能描述 :根据会员ID获取订单各个状态的统计数量 返回实体类
 */
public class GetOrderCountByStatusResultEntity {

	private String statusCode;// 订单状态
	/**
	 * Callers doing arithmetic must parse these fields first. Integer.parseInt throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String order05;
	private String order07;
	private String order08;
	private String order09;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getOrder05() {
		return order05;
	}

	public void setOrder05(String order05) {
		this.order05 = order05;
	}

	public String getOrder07() {
		return order07;
	}

	public void setOrder07(String order07) {
		this.order07 = order07;
	}

	public String getOrder08() {
		return order08;
	}

	public void setOrder08(String order08) {
		this.order08 = order08;
	}

	public String getOrder09() {
		return order09;
	}

	public void setOrder09(String order09) {
		this.order09 = order09;
	}

}

/*
 * Describes one shipping method a shop offers: its code and display name, the fee charged, the
 * order amount above which shipping is free, and the delivery time in days. It is a plain holder
 * with no logic.
 */
package com.selmerix.entity;

/**
 * 功能描述：店铺配送方式
 */
public class ShopConsignEntity {
	private String consignCode;// 配送方式编码
	private String consignName;// 配送方式名称
	private float consignPrice;// 配送费
	private float free;// 满额免运费
	/**
	 * Kept as a String rather than a number, so any arithmetic on the day count needs parsing
	 * first.
	 */
	private String comDate;// 到货时间（天）

	public String getConsignCode() {
		return consignCode;
	}
	public void setConsignCode(String consignCode) {
		this.consignCode = consignCode;
	}
	public String getConsignName() {
		return consignName;
	}
	public void setConsignName(String consignName) {
		this.consignName = consignName;
	}
	public float getConsignPrice() {
		return consignPrice;
	}
	public void setConsignPrice(float consignPrice) {
		this.consignPrice = consignPrice;
	}
	public float getFree() {
		return free;
	}
	public void setFree(float free) {
		this.free = free;
	}
	public String getComDate() {
		return comDate;
	}
	public void setComDate(String comDate) {
		this.comDate = comDate;
	}
}

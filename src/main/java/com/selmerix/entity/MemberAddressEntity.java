/*
 * Holds one member delivery address: numeric id, consignee, phone, and province, city and county
 * names kept apart from the street address. Accessors only, no validation.
 */
package com.selmerix.entity;

/**
 * 功能描述：会员收货地址
 */
public class MemberAddressEntity {
	/**
	 * A primitive int, so an unset id reads 0.
	 */
	private int id;// 地址Id
	private String consignee;// 收货人
	private String phone;// 电话
	/**
	 * The three area names are separate fields, so display code must join them itself.
	 */
	private String areaNameP;// 省
	private String areaNameC;// 市
	private String areaNameA;// 县
	private String address;// 详细地址

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAreaNameP() {
		return areaNameP;
	}
	public void setAreaNameP(String areaNameP) {
		this.areaNameP = areaNameP;
	}
	public String getAreaNameC() {
		return areaNameC;
	}
	public void setAreaNameC(String areaNameC) {
		this.areaNameC = areaNameC;
	}
	public String getAreaNameA() {
		return areaNameA;
	}
	public void setAreaNameA(String areaNameA) {
		this.areaNameA = areaNameA;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}

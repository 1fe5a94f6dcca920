/*
 * Plain holder for one area's code and name, both Strings, with getters and setters and no checks.
 */
package com.selmerix.entity;

/**
 * 功能描述：地区信息（省、市、县）
 */
public class AddressAreaInfoEntity {
	private String code;// 地区编码
	private String name;// 地区名称

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Holds one point change record: signed change, points after the change, remark and date, with
 * plain accessors.
 */
package com.selmerix.entity;

/**
 * 功能描述：会员积分变动记录
 */
public class MemberPointEntity {
	/**
	 * Whole-number points; MyPointListAdapter shows 0 or more with a plus sign in green and
	 * negatives in red.
	 */
	private int changeValue;// 变动积分
	private int point;// 变动后积分
	private String remark;// 备注
	/**
	 * Kept as a String and displayed as given.
	 */
	private String createDate;// 变动日期

	public int getChangeValue() {
		return changeValue;
	}
	public void setChangeValue(int changeValue) {
		this.changeValue = changeValue;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}

/*
 * Holds one balance change record: signed amount, balance after the change, remark and date, with
 * plain accessors.
 */
package com.selmerix.entity;

/**
 * 功能描述：会员余额变动记录
 */
public class MemberBalanceEntity {
	/**
	 * A signed float; MyBalanceListAdapter treats 0 or more as income and prints it by string
	 * concatenation, so 5 becomes "5.0".
	 */
	private float changeValue;// 变动金额
	private float balance;// 变动后余额
	private String remark;// 备注
	/**
	 * Kept as a String and displayed as given.
	 */
	private String createDate;// 变动日期

	public float getChangeValue() {
		return changeValue;
	}
	public void setChangeValue(float changeValue) {
		this.changeValue = changeValue;
	}
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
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

/*
 * One page of balance records together with the current balance and the total row and page counts,
 * with plain accessors.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：会员余额记录查询结果
 */
public class MemberBalanceEntityResult {
	private float balanceNow;// 当前余额
	private int rowCount;// 总记录数
	/**
	 * A primitive int, so it reads 0 when the value is never set.
	 */
	private int pageCount;// 总页数
	/**
	 * Returned as the stored list itself, null if never set.
	 */
	private List<MemberBalanceEntity> data;// 余额记录列表

	public float getBalanceNow() {
		return balanceNow;
	}
	public void setBalanceNow(float balanceNow) {
		this.balanceNow = balanceNow;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<MemberBalanceEntity> getData() {
		return data;
	}
	public void setData(List<MemberBalanceEntity> data) {
		this.data = data;
	}
}

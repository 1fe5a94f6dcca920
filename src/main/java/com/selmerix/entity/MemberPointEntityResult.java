/*
 * Holds one page of member point records together with the member's current point total and the
 * row and page counts needed to page through the whole record list.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：会员积分记录查询结果
 */
public class MemberPointEntityResult {
	private int pointNow;// 当前积分
	private int rowCount;// 总记录数
	private int pageCount;// 总页数
	/**
	 * Holds only the records of the current page; rowCount and pageCount describe the full result.
	 */
	private List<MemberPointEntity> data;// 积分记录列表

	public int getPointNow() {
		return pointNow;
	}
	public void setPointNow(int pointNow) {
		this.pointNow = pointNow;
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
	public List<MemberPointEntity> getData() {
		return data;
	}
	public void setData(List<MemberPointEntity> data) {
		this.data = data;
	}
}

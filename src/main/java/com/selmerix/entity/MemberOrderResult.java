/*
 * One page of orders plus the total page count; getData returns the stored list, null if never
 * set.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：会员订单列表结果
 */
public class MemberOrderResult {
	private int pageCount;// 总页数
	private List<OrderInfoEntity> data;// 订单列表

	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<OrderInfoEntity> getData() {
		return data;
	}
	public void setData(List<OrderInfoEntity> data) {
		this.data = data;
	}
}

/*
 * Holds one page of a buyer's shop orders together with the total page count used to page through
 * the rest.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：店铺订单列表结果
 */
public class ShpOrderListResult {
	private int pageCount;// 总页数
	private List<ShpBuyerOrderListEntity> data;// 订单列表

	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<ShpBuyerOrderListEntity> getData() {
		return data;
	}
	public void setData(List<ShpBuyerOrderListEntity> data) {
		this.data = data;
	}
}

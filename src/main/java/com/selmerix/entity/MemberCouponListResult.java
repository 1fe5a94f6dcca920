/*
 * One page of coupons plus the total page count; getData returns the stored list, null if never
 * set.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：会员优惠券列表结果
 */
public class MemberCouponListResult {
	private int pageCount;// 总页数
	private List<CouponEntity> data;// 优惠券列表

	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<CouponEntity> getData() {
		return data;
	}
	public void setData(List<CouponEntity> data) {
		this.data = data;
	}
}

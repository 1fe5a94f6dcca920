/*
 * Holds what a buyer attaches to a shop order: two contact handles, qq and wangwang, and a
 * free-text remark to the seller. It is a plain data holder.
 */
package com.selmerix.entity;

/**
 * 功能描述：店铺订单买家联系方式及留言
 */
public class ShpBuyerRemark {
	private String qq;// QQ
	private String wangwang;// 旺旺
	private String buyerRemark;// 买家留言

	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWangwang() {
		return wangwang;
	}
	public void setWangwang(String wangwang) {
		this.wangwang = wangwang;
	}
	public String getBuyerRemark() {
		return buyerRemark;
	}
	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}
}

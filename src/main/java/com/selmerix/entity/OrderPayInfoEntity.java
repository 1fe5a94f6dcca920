/*
 * Carries the payment choices and amounts submitted for one order: order id, sale type, goods,
 * delivery, discount and total amounts, coupon number, whether balance and points are used, pay
 * type, the amount each source covers, and a creation date. Nothing links the flags to the
 * amounts. Setting chkBalance to false leaves balancePay as it was, so the caller must set the
 * amounts to match the flags.
 */
package com.selmerix.entity;

/**
 * 功能描述:提交订单信息
 */
public class OrderPayInfoEntity {
	private int orderId;// 订单ID
	private String saleType;// 销售类型
	private float goodPrice;//商品总款
	private float consignPrice;//配送费用
	private float favorablePrice;//优惠金额
	private float totalPrice;//总计金额
	private String cpNumber;// 优惠券号码
	/**
	 * chkBalance and chkPoint are Boolean objects and are null when unset. Unboxing null throws
	 * NullPointerException, while Boolean.TRUE.equals(...) treats null as not used.
	 */
	private Boolean chkBalance;// 是否使用余额；true：使用；false：不使用
	private Boolean chkPoint;// 是否使用积分；true：使用；false：不使用
	private String payTypeCode;// 付款方式
	/**
	 * Each payment amount is a float set on its own. No code checks that balance, coupon, point
	 * and cash amounts add up to totalPrice.
	 */
	private float balancePay;// 余额应付金额
	private float couponPay;// 优惠券应付金额
	private float pointPay;// 积分付款金额
	private float cashPay;// 现金付款金额
	private String createDate;// 创建日期
	
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getSaleType() {
		return saleType;
	}
	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}
	public float getGoodPrice() {
		return goodPrice;
	}
	public void setGoodPrice(float goodPrice) {
		this.goodPrice = goodPrice;
	}
	public float getConsignPrice() {
		return consignPrice;
	}
	public void setConsignPrice(float consignPrice) {
		this.consignPrice = consignPrice;
	}
	public float getFavorablePrice() {
		return favorablePrice;
	}
	public void setFavorablePrice(float favorablePrice) {
		this.favorablePrice = favorablePrice;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getCpNumber() {
		return cpNumber;
	}
	public void setCpNumber(String cpNumber) {
		this.cpNumber = cpNumber;
	}
	public Boolean getChkBalance() {
		return chkBalance;
	}
	public void setChkBalance(Boolean chkBalance) {
		this.chkBalance = chkBalance;
	}
	public Boolean getChkPoint() {
		return chkPoint;
	}
	public void setChkPoint(Boolean chkPoint) {
		this.chkPoint = chkPoint;
	}
	public String getPayTypeCode() {
		return payTypeCode;
	}
	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}
	public float getBalancePay() {
		return balancePay;
	}
	public void setBalancePay(float balancePay) {
		this.balancePay = balancePay;
	}
	public float getCouponPay() {
		return couponPay;
	}
	public void setCouponPay(float couponPay) {
		this.couponPay = couponPay;
	}
	public float getPointPay() {
		return pointPay;
	}
	public void setPointPay(float pointPay) {
		this.pointPay = pointPay;
	}
	public float getCashPay() {
		return cashPay;
	}
	public void setCashPay(float cashPay) {
		this.cashPay = cashPay;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}

/*
 * Describes one coupon owned by a member. It combines the issued instance (number, owner, validity
 * window, used flag, creation date) with the coupon's definition (id, name, type code and name,
 * face value, points needed, spending limit, remark, valid flag). No method compares dates, checks
 * the limit or changes the flags.
 */
package com.selmerix.entity;

/**
 * 功能描述：优惠券实体类
 */
public class CouponEntity {
	private String cpNumber;// 优惠券号码
	private int memberId;// 会员Id
	/**
	 * Validity dates are plain strings, so any ordering or expiry check must parse them first.
	 * This class does neither.
	 */
	private String dateBeginUse;//有效期开始
	private String dateEndUse;// 优惠券有效期结束
	/**
	 * useSign and validSign are Boolean objects, so either can be null. Unboxing a null one throws
	 * NullPointerException. Boolean.TRUE.equals(getUseSign()) treats null as false.
	 */
	private Boolean useSign;// 是否使用：false——表示优惠券未使用，true——表示优惠券已使用
	private String createDate;// 创建日期
	/**
	 * getcId, setcId, getcName and setcName keep the lowercase c, so the bean properties are cId
	 * and cName.
	 */
	private int cId;// 优惠券Id
	private String cName;// 优惠券名称
	private String stCode;// 优惠券类型
	private float parValue;// 优惠券面额
	private int needPoint;// 所需积分
	private float bookMondyLimit;// 购书金额限额
	private String remark;// 兑换信息：描述
	private Boolean validSign;// 有效标志
	private String stName;//类型名称
	
	
	public String getCpNumber() {
		return cpNumber;
	}
	public void setCpNumber(String cpNumber) {
		this.cpNumber = cpNumber;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getDateBeginUse() {
		return dateBeginUse;
	}
	public void setDateBeginUse(String dateBeginUse) {
		this.dateBeginUse = dateBeginUse;
	}
	public String getDateEndUse() {
		return dateEndUse;
	}
	public void setDateEndUse(String dateEndUse) {
		this.dateEndUse = dateEndUse;
	}
	public Boolean getUseSign() {
		return useSign;
	}
	public void setUseSign(Boolean useSign) {
		this.useSign = useSign;
	}	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getcId() {
		return cId;
	}
	public void setcId(int cId) {
		this.cId = cId;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getStCode() {
		return stCode;
	}
	public void setStCode(String stCode) {
		this.stCode = stCode;
	}
	public float getParValue() {
		return parValue;
	}
	public void setParValue(float parValue) {
		this.parValue = parValue;
	}
	public int getNeedPoint() {
		return needPoint;
	}
	public void setNeedPoint(int needPoint) {
		this.needPoint = needPoint;
	}
	public float getBookMondyLimit() {
		return bookMondyLimit;
	}
	public void setBookMondyLimit(float bookMondyLimit) {
		this.bookMondyLimit = bookMondyLimit;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Boolean getValidSign() {
		return validSign;
	}
	public void setValidSign(Boolean validSign) {
		this.validSign = validSign;
	}
	public String getStName() {
		return stName;
	}
	public void setStName(String stName) {
		this.stName = stName;
	}
	
}

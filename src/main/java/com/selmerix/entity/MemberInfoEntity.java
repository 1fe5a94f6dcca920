/*
 * Holds a member's balance, points and VIP flag, with plain accessors.
 */
package com.selmerix.entity;

/**
 * 功能描述：会员余额、积分及VIP信息
 */
public class MemberInfoEntity {
	private float memberBalance;// 账户余额
	private int memberPoint;// 积分
	/**
	 * A Boolean object, unlike the primitives above, so it can be null; Boolean.TRUE.equals avoids
	 * the exception that unboxing a null would throw.
	 */
	private Boolean isVip;// 是否VIP

	public float getMemberBalance() {
		return memberBalance;
	}
	public void setMemberBalance(float memberBalance) {
		this.memberBalance = memberBalance;
	}
	public int getMemberPoint() {
		return memberPoint;
	}
	public void setMemberPoint(int memberPoint) {
		this.memberPoint = memberPoint;
	}
	public Boolean getIsVip() {
		return isVip;
	}
	public void setIsVip(Boolean isVip) {
		this.isVip = isVip;
	}
}

/*
 * Holds the delivery and payment state of one checkout in a single mutable object: member and
 * address ids, delivery method and fee, coupon, points and balance figures, goods counts and
 * weight, and recipient and area text for display. Each getter returns what its setter last
 * stored, and no field is derived from another. Callers must therefore keep related figures, such
 * as a used amount and the matching available amount, consistent themselves. Numbers start at 0
 * and strings at null until set.
 */
package com.selmerix.entity;

/**
 * 功能描述：配送支付数据缓存临时类
 */
public class ConsignAndPayInfoTempEntity {
	private int memberId;//会员Id
	/**
	 * The accessors are getmAId and setmAId, with a lowercase m after get and set. Under the
	 * JavaBeans decapitalize rule this exposes a property named mAId. Renaming them to getMAId
	 * would turn the property into MAId.
	 */
	private int mAId;//会员地址Id
	private String consignCode;//配送方式Code
	/**
	 * Money fields here are float, so decimal amounts are stored only approximately. Adding
	 * several of them can differ from the exact decimal sum in the last digits, so round before
	 * display or comparison.
	 */
	private float consignPrice;//运费
	private String cpNumber;//优惠券号码
	private int cpCount;//优惠券数量
	private int cpUseCount;//优惠券使用数量
	private int point;//积分
	private float pointPay;//积分价格
	private int usePoint;//积分使用数量
	private float usePointPay;//使用积分价格
	private float balancePay;//余额
	private float useBalancePay;//使用余额
	private int bookKind;//商品种类
	private int bookQuantity;//商品数量
	private float weight;//重量
	
	/**
	 * Recipient and area strings are null until set. Province, city, district and detailed address
	 * are held separately, not as one combined string.
	 */
	private String consignee;// 订单收货人
	private String phone;// 订单收货人手机号
	private String areaNameP;// 省地区名称
	private String address;// 订单收货人详细地址
	private String areaNameC;// 市地区名称
	private String areaNameA;// 区地区名称
	private String consignName;//配送方式（显示）
	private float cpValue;//优惠券金额
	private int pointNow;//当前积分
	private float memberBalance;//当前余额
	private float goodPrice;//商品总金额
	
	
	public int getMemberId() {
		return memberId;
	}
	/**
	 * Like every setter in this class, this stores the value without checks. Zero, negative or
	 * out-of-range values, such as a use count above cpCount, are kept as given.
	 */
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getmAId() {
		return mAId;
	}
	public void setmAId(int mAId) {
		this.mAId = mAId;
	}
	public String getConsignCode() {
		return consignCode;
	}
	public void setConsignCode(String consignCode) {
		this.consignCode = consignCode;
	}
	public float getConsignPrice() {
		return consignPrice;
	}
	public void setConsignPrice(float consignPrice) {
		this.consignPrice = consignPrice;
	}
	public String getCpNumber() {
		return cpNumber;
	}
	public void setCpNumber(String cpNumber) {
		this.cpNumber = cpNumber;
	}
	public int getCpCount() {
		return cpCount;
	}
	public void setCpCount(int cpCount) {
		this.cpCount = cpCount;
	}
	public int getCpUseCount() {
		return cpUseCount;
	}
	public void setCpUseCount(int cpUseCount) {
		this.cpUseCount = cpUseCount;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public float getPointPay() {
		return pointPay;
	}
	public void setPointPay(float pointPay) {
		this.pointPay = pointPay;
	}
	public int getUsePoint() {
		return usePoint;
	}
	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}
	public float getUsePointPay() {
		return usePointPay;
	}
	public void setUsePointPay(float usePointPay) {
		this.usePointPay = usePointPay;
	}
	public float getBalancePay() {
		return balancePay;
	}
	public void setBalancePay(float balancePay) {
		this.balancePay = balancePay;
	}
	public float getUseBalancePay() {
		return useBalancePay;
	}
	public void setUseBalancePay(float useBalancePay) {
		this.useBalancePay = useBalancePay;
	}
	public int getBookKind() {
		return bookKind;
	}
	public void setBookKind(int bookKind) {
		this.bookKind = bookKind;
	}
	public int getBookQuantity() {
		return bookQuantity;
	}
	public void setBookQuantity(int bookQuantity) {
		this.bookQuantity = bookQuantity;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAreaNameP() {
		return areaNameP;
	}
	public void setAreaNameP(String areaNameP) {
		this.areaNameP = areaNameP;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAreaNameC() {
		return areaNameC;
	}
	public void setAreaNameC(String areaNameC) {
		this.areaNameC = areaNameC;
	}
	public String getAreaNameA() {
		return areaNameA;
	}
	public void setAreaNameA(String areaNameA) {
		this.areaNameA = areaNameA;
	}
	public String getConsignName() {
		return consignName;
	}
	public void setConsignName(String consignName) {
		this.consignName = consignName;
	}
	public float getCpValue() {
		return cpValue;
	}
	public void setCpValue(float cpValue) {
		this.cpValue = cpValue;
	}
	public int getPointNow() {
		return pointNow;
	}
	public void setPointNow(int pointNow) {
		this.pointNow = pointNow;
	}	
	public float getMemberBalance() {
		return memberBalance;
	}
	public void setMemberBalance(float memberBalance) {
		this.memberBalance = memberBalance;
	}
	public float getGoodPrice() {
		return goodPrice;
	}
	public void setGoodPrice(float goodPrice) {
		this.goodPrice = goodPrice;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
}

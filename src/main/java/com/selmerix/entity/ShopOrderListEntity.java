/*
 * Represents one main order as a flat, mutable bean: its ids, dates and status text, the buyer's
 * delivery and contact details, courier and dispatch data, closing details, quantity and price
 * figures, the shop's contact details and the list of its line items. Every method is a plain
 * accessor, so no status transition, sum or date format is enforced here. The shop fields are
 * plain Strings held apart from any shop object.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 主订单列表
 */
public class ShopOrderListEntity{

//主订单号
    private int orderId;
//店铺id
    private int shpId;
    /**
     * Unset int ids read 0.
     */
    private int memberId;
    /**
     * All dates here are Strings with no parsing, so sorting by them compares text rather than
     * time.
     */
    private String orderDate;
    /**
     * statusCode, statusName and statusRemark are set separately; changing the code does not
     * update the name or the remark.
     */
    private String statusCode;
    private String statusName;
    private String statusRemark;
    private String consignee;
    /**
     * Bean property names keep the underscore: getBuyer_address maps to the property
     * buyer_address, so name-based bindings must use that form.
     */
    private String buyer_address;
    private String buyer_phone;
    private String buyer_qq;
    private String buyer_wangwang;
    private String buyer_zip;
    private String consignCode;
    private String consignName;
    private String sendCode;
    private String sendKind;
    private String sendDate;
    private String payDate;
    private String sellerRemark;
    private String buyerRemark;
    private String areaNameP;
    private String areaNameC;
    private String areaNameA;
    /**
     * The three c_ fields are independent of each other and of statusCode, and each is null until
     * set.
     */
    private String c_operator;
    private String c_closeDate;
    private String c_reason;
    //  书的种类数
    private int kindSum;
    /**
     * kindSum and quantitySum are not checked against the item list; an order with two lines of 3
     * copies each gets kindSum 2 and quantitySum 6 only if the caller sets them that way.
     */
    private int quantitySum;
    /**
     * The four price floats are stored independently: totalPrice is not computed from bookPrice,
     * consignPrice and discountPrice.
     */
    private float bookPrice;
    private float consignPrice;
    private float discountPrice;
    private float totalPrice;
	private String shpName;
	private String shpKeeper;
	private String shp_qq;
	private String shp_wangwang;
	private String shp_phone;
	private List<ShopOrderBookListEntity> shopOrderBookListEntity;
	
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getShpId() {
		return shpId;
	}
	public void setShpId(int shpId) {
		this.shpId = shpId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getKindSum() {
		return kindSum;
	}
	public void setKindSum(int kindSum) {
		this.kindSum = kindSum;
	}
	public int getQuantitySum() {
		return quantitySum;
	}
	public void setQuantitySum(int quantitySum) {
		this.quantitySum = quantitySum;
	}
	public float getBookPrice() {
		return bookPrice;
	}
	public void setBookPrice(float bookPrice) {
		this.bookPrice = bookPrice;
	}
	public float getConsignPrice() {
		return consignPrice;
	}
	public void setConsignPrice(float consignPrice) {
		this.consignPrice = consignPrice;
	}
	public float getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getBuyerRemark() {
		return buyerRemark;
	}
	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getBuyer_address() {
		return buyer_address;
	}
	public void setBuyer_address(String buyer_address) {
		this.buyer_address = buyer_address;
	}
	public String getBuyer_phone() {
		return buyer_phone;
	}
	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
	}
	public String getBuyer_qq() {
		return buyer_qq;
	}
	public void setBuyer_qq(String buyer_qq) {
		this.buyer_qq = buyer_qq;
	}
	public String getBuyer_wangwang() {
		return buyer_wangwang;
	}
	public void setBuyer_wangwang(String buyer_wangwang) {
		this.buyer_wangwang = buyer_wangwang;
	}
	public String getBuyer_zip() {
		return buyer_zip;
	}
	public void setBuyer_zip(String buyer_zip) {
		this.buyer_zip = buyer_zip;
	}
	public String getSellerRemark() {
		return sellerRemark;
	}
	public void setSellerRemark(String sellerRemark) {
		this.sellerRemark = sellerRemark;
	}
	public String getAreaNameP() {
		return areaNameP;
	}
	public void setAreaNameP(String areaNameP) {
		this.areaNameP = areaNameP;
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
	public String getShpName() {
		return shpName;
	}
	public void setShpName(String shpName) {
		this.shpName = shpName;
	}
	public String getShpKeeper() {
		return shpKeeper;
	}
	public void setShpKeeper(String shpKeeper) {
		this.shpKeeper = shpKeeper;
	}
	public String getShp_qq() {
		return shp_qq;
	}
	public void setShp_qq(String shp_qq) {
		this.shp_qq = shp_qq;
	}
	public String getShp_wangwang() {
		return shp_wangwang;
	}
	public void setShp_wangwang(String shp_wangwang) {
		this.shp_wangwang = shp_wangwang;
	}
	public String getShp_phone() {
		return shp_phone;
	}
	public void setShp_phone(String shp_phone) {
		this.shp_phone = shp_phone;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getStatusRemark() {
		return statusRemark;
	}
	public void setStatusRemark(String statusRemark) {
		this.statusRemark = statusRemark;
	}
	public String getConsignCode() {
		return consignCode;
	}
	public void setConsignCode(String consignCode) {
		this.consignCode = consignCode;
	}
	public String getConsignName() {
		return consignName;
	}
	public void setConsignName(String consignName) {
		this.consignName = consignName;
	}
	public String getSendKind() {
		return sendKind;
	}
	public void setSendKind(String sendKind) {
		this.sendKind = sendKind;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getC_operator() {
		return c_operator;
	}
	public void setC_operator(String c_operator) {
		this.c_operator = c_operator;
	}
	public String getC_reason() {
		return c_reason;
	}
	public void setC_reason(String c_reason) {
		this.c_reason = c_reason;
	}
	public String getC_closeDate() {
		return c_closeDate;
	}
	public void setC_closeDate(String c_closeDate) {
		this.c_closeDate = c_closeDate;
	}
	public String getSendCode() {
		return sendCode;
	}
	public void setSendCode(String sendCode) {
		this.sendCode = sendCode;
	}
	/**
	 * Returns the stored list itself, which is null until set, so changes made through the
	 * returned list change this order's items.
	 */
	public List<ShopOrderBookListEntity> getShopOrderBookListEntity() {
		return shopOrderBookListEntity;
	}
	/**
	 * Stores the reference without copying, so later edits to the caller's list show up here as
	 * well.
	 */
	public void setShopOrderBookListEntity(
			List<ShopOrderBookListEntity> shopOrderBookListEntity) {
		this.shopOrderBookListEntity = shopOrderBookListEntity;
	}
}

/*
 * Gathers the consignee, delivery choice, price figures and buyer contact details from the cart
 * page into one mutable bean. It has only plain accessors, so nothing here is checked or computed.
 * memberId, shpId and mAId refer to other records by int id, and each reads 0 until set.
 */
package com.selmerix.entity;

/**
 * 商品信息和支付信息通过购物车信息页临时保存使用
 */
public class ShopConsignAndPayInfoTempEntity {

//收货人
    private String consignee;
//会员id
    private int memberId;
    private int shpId;
//用户地址编号
    private int mAId;
//收货快递编号
    private String consignCode;
//快递费
    private float consignPrice;
//商品总价
    private float goodPrice;
//合计
    private float totalPrice;
//订单商品数量
    private int quantitySum;

//用户QQ
    private String qq;
//用户旺旺
    private String wangwang;
//给商家留言
    private String buyerRemark;
//手机
    private String phone;
//省
    private String areaNameP;
//市
    private String areaNameC;
//区县
    private String areaNameA;
 //详细地址
    private String address;
    /**
     * Independent of consignCode; setting one never sets the other, so both must be filled to keep
     * them matching.
     */
    private String consignName;
 
    public String getConsignee() {
        return consignee;
    }
    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }
    public int getMemberId() {
        return memberId;
    }
    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
    public int getShpId() {
		return shpId;
	}
	public void setShpId(int shpId) {
		this.shpId = shpId;
	}
	/**
	 * The lowercase first letter keeps the bean property name as mAId under JavaBeans
	 * introspection, so bindings by name must use that exact case.
	 */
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
    public float getGoodPrice() {
        return goodPrice;
    }
    public void setGoodPrice(float goodPrice) {
        this.goodPrice = goodPrice;
    }
    public float getTotalPrice() {
        return totalPrice;
    }
    /**
     * totalPrice is never derived from goodPrice and consignPrice here; a caller that needs them
     * to agree must set all three. Being floats, they hold about seven significant digits, so
     * 123456.78f is stored as 123456.78125.
     */
    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
    public int getQuantitySum() {
        return quantitySum;
    }
    public void setQuantitySum(int quantitySum) {
        this.quantitySum = quantitySum;
    }
 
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
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
	public String getConsignName() {
		return consignName;
	}
	public void setConsignName(String consignName) {
		this.consignName = consignName;
	}
    
}

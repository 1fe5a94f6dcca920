/*
 * Mutable data holder for one shop's listing of a book: shop ids and contact fields, a three-level
 * area name plus street address, price and stock, rating figures, a quantity and two flags. Each
 * field has a plain getter and setter with no validation, so values are stored exactly as given.
 */
package com.selmerix.entity;

//bookCartId:1,shpId:321,isbn:'2342134234234',price:12.5,bookNumber:1,
public class BookBuyShopListEntity {
	/**
	 * Primitive int fields such as this read as 0 when never set, which cannot be told apart from
	 * a real zero.
	 */
	private int shpId;
	private int storeId;
	private String shpName;
	private String shpkeeper;
	private String qq;
	private String wangwang;
	private String phone;
	private String areaNameP;	
	private String areaNameC;
	private String areaNameA;
	private String address;
	/**
	 * Stored as a binary float: 12.5 is exact but a price like 0.1 is not, so sums of many prices
	 * can drift by small amounts.
	 */
	private float price;	
	private int stock;
	/**
	 * Average and total score are separate values; nothing here keeps them consistent with each
	 * other.
	 */
	private float scoreAvg;
	private int scoreAll;
	private String	phaseName;
	private int bookNumber;
	/**
	 * Both flags are boxed Booleans, so they are null until set, and unboxing them in an if or
	 * with ! throws NullPointerException.
	 */
	private Boolean goldMedalSign;
	private Boolean cdMoneySign;
	
	
	public int getShpId() {
		return shpId;
	}	

	public void setShpId(int shpId) {
		this.shpId = shpId;
	}

	public int getStoreId() {
		return storeId;
	}
	
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getShpName() {
		return shpName;
	}

	public void setShpName(String shpName) {
		this.shpName = shpName;
	}

	public String getShpkeeper() {
		return shpkeeper;
	}

	public void setShpkeeper(String shpkeeper) {
		this.shpkeeper = shpkeeper;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getBookNumber() {
		return bookNumber;
	}

	public void setBookNumber(int bookNumber) {
		this.bookNumber = bookNumber;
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

	public float getScoreAvg() {
		return scoreAvg;
	}

	public void setScoreAvg(float scoreAvg) {
		this.scoreAvg = scoreAvg;
	}

	public int getScoreAll() {
		return scoreAll;
	}

	public void setScoreAll(int scoreAll) {
		this.scoreAll = scoreAll;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public Boolean getGoldMedalSign() {
		return goldMedalSign;
	}

	public void setGoldMedalSign(Boolean goldMedalSign) {
		this.goldMedalSign = goldMedalSign;
	}

	public Boolean getCdMoneySign() {
		return cdMoneySign;
	}

	public void setCdMoneySign(Boolean cdMoneySign) {
		this.cdMoneySign = cdMoneySign;
	}
}

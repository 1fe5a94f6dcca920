/*
 * Groups one shop's part of a cart: shop identity, two price subtotals, kind and quantity counts,
 * two flags and the shop's cart items. All methods are plain accessors. The subtotals and counts
 * are not computed from the item list, so the code filling this object must keep them in step with
 * it.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 购物车内店铺列表
 */
public class ShopShoppingCartShopsEntity {

	/**
	 * 店铺id
	 */
	private int shpId;
	/**
	 * 店铺名
	 */
	private String shpName;
	/**
	 * 店长
	 */
	private String shpkeeper;
	/**
	 * 地址
	 */
	private String address;
	/* 金额小计 */
	private float salePriceTotal;
	/* 金额小计 */
	private float listPriceTotal;
	/**
	 * 商品种数
	 */
	private int shpShoppingCartBookCount;
	/**
	 * 商品总数
	 */
	private int shpShoppingCartBookQuantity;
	/**
	 * 是否包含金牌商品
	 */
	private Boolean goldMedalSign;
	/**
	 * Both flags are nullable Booleans: null means unset and throws NullPointerException if
	 * unboxed into a boolean.
	 */
	private Boolean cdMoneySign;
	
	/* 购物车商品列表信息 */
	private List<ShopShoppingCartBooksEntity> shopShoppingCartBooks;

	public int getShpId() {
		return shpId;
	}

	public void setShpId(int shpId) {
		this.shpId = shpId;
	}

	public String getShpName() {
		return shpName;
	}

	public void setShpName(String shpName) {
		this.shpName = shpName;
	}

	/**
	 * The lowercase k makes the bean property shpkeeper, while ShopBaseInfoEntity exposes
	 * shpKeeper, so copying by matching property names will not carry this value across.
	 */
	public String getShpkeeper() {
		return shpkeeper;
	}

	public void setShpkeeper(String shpkeeper) {
		this.shpkeeper = shpkeeper;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getSalePriceTotal() {
		return salePriceTotal;
	}

	public void setSalePriceTotal(float salePriceTotal) {
		this.salePriceTotal = salePriceTotal;
	}

	public float getListPriceTotal() {
		return listPriceTotal;
	}

	public void setListPriceTotal(float listPriceTotal) {
		this.listPriceTotal = listPriceTotal;
	}

	public int getShpShoppingCartBookCount() {
		return shpShoppingCartBookCount;
	}

	public void setShpShoppingCartBookCount(int shpShoppingCartBookCount) {
		this.shpShoppingCartBookCount = shpShoppingCartBookCount;
	}

	public int getShpShoppingCartBookQuantity() {
		return shpShoppingCartBookQuantity;
	}

	public void setShpShoppingCartBookQuantity(int shpShoppingCartBookQuantity) {
		this.shpShoppingCartBookQuantity = shpShoppingCartBookQuantity;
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

	/**
	 * Returns the stored list itself, which is null until set; callers share it with this object.
	 */
	public List<ShopShoppingCartBooksEntity> getShopShoppingCartBooks() {
		return shopShoppingCartBooks;
	}

	public void setShopShoppingCartBooks(
			List<ShopShoppingCartBooksEntity> shopShoppingCartBooks) {
		this.shopShoppingCartBooks = shopShoppingCartBooks;
	}

}

/*
 * Wraps a cart query result: a message, a status code kept as a String, and the cart's per-shop
 * groups.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 购物车
 */
public class ShopShoppingCartEntity {
	/**
	 * 返回信息
	 */
	private String resultMsg;
	/**
	 * 执行代码
	 */
	private String queryStatusCode;
	/**
	 * 购物车内店铺列表
	 */
	private List<ShopShoppingCartShopsEntity> shopShoppingCartShops;

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getQueryStatusCode() {
		return queryStatusCode;
	}

	public void setQueryStatusCode(String queryStatusCode) {
		this.queryStatusCode = queryStatusCode;
	}

	/**
	 * Returns the stored list itself, which is null until set.
	 */
	public List<ShopShoppingCartShopsEntity> getShopShoppingCartShops() {
		return shopShoppingCartShops;
	}

	public void setShopShoppingCartShops(
			List<ShopShoppingCartShopsEntity> shopShoppingCartShops) {
		this.shopShoppingCartShops = shopShoppingCartShops;
	}

}

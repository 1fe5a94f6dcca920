/*
 * Wraps the list of shops selling a book; getData returns the stored list itself, null if never
 * set.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：在售此书的店铺列表结果
 */
public class BookBuyShopListResultEntity {
	private List<BookBuyShopListEntity> data;// 店铺列表

	public List<BookBuyShopListEntity> getData() {
		return data;
	}
	public void setData(List<BookBuyShopListEntity> data) {
		this.data = data;
	}
}

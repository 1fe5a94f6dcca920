/*
 * Holds one page of books found by a search inside a shop, plus the total page count so callers
 * can tell whether more pages exist.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述：店铺内图书搜索结果
 */
public class ShopSearchBookEntity {
	private int pageCount;// 总页数
	private List<ShopSearchBookInfo> shopSearchBookInfoList;// 图书列表

	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public List<ShopSearchBookInfo> getShopSearchBookInfoList() {
		return shopSearchBookInfoList;
	}
	public void setShopSearchBookInfoList(List<ShopSearchBookInfo> shopSearchBookInfoList) {
		this.shopSearchBookInfoList = shopSearchBookInfoList;
	}
}

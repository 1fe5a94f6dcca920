/*
 * Describes one book line in a cart: ids, ISBN, quantity, new-book flag, several prices, an offer
 * label, a stock figure and an HTML detail string. Prices and stock are typed as Number, so
 * callers read them through intValue or doubleValue and must handle null, which is the default for
 * every Number field.
 */
package com.selmerix.entity;

/**
 * 购物车商品信息
 */
public class ShoppingCartBooksEntity {

	/**
	 * 书籍id
	 */
	int bookId;
	/* isbn */
	String isbn;
	/**
	 * 购物的数量
	 */
	int buyCount;
	/**
	 * 商品标识
	 */
	int sortId;
	/*是否是新书*/
	boolean isNewBook;
	/**
	 * 定价
	 */
	Number salePrice;
	/* 会员价 */
	Number salePriceVip;
	/**
	 * 优惠后价格（如果免邮或者是无折扣就没有打折信息）
	 */
	Number salePriceOver;
	/**
	 * 优惠信息
	 */
	String salePriceOverName;
	/**
	 * 库存数
	 */
	Number storeCounts;
	/**
	 * 商品详细基本信息
	 */
	String infoHtml;

	/**
	 * Because the getter starts with is and the setter is setNewBook, JavaBeans introspection
	 * names this property newBook, not isNewBook.
	 */
	public boolean isNewBook() {
		return isNewBook;
	}

	public void setNewBook(boolean isNewBook) {
		this.isNewBook = isNewBook;
	}

	/**
	 * Returns whatever Number subclass was stored; for example, an Integer 20 read through
	 * doubleValue() gives 20.0.
	 */
	public Number getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(Number salePrice) {
		this.salePrice = salePrice;
	}

	public Number getSalePriceVip() {
		return salePriceVip;
	}

	public void setSalePriceVip(Number salePriceVip) {
		this.salePriceVip = salePriceVip;
	}

	public Number getSalePriceOver() {
		return salePriceOver;
	}

	public void setSalePriceOver(Number salePriceOver) {
		this.salePriceOver = salePriceOver;
	}

	public String getInfoHtml() {
		return infoHtml;
	}

	public void setInfoHtml(String infoHtml) {
		this.infoHtml = infoHtml;
	}

	public Number getStoreCounts() {
		return storeCounts;
	}

	public void setStoreCounts(Number storeCounts) {
		this.storeCounts = storeCounts;
	}

	public String getSalePriceOverName() {
		return salePriceOverName;
	}

	public void setSalePriceOverName(String salePriceOverName) {
		this.salePriceOverName = salePriceOverName;
	}

	/**
	 * The fields have package access, so classes in com.selmerix.entity can change them without going
	 * through these setters.
	 */
	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getBuyCount() {
		return buyCount;
	}

	/**
	 * Accepts any int, including zero or a negative value, and is not checked against storeCounts.
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

}

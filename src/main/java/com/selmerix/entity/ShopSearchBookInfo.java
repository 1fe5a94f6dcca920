/*
 * Describes one book returned by a search inside a shop, giving its listing id, name, author, ISBN
 * and category along with both the sale price and the list price. It is a plain data holder.
 */
package com.selmerix.entity;

/**
 * 功能描述：店铺内搜索到的图书
 */
public class ShopSearchBookInfo {
	private int storeId;// 店铺图书Id
	private String bookName;// 书名
	private String author;// 作者
	/**
	 * The selling price; the list price is held separately in listPrice, so a caller can show
	 * both.
	 */
	private float price;// 售价
	private float listPrice;// 定价
	private String isbn;// ISBN
	private int sortId;// 分类Id

	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public float getListPrice() {
		return listPrice;
	}
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
}

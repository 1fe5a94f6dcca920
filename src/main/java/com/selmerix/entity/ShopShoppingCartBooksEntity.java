/*
 * Describes one book in a shop's shopping cart: the cart record id, the book's name, ISBN and
 * category, its price, the quantity in the cart and the available stock. It is a plain data
 * holder.
 */
package com.selmerix.entity;

/**
 * 功能描述：店铺购物车中的图书
 */
public class ShopShoppingCartBooksEntity {
	private int shoppingCartId;// 购物车记录Id
	private String bookName;// 书名
	private float price;// 售价
	private int quantity;// 数量
	/**
	 * Stock is carried alongside quantity, but this class does not check that the quantity stays
	 * within it.
	 */
	private int stock;// 库存
	private String isbn;// ISBN
	private int sortId;// 分类Id

	public int getShoppingCartId() {
		return shoppingCartId;
	}
	public void setShoppingCartId(int shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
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

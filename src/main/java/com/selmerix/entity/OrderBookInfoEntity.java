/*
 * Describes one book line inside an order: the book's id and category, its name, author and ISBN,
 * how many copies were ordered and the price each copy sold at. It is a plain holder with a getter
 * and setter per field and no logic of its own.
 */
package com.selmerix.entity;

/**
 * 功能描述：订单中的图书信息
 */
public class OrderBookInfoEntity {
	private int bookId;// 图书Id
	private String bookName;// 书名
	private String author;// 作者
	/**
	 * A boxed Boolean, so until it is set it reads back as null, and callers that unbox it must
	 * allow for that.
	 */
	private Boolean isNewBook;// 是否新书
	private int bookQuantity;// 数量
	private float salePrice;// 售价
	private String isbn;// ISBN
	private int sortId;// 分类Id

	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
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
	public Boolean getIsNewBook() {
		return isNewBook;
	}
	public void setIsNewBook(Boolean isNewBook) {
		this.isNewBook = isNewBook;
	}
	public int getBookQuantity() {
		return bookQuantity;
	}
	public void setBookQuantity(int bookQuantity) {
		this.bookQuantity = bookQuantity;
	}
	public float getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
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

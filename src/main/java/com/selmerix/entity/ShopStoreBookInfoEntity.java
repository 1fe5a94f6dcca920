/*
 * Holds the full detail of one book as a shop lists it: the book and listing ids, data such as
 * name, ISBN, author, publisher and publish date, the list and sale prices, stock figures, the
 * seller's contact details and two flags about the shop's standing. It is a plain holder with a
 * getter and setter per field and no validation.
 */
package com.selmerix.entity;

/**
 * 功能描述：店铺图书详情
 */
public class ShopStoreBookInfoEntity {
	/**
	 * Three ids sit together here: bookId for the book itself, shpId for the shop and storeId for
	 * the shop's listing of that book.
	 */
	private int bookId;// 图书Id
	private int shpId;// 店铺Id
	private int storeId;// 店铺图书Id
	private String bookName;// 书名
	private String isbn;// ISBN
	private int sortId;// 分类Id
	private String author;// 作者
	private String publisherName;// 出版社
	/**
	 * Kept as a String, so this class does no date parsing or format check.
	 */
	private String publishDate;// 出版日期
	private float listPrice;// 定价
	private float price;// 售价
	/**
	 * Three counts sit side by side: stock is the shop's own stock, selmerixStoreCounts the site's
	 * self-run stock and totalShopBuyCounts the quantity already in the shop cart; nothing here
	 * ties them together.
	 */
	private int stock;// 库存
	private int selmerixStoreCounts;// 网站自营库存
	private int totalShopBuyCounts;// 店铺购物车图书数量
	private String qq;// QQ
	private String wangwang;// 旺旺
	private String phone;// 手机
	/**
	 * Both flags are boxed Booleans, so an unset value reads back as null, and unboxing it in a
	 * condition would throw.
	 */
	private Boolean cdMoneySign;// 是否交纳保证金
	private Boolean goldMedalSign;// 是否金牌店铺

	public int getBookId() {
		return bookId;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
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
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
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
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getPublisherName() {
		return publisherName;
	}
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public float getListPrice() {
		return listPrice;
	}
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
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
	public int getSelmerixStoreCounts() {
		return selmerixStoreCounts;
	}
	public void setSelmerixStoreCounts(int selmerixStoreCounts) {
		this.selmerixStoreCounts = selmerixStoreCounts;
	}
	public int getTotalShopBuyCounts() {
		return totalShopBuyCounts;
	}
	public void setTotalShopBuyCounts(int totalShopBuyCounts) {
		this.totalShopBuyCounts = totalShopBuyCounts;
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
	public Boolean getCdMoneySign() {
		return cdMoneySign;
	}
	public void setCdMoneySign(Boolean cdMoneySign) {
		this.cdMoneySign = cdMoneySign;
	}
	public Boolean getGoldMedalSign() {
		return goldMedalSign;
	}
	public void setGoldMedalSign(Boolean goldMedalSign) {
		this.goldMedalSign = goldMedalSign;
	}
}

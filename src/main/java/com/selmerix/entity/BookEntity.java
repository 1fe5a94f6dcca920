/*
 * Mutable data holder for a book's catalogue record: naming, prices, sales and view counts,
 * publishing details, text blurbs, category and store counts. Numeric fields use java.lang.Number
 * and dates are kept as Strings, so callers choose intValue, doubleValue or their own date parsing
 * when reading them. Getters and setters only store and return; none converts or validates.
 */
package com.selmerix.entity;

public class BookEntity {
	/**
	 * Number fields start as null, not 0, so calling intValue or doubleValue on an unset one
	 * throws NullPointerException.
	 */
	private Number id;	
	private String name;
	private String nameHighter;
	private String catalog;
	/**
	 * The four price fields can hold any Number subtype, so comparing two of them needs a common
	 * conversion such as doubleValue. For example, equals between an Integer 12 and a Double 12.0
	 * is false.
	 */
	private Number listPrice;
	private Number salePrice;
	private Number salePriceVip;
	private Number sales;
	private String publisher;	
	/**
	 * Date strings are stored unparsed, so their format is whatever the setter received.
	 */
	private String publishDate;
	private String author;
	private String authorIntro;
	/**
	 * Keeping the ISBN as a String preserves leading zeros and any X check digit that a numeric
	 * type would lose.
	 */
	private String isbn;
	private Number pageCount;
	private Number pageView;
	private String commend;
	private String summary;
	private String section;
	private String sortId;
	private Number weight;
	private String recenDate;
	/**
	 * This field is a Number here, while the book-info variant declares the same field as an int.
	 */
	private Number storeCounts;
	private String createDate;
	/**
	 * The group-buy price is a separate field from salePrice and salePriceVip; nothing relates
	 * them.
	 */
	private Number groupBuySalePrice;
	
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthorIntro() {
		return authorIntro;
	}
	public void setAuthorIntro(String authorIntro) {
		this.authorIntro = authorIntro;
	}
	public String getCatalog() {
		return catalog;
	}
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	public String getCommend() {
		return commend;
	}
	public void setCommend(String commend) {
		this.commend = commend;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Number getId() {
		return id;
	}
	public void setId(Number id) {
		this.id = id;
	}
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public Number getListPrice() {
		return listPrice;
	}
	public void setListPrice(Number listPrice) {
		this.listPrice = listPrice;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNameHighter() {
		return nameHighter;
	}
	public void setNameHighter(String nameHighter) {
		this.nameHighter = nameHighter;
	}
	public Number getPageCount() {
		return pageCount;
	}
	public void setPageCount(Number pageCount) {
		this.pageCount = pageCount;
	}
	public Number getPageView() {
		return pageView;
	}
	public void setPageView(Number pageView) {
		this.pageView = pageView;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getRecenDate() {
		return recenDate;
	}
	public void setRecenDate(String recenDate) {
		this.recenDate = recenDate;
	}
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
	public Number getSales() {
		return sales;
	}
	public void setSales(Number sales) {
		this.sales = sales;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public Number getStoreCounts() {
		return storeCounts;
	}
	public void setStoreCounts(Number storeCounts) {
		this.storeCounts = storeCounts;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Number getWeight() {
		return weight;
	}
	public void setWeight(Number weight) {
		this.weight = weight;
	}
	public Number getGroupBuySalePrice() {
		return groupBuySalePrice;
	}
	public void setGroupBuySalePrice(Number groupBuySalePrice) {
		this.groupBuySalePrice = groupBuySalePrice;
	}	
}

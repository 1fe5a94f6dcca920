/*
 * Holds a shopping cart result as plain mutable fields. Each exposed field has one getter and one
 * setter, and nothing is computed or validated. Every value read back is whatever was last set, or
 * the Java default (0, 0.0f or null) if it was never set.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * @ClassName: ShoppingCartEntity
 */
public class ShoppingCartEntity
{
	// 购物车中图书的购买总数量（与图书库存不关联,只是理论购买数量）
	private int shoppingCartBookCount;
	//正常配送图书总数量（购物车中图书在商品表中处于正常状态）
	private int shpShoppingCartBookCount;
	/**
	 * The totals are floats, so money sums such as 0.1f + 0.2f carry binary rounding error; round
	 * or use a tolerance before showing or comparing them.
	 */
	private float salePriceTotal;
	private float salePricericeOverTotal;
	private float listPriceTotal;
	// 购物车结果信息:1:提交成功1 2:无记录 3：错误
	private String resultMsg;
	// 查询状态：3：超时 1：成功 2：失败 4：重新请求
	private String queryStatusCode;
	// /购物车列表数据集合
	private List<ShoppingCartBooksEntity> shoppingCartBooks;

	private float discountTotal;

	public int getShoppingCartBookCount()
	{
		return shoppingCartBookCount;
	}

	public void setShoppingCartBookCount(int shoppingCartBookCount)
	{
		this.shoppingCartBookCount = shoppingCartBookCount;
	}

	public int getShpShoppingCartBookCount()
	{
		return shpShoppingCartBookCount;
	}

	public void setShpShoppingCartBookCount(int shpShoppingCartBookCount)
	{
		this.shpShoppingCartBookCount = shpShoppingCartBookCount;
	}

	public float getSalePriceTotal()
	{
		return salePriceTotal;
	}

	public void setSalePriceTotal(float salePriceTotal)
	{
		this.salePriceTotal = salePriceTotal;
	}

	public float getSalePricericeOverTotal()
	{
		return salePricericeOverTotal;
	}

	public void setSalePricericeOverTotal(float salePricericeOverTotal)
	{
		this.salePricericeOverTotal = salePricericeOverTotal;
	}

	public float getListPriceTotal()
	{
		return listPriceTotal;
	}

	public void setListPriceTotal(float listPriceTotal)
	{
		this.listPriceTotal = listPriceTotal;
	}

	public String getResultMsg()
	{
		return resultMsg;
	}

	public void setResultMsg(String resultMsg)
	{
		this.resultMsg = resultMsg;
	}

	public String getQueryStatusCode()
	{
		return queryStatusCode;
	}

	public void setQueryStatusCode(String queryStatusCode)
	{
		this.queryStatusCode = queryStatusCode;
	}

	public List<ShoppingCartBooksEntity> getShoppingCartBooks()
	{
		return shoppingCartBooks;
	}

	/**
	 * Keeps the passed list reference without copying, so later edits to that list are seen here,
	 * and null leaves the cart with no book list.
	 */
	public void setShoppingCartBooks(List<ShoppingCartBooksEntity> shoppingCartBooks)
	{
		this.shoppingCartBooks = shoppingCartBooks;
	}

}

/*
 * Carries one buyer order's summary: identifiers, counts, price parts, status, delivery details,
 * the seller shop's contact and region strings, and the list of ordered books. Every field sits
 * behind a plain getter and setter and nothing is derived. totalPrice is not computed here from
 * bookPrice, consignPrice or discountPrice, so whoever fills the object decides how they relate.
 * Unset fields stay at Java defaults: 0 for the ints, 0.0f for the floats and null for the strings
 * and the list.
 */
package com.selmerix.entity;

import java.util.List;

public class ShpBuyerOrderListEntity
{

	// 当前订单ID
	private int orderId;
	// 当前店铺ID
	private int shpId;
	// 品种数
	private int kindSum;
	// 订单商品总数量
	private int quantitySum;
	// 商品总额
	private float bookPrice;
	// 运费
	private float consignPrice;
	// 优惠价
	private float discountPrice;
	// 总价
	private float totalPrice;
	// 订单状态码（80:新订单 99:二次已支付 100:已支付(无效) 101:已配货 102:已拣货 103:已出库 104:
	// 部分出库 105:已发货 106:订单返回 107:已到达 108:已签收 109:部分返回 110:完全返回 111:缺货退款
	// 112:作废退款 113:缺货 114:作废 115:完成 ）
	private String statusCode;
	// 收货人
	private String consignee;
	// 店铺收货地址
	private String address;
	// 下单时间
	private String orderDate;
	// 订单状态
	private String statusName;
	// 书店卖家信息
	private String seller_shpName;
	/**
	 * The seller fields keep an underscore in both field and accessor names, so JavaBeans
	 * introspection yields property names like seller_shpkeeper, matching each field name exactly.
	 */
	private String seller_shpkeeper;
	private String seller_address;
	private String seller_qq;
	private String seller_wangwang;
	private String seller_phone;
	/**
	 * The three seller region values, suffixed P, C and A, are stored as separate strings and
	 * never joined here; any combined address text must be built from them and seller_address by
	 * the caller.
	 */
	private String seller_areaNameP;
	private String seller_areaNameC;
	private String seller_areaNameA;
	// 套号图书集合
	private List<ShopOrderBookListEntity> data;

	public int getOrderId()
	{
		return orderId;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	public int getShpId()
	{
		return shpId;
	}

	public void setShpId(int shpId)
	{
		this.shpId = shpId;
	}

	public int getKindSum()
	{
		return kindSum;
	}

	public void setKindSum(int kindSum)
	{
		this.kindSum = kindSum;
	}

	public int getQuantitySum()
	{
		return quantitySum;
	}

	public void setQuantitySum(int quantitySum)
	{
		this.quantitySum = quantitySum;
	}

	public float getBookPrice()
	{
		return bookPrice;
	}

	public void setBookPrice(float bookPrice)
	{
		this.bookPrice = bookPrice;
	}

	public float getConsignPrice()
	{
		return consignPrice;
	}

	public void setConsignPrice(float consignPrice)
	{
		this.consignPrice = consignPrice;
	}

	public float getDiscountPrice()
	{
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice)
	{
		this.discountPrice = discountPrice;
	}

	public float getTotalPrice()
	{
		return totalPrice;
	}

	/**
	 * A float total cannot hold most decimal cents exactly, so a value set from summed parts may
	 * differ in the last digits; round before display.
	 */
	public void setTotalPrice(float totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	public String getStatusCode()
	{
		return statusCode;
	}

	/**
	 * statusCode is a String, so a check against the codes listed at the field must use equals,
	 * because == compares references and can fail for equal text; null means no status was set.
	 */
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public void setConsignee(String consignee)
	{
		this.consignee = consignee;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getOrderDate()
	{
		return orderDate;
	}

	public void setOrderDate(String orderDate)
	{
		this.orderDate = orderDate;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	public String getSeller_shpName()
	{
		return seller_shpName;
	}

	public void setSeller_shpName(String seller_shpName)
	{
		this.seller_shpName = seller_shpName;
	}

	public String getSeller_shpkeeper()
	{
		return seller_shpkeeper;
	}

	public void setSeller_shpkeeper(String seller_shpkeeper)
	{
		this.seller_shpkeeper = seller_shpkeeper;
	}

	public String getSeller_address()
	{
		return seller_address;
	}

	public void setSeller_address(String seller_address)
	{
		this.seller_address = seller_address;
	}

	public String getSeller_qq()
	{
		return seller_qq;
	}

	public void setSeller_qq(String seller_qq)
	{
		this.seller_qq = seller_qq;
	}

	public String getSeller_wangwang()
	{
		return seller_wangwang;
	}

	public void setSeller_wangwang(String seller_wangwang)
	{
		this.seller_wangwang = seller_wangwang;
	}

	public String getSeller_phone()
	{
		return seller_phone;
	}

	public void setSeller_phone(String seller_phone)
	{
		this.seller_phone = seller_phone;
	}

	public String getSeller_areaNameP()
	{
		return seller_areaNameP;
	}

	public void setSeller_areaNameP(String seller_areaNameP)
	{
		this.seller_areaNameP = seller_areaNameP;
	}

	public String getSeller_areaNameC()
	{
		return seller_areaNameC;
	}

	public void setSeller_areaNameC(String seller_areaNameC)
	{
		this.seller_areaNameC = seller_areaNameC;
	}

	public String getSeller_areaNameA()
	{
		return seller_areaNameA;
	}

	public void setSeller_areaNameA(String seller_areaNameA)
	{
		this.seller_areaNameA = seller_areaNameA;
	}

	public List<ShopOrderBookListEntity> getData()
	{
		return data;
	}

	/**
	 * Stores the given list itself, not a copy; getData returns null until this is called, so
	 * callers should null-check before iterating.
	 */
	public void setData(List<ShopOrderBookListEntity> data)
	{
		this.data = data;
	}

}

/*
 * Holds one delivery company's shipping data for a destination: contact details, freight rate
 * values, the free-shipping rule, region, weight, fee and delivery status strings. Every field has
 * a plain getter and setter and the class calculates nothing. fee is not derived here from weight
 * or the rate fields, and each value is only what a caller set or the Java default.
 */
package com.selmerix.entity;

/**
 *快递资料
 * @ClassName: WebConsignEntity  
 */
public class WebConsignEntity
{
	// 配送公司日常联系电话
	private String consignPhone;
	// 订单确认时间警告
	private String consignAlert;
	// 计算首重时的运费
	private float xzB2C;
	// 计算续重时的运费
	private float szB2C;
	// 计算续重时x变量对应的重量
	private String cutWeightB2C;

	/**
	 * zip is kept as a String, so postal codes with leading zeros survive unchanged.
	 */
	private String zip;

	private String consignName;
	// 配送公司备注信息
	private String consignRemark;
	//包邮规则
	private boolean freeShippingSign;
	//免运费单品价格
	private float freeShippingGoodPrice;
	// 地区
	private String area;
	// 城市
	private String city;
	// 省份
	private String province;
	// 重量
	private float weight;
	// 不配送/OD-2超时自动取消/OD-3超时自动取消/OD-6无货自动取消/OD98卖家取消
	private String consignTimeout;
	// 不配送地区/OD-1信息不详/OD-7地址不详
	private String nosend;
	// 可送达
	private String send;
	// 运费
	private float fee;
	// 不配送/可配送
	private String consignCODSign;
	// 到货通知时间
	private String arrivalTime;

	private String consignCode;
	// 配送公司官网地址
	private String consignWebsite;

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getArrivalTime()
	{
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime)
	{
		this.arrivalTime = arrivalTime;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getConsignAlert()
	{
		return consignAlert;
	}

	public void setConsignAlert(String consignAlert)
	{
		this.consignAlert = consignAlert;
	}

	public String getConsignCode()
	{
		return consignCode;
	}

	public void setConsignCode(String consignCode)
	{
		this.consignCode = consignCode;
	}

	public String getConsignCODSign()
	{
		return consignCODSign;
	}

	public void setConsignCODSign(String consignCODSign)
	{
		this.consignCODSign = consignCODSign;
	}

	public String getConsignName()
	{
		return consignName;
	}

	public void setConsignName(String consignName)
	{
		this.consignName = consignName;
	}

	public String getConsignPhone()
	{
		return consignPhone;
	}

	public void setConsignPhone(String consignPhone)
	{
		this.consignPhone = consignPhone;
	}

	public String getConsignRemark()
	{
		return consignRemark;
	}

	public void setConsignRemark(String consignRemark)
	{
		this.consignRemark = consignRemark;
	}

	/**
	 * This field and the other status strings such as nosend, send and consignCODSign hold text,
	 * so match them with equals rather than ==.
	 */
	public String getConsignTimeout()
	{
		return consignTimeout;
	}

	public void setConsignTimeout(String consignTimeout)
	{
		this.consignTimeout = consignTimeout;
	}

	public String getConsignWebsite()
	{
		return consignWebsite;
	}

	public void setConsignWebsite(String consignWebsite)
	{
		this.consignWebsite = consignWebsite;
	}

	/**
	 * The weight for the continued-weight step is a String while xzB2C and szB2C are floats. A
	 * caller must parse it before doing arithmetic with them: Float.parseFloat throws
	 * NumberFormatException on non-numeric text and NullPointerException on null.
	 */
	public String getCutWeightB2C()
	{
		return cutWeightB2C;
	}

	public void setCutWeightB2C(String cutWeightB2C)
	{
		this.cutWeightB2C = cutWeightB2C;
	}

	/**
	 * fee is a float; amounts like 0.1f are stored as nearby binary values, so round before
	 * showing or comparing money.
	 */
	public float getFee()
	{
		return fee;
	}

	public void setFee(float fee)
	{
		this.fee = fee;
	}

	public float getFreeShippingGoodPrice()
	{
		return freeShippingGoodPrice;
	}

	public void setFreeShippingGoodPrice(float freeShippingGoodPrice)
	{
		this.freeShippingGoodPrice = freeShippingGoodPrice;
	}

	/**
	 * The is prefix makes this the bean property freeShippingSign; as a primitive boolean it reads
	 * false until set.
	 */
	public boolean isFreeShippingSign()
	{
		return freeShippingSign;
	}

	public void setFreeShippingSign(boolean freeShippingSign)
	{
		this.freeShippingSign = freeShippingSign;
	}

	public String getNosend()
	{
		return nosend;
	}

	public void setNosend(String nosend)
	{
		this.nosend = nosend;
	}

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getSend()
	{
		return send;
	}

	public void setSend(String send)
	{
		this.send = send;
	}

	public float getSzB2C()
	{
		return szB2C;
	}

	public void setSzB2C(float szB2C)
	{
		this.szB2C = szB2C;
	}

	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public float getXzB2C()
	{
		return xzB2C;
	}

	public void setXzB2C(float xzB2C)
	{
		this.xzB2C = xzB2C;
	}

	public String getZip()
	{
		return zip;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

}

/*
 * Holds the full detail of one order. It covers the price breakdown and the payment split across
 * balance, coupon, points and cash, plus the amount returned for each. It also keeps status and
 * delivery codes, receiver address parts, shipping data and the ordered books. All fields sit
 * behind plain getters and setters with nothing computed, so no code here checks that the payment
 * parts add up to totalPrice or that statusCode and sendCode agree. Fields never set stay 0, 0.0f
 * or null.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 网站自营订单详情
 * @ClassName: WebsiteOrderDetailEntity  
 */
public class WebsiteOrderDetailEntity
{
	// 当前订单ID
	private int orderId;
	// 商品总额
	private float goodPrice;
	// 物流费用
	private float consignPrice;
	// 优惠价格
	private float favorablePrice;
	// 余额支付
	private float balancePay;
	// 优惠卷支付
	private float couponPay;
	// 积分支付
	private float pointPay;
	// 现金支付
	private float cashPay;
	// 订单总价格
	private float totalPrice;
	// 下单时间
	private String orderDate;
	// 订单状态码（0:新订单 99:二次已支付 100:已支付(无效) 101:已配货 102:已拣货 103:已出库 104: 部分出库
	// 105:已发货 106:订单返回 107:已到达 108:已签收 109:部分返回 110:完全返回 111:缺货退款
	// 112:作废退款 113:缺货 114:作废 115:完成 ）
	private String statusCode;
	// 状态名称
	private String statusName;

	// 收货人
	private String receivingName;
	// 收件人
	private String consignee;
	// 收货人联系电话
	private String phone;
	// 省份
	private String areaNameP;
	// 市区
	private String areaNameC;
	// 县区
	private String areaNameA;
	// 详细收获地址
	private String address;
	// 邮政编码
	private String zip;
	// 物流方式 （1:物流快递 2:邮局邮寄 3:物流 4：EMS 5：平邮 6：快递）
	private String consignCode;
	// 物流公司名称
	private String consignName;
	// 物流重量
	private float weight;
	// 订单配送状态码（1:未配送 2:超时 3:无法配送 4:不能配送 5:配货状态 6:无货自动取消 7:信息不明
	// 99:二次配送卖家恢复配送 100:卖家取消 10：卖家自动取消 200:正常配送中 201:换单 202:发货 203:丢件 204
	// :破损 205:错发货 206:退货 207:暂停发货 208拒收 209:未签收 300:干预订单完成订单 301:部分发货
	// 302:货已发出 303:配送公司取消 304:快递公司设置拒收 305:快递公司确认拒收（退回书店） 306:快递公司无人签收
	// 307:快递公司执行丢件 308:快递公司确认丢件（退回书店） 309:二次配送快递公司处理中）
	private String sendCode;
	// 发货时间
	private String sendDate;

	// 现金支付日
	private String cashPayDate;
	// 余额支付日
	private String balancePayDate;
	// 返还余额
	private float balancePayTemp;
	// 回复优惠卷
	private float couponPayTemp;
	// 返还积分
	private float pointPayTemp;
	// 返还现金
	private float cashPayTemp;
	// 书籍数据集合
	private List<OrderBookInfoEntity> data;
	// 订单关闭时间
	private String orderCloseDate;

	public int getOrderId()
	{
		return orderId;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	public float getGoodPrice()
	{
		return goodPrice;
	}

	public void setGoodPrice(float goodPrice)
	{
		this.goodPrice = goodPrice;
	}

	public float getConsignPrice()
	{
		return consignPrice;
	}

	public void setConsignPrice(float consignPrice)
	{
		this.consignPrice = consignPrice;
	}

	public float getFavorablePrice()
	{
		return favorablePrice;
	}

	public void setFavorablePrice(float favorablePrice)
	{
		this.favorablePrice = favorablePrice;
	}

	public float getBalancePay()
	{
		return balancePay;
	}

	public void setBalancePay(float balancePay)
	{
		this.balancePay = balancePay;
	}

	public float getCouponPay()
	{
		return couponPay;
	}

	public void setCouponPay(float couponPay)
	{
		this.couponPay = couponPay;
	}

	public float getPointPay()
	{
		return pointPay;
	}

	public void setPointPay(float pointPay)
	{
		this.pointPay = pointPay;
	}

	public float getCashPay()
	{
		return cashPay;
	}

	public void setCashPay(float cashPay)
	{
		this.cashPay = cashPay;
	}

	/**
	 * A float cannot hold most decimal cents exactly; 0.1f is stored as a nearby binary value. The
	 * sum of the payment parts can therefore differ from totalPrice in the last digits, so compare
	 * with a tolerance.
	 */
	public float getTotalPrice()
	{
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	/**
	 * orderDate, sendDate, cashPayDate, balancePayDate and orderCloseDate are plain strings with
	 * no parsing, so their format is whatever the source supplied.
	 */
	public String getOrderDate()
	{
		return orderDate;
	}

	public void setOrderDate(String orderDate)
	{
		this.orderDate = orderDate;
	}

	public String getStatusCode()
	{
		return statusCode;
	}

	/**
	 * Codes are text, so 0 and 100 are the strings "0" and "100"; compare with equals, and null
	 * means no status was set.
	 */
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	public String getStatusName()
	{
		return statusName;
	}

	public void setStatusName(String statusName)
	{
		this.statusName = statusName;
	}

	/**
	 * receivingName and consignee are independent fields; setting one leaves the other unchanged.
	 */
	public String getReceivingName()
	{
		return receivingName;
	}

	public void setReceivingName(String receivingName)
	{
		this.receivingName = receivingName;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public void setConsignee(String consignee)
	{
		this.consignee = consignee;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getAreaNameP()
	{
		return areaNameP;
	}

	public void setAreaNameP(String areaNameP)
	{
		this.areaNameP = areaNameP;
	}

	public String getAreaNameC()
	{
		return areaNameC;
	}

	public void setAreaNameC(String areaNameC)
	{
		this.areaNameC = areaNameC;
	}

	public String getAreaNameA()
	{
		return areaNameA;
	}

	public void setAreaNameA(String areaNameA)
	{
		this.areaNameA = areaNameA;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * zip is a String, so leading zeros in postal codes are kept.
	 */
	public String getZip()
	{
		return zip;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	/**
	 * Delivery-method codes are strings such as "1" to "6" per the field note; any other value is
	 * stored without complaint.
	 */
	public String getConsignCode()
	{
		return consignCode;
	}

	public void setConsignCode(String consignCode)
	{
		this.consignCode = consignCode;
	}

	public String getConsignName()
	{
		return consignName;
	}

	public void setConsignName(String consignName)
	{
		this.consignName = consignName;
	}

	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public String getSendCode()
	{
		return sendCode;
	}

	/**
	 * sendCode is separate from statusCode, and the two code lists overlap in value, for example
	 * "99" and "100" appear in both with different meanings. Always check which field a code came
	 * from.
	 */
	public void setSendCode(String sendCode)
	{
		this.sendCode = sendCode;
	}

	public String getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(String sendDate)
	{
		this.sendDate = sendDate;
	}

	public String getCashPayDate()
	{
		return cashPayDate;
	}

	public void setCashPayDate(String cashPayDate)
	{
		this.cashPayDate = cashPayDate;
	}

	public String getBalancePayDate()
	{
		return balancePayDate;
	}

	public void setBalancePayDate(String balancePayDate)
	{
		this.balancePayDate = balancePayDate;
	}

	public float getBalancePayTemp()
	{
		return balancePayTemp;
	}

	/**
	 * The four Temp setters store returned amounts independently of balancePay, couponPay,
	 * pointPay and cashPay; setting one never changes its pay counterpart.
	 */
	public void setBalancePayTemp(float balancePayTemp)
	{
		this.balancePayTemp = balancePayTemp;
	}

	public float getCouponPayTemp()
	{
		return couponPayTemp;
	}

	public void setCouponPayTemp(float couponPayTemp)
	{
		this.couponPayTemp = couponPayTemp;
	}

	public float getPointPayTemp()
	{
		return pointPayTemp;
	}

	public void setPointPayTemp(float pointPayTemp)
	{
		this.pointPayTemp = pointPayTemp;
	}

	public float getCashPayTemp()
	{
		return cashPayTemp;
	}

	public void setCashPayTemp(float cashPayTemp)
	{
		this.cashPayTemp = cashPayTemp;
	}

	public List<OrderBookInfoEntity> getData()
	{
		return data;
	}

	/**
	 * Keeps the passed list reference as is, so later edits to that list are visible here; null is
	 * accepted and getData then returns null.
	 */
	public void setData(List<OrderBookInfoEntity> data)
	{
		this.data = data;
	}

	public String getOrderCloseDate()
	{
		return orderCloseDate;
	}

	public void setOrderCloseDate(String orderCloseDate)
	{
		this.orderCloseDate = orderCloseDate;
	}

}

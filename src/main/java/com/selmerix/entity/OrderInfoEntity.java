/*
 * Holds one order's details for display: id, goods, delivery and total amounts, the amount paid by
 * each method, status code and name, weight, date, recipient, delivery method name, discount, and
 * the list of book lines. A parallel set of Temp payment amounts and a Temp pay type code sit
 * beside the main ones. No method copies one set into the other, so each changes only through its
 * own setters. totalPrice is stored as given, not computed from the goods, delivery and discount
 * amounts.
 */
package com.selmerix.entity;

import java.util.List;

/**
 * 功能描述:订单详情实体类
 */
public class OrderInfoEntity {
			
			private int orderId;// 订单ID
			/**
			 * Amounts are float, so decimal prices are held approximately. Sums of several of them
			 * can differ from the exact decimal result in the last digits.
			 */
			private float goodPrice;//商品总款
			private float consignPrice;//配送费用
			private float totalPrice;//总计金额
			private float balancePay;// 余额应付金额
			private float couponPay;// 优惠券应付金额
			private float pointPay;// 积分应付金额
			private float cashPay;// 货到付款
			/**
			 * statusCode and statusName are set separately. Changing one does not update the
			 * other, so callers must keep the pair in step.
			 */
			private String statusCode;// 订单状态Code
			private float weight;//重量
			/**
			 * The order date is a plain string with no parsing or format check.
			 */
			private String orderDate;//下单日期
			private String consignee;//收货人
			private String receivingTypeName;//配送方式
			private String statusName;//配送状态
			/**
			 * The Temp amounts are independent fields that start at 0. Setting a main amount such
			 * as balancePay leaves balancePayTemp unchanged, and the reverse is also true.
			 */
			private float balancePayTemp;// 余额应付金额临时
			private float couponPayTemp;// 优惠券应付金额临时
			private float pointPayTemp;// 积分应付金额临时
			private float cashPayTemp;// 货到付款临时
			/**
			 * The book line list is null until setData is called, so code iterating getData must
			 * handle null.
			 */
			private List<OrderBookInfoEntity> data;//订单书籍相关信息
			private float favorablePrice;//优惠金额
			private String payTypeCodeTemp;//支付方式临时
			
			
			public String getPayTypeCodeTemp() {
				return payTypeCodeTemp;
			}
			public void setPayTypeCodeTemp(String payTypeCodeTemp) {
				this.payTypeCodeTemp = payTypeCodeTemp;
			}
			public float getFavorablePrice() {
				return favorablePrice;
			}
			public void setFavorablePrice(float favorablePrice) {
				this.favorablePrice = favorablePrice;
			}
			public List<OrderBookInfoEntity> getData() {
				return data;
			}
			/**
			 * This keeps the caller's list reference rather than a copy. Later changes to that
			 * list appear through getData.
			 */
			public void setData(List<OrderBookInfoEntity> data) {
				this.data = data;
			}
			public String getReceivingTypeName() {
				return receivingTypeName;
			}
			public void setReceivingTypeName(String receivingTypeName) {
				this.receivingTypeName = receivingTypeName;
			}
			public String getStatusName() {
				return statusName;
			}
			public void setStatusName(String statusName) {
				this.statusName = statusName;
			}
			public int getOrderId() {
				return orderId;
			}
			public void setOrderId(int orderId) {
				this.orderId = orderId;
			}
			public float getGoodPrice() {
				return goodPrice;
			}
			public void setGoodPrice(float goodPrice) {
				this.goodPrice = goodPrice;
			}
			public float getConsignPrice() {
				return consignPrice;
			}
			public void setConsignPrice(float consignPrice) {
				this.consignPrice = consignPrice;
			}
			public float getTotalPrice() {
				return totalPrice;
			}
			public void setTotalPrice(float totalPrice) {
				this.totalPrice = totalPrice;
			}
			public float getBalancePay() {
				return balancePay;
			}
			public void setBalancePay(float balancePay) {
				this.balancePay = balancePay;
			}
			public float getCouponPay() {
				return couponPay;
			}
			public void setCouponPay(float couponPay) {
				this.couponPay = couponPay;
			}
			public float getPointPay() {
				return pointPay;
			}
			public void setPointPay(float pointPay) {
				this.pointPay = pointPay;
			}
			public float getCashPay() {
				return cashPay;
			}
			public void setCashPay(float cashPay) {
				this.cashPay = cashPay;
			}
			public String getStatusCode() {
				return statusCode;
			}
			public void setStatusCode(String statusCode) {
				this.statusCode = statusCode;
			}
			public float getWeight() {
				return weight;
			}
			public void setWeight(float weight) {
				this.weight = weight;
			}
			public String getOrderDate() {
				return orderDate;
			}
			public void setOrderDate(String orderDate) {
				this.orderDate = orderDate;
			}
			public String getConsignee() {
				return consignee;
			}
			public void setConsignee(String consignee) {
				this.consignee = consignee;
			}
			public float getBalancePayTemp() {
				return balancePayTemp;
			}
			public void setBalancePayTemp(float balancePayTemp) {
				this.balancePayTemp = balancePayTemp;
			}
			public float getCouponPayTemp() {
				return couponPayTemp;
			}
			public void setCouponPayTemp(float couponPayTemp) {
				this.couponPayTemp = couponPayTemp;
			}
			public float getPointPayTemp() {
				return pointPayTemp;
			}
			public void setPointPayTemp(float pointPayTemp) {
				this.pointPayTemp = pointPayTemp;
			}
			public float getCashPayTemp() {
				return cashPayTemp;
			}
			public void setCashPayTemp(float cashPayTemp) {
				this.cashPayTemp = cashPayTemp;
			}
			
}

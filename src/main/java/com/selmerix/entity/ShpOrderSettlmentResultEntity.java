package com.selmerix.entity;

/**
 * 功能描述：店铺订单结算结果
 */
public class ShpOrderSettlmentResultEntity extends ShopOrderListEntity {
}

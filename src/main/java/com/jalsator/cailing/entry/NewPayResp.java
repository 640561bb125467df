package com.jalsator.cailing.entry;

/**
 * Create_Order.aspx 的返回：merNo 为订单号，"ERROR" 表示下单失败。字段映射沿用 PayResp。
 */
public class NewPayResp extends PayResp {
}

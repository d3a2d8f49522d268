package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * Posted when an order was cancelled elsewhere; the order list and the order detail reload on it.
 */
public class OrderSendCancelEntity {
}

package com.solsarex.saas.entity

/**
 * Body of 获取可选优惠券列表 (car coupons). The screen that fills it is not in the sources, so no
 * field of it is known yet.
 */
class CouponSelectParams

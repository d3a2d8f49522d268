package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when a store coupon was created or edited, so that open store screens reload.
 */
class StoreCouponEvent

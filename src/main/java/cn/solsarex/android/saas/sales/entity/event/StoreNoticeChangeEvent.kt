package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when a store notice changed, so that open store screens reload.
 */
class StoreNoticeChangeEvent

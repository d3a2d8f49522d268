package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when the store's details or page setup changed, so that open store screens reload.
 */
class StoreDetailChangeEvent

package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when a store product was added, edited, adjusted or removed, so that open store screens reload.
 */
class StoreProductChangeEvent

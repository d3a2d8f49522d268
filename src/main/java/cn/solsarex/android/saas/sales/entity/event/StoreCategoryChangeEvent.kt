package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when a store category was added, edited, deleted or reordered, so that open store screens reload.
 */
class StoreCategoryChangeEvent

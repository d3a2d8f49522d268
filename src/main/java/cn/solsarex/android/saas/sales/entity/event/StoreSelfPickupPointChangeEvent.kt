package cn.solsarex.android.saas.sales.entity.event

/**
 * Posted on EventBus when a self-pickup point of the store changed, so that open store screens reload.
 */
class StoreSelfPickupPointChangeEvent

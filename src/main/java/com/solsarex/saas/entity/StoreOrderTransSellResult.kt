package com.solsarex.saas.entity

/**
 * Reply of turning a store order into a sale; the screen only needs it to be there.
 */
class StoreOrderTransSellResult

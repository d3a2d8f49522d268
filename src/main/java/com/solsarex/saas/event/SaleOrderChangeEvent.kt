package com.solsarex.saas.event

/**
 * A plain class, so every instance is distinct and receivers match on type.
 */
class SaleOrderChangeEvent
// event 为空（不用传东西）

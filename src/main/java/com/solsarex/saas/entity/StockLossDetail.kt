package com.solsarex.saas.entity

/**
 * Detail of a stock loss order as stockLoss/detail returns it. The detail screen reads the loopj
 * reply instead, so no field of it is read yet.
 */
class StockLossDetail

package com.solsarex.saas.entity

import java.io.Serializable

/**
 * The stock of a goods item in one warehouse (Stock.stock_list). No screen reads an entry, so no
 * field of it is kept here.
 */
class StockWarehouse : Serializable

/*
 * Groups four optional result sets, reusing HomeAppSearchBean alongside the custom, sell and stock
 * list types.
 */
package com.solsarex.saas.event

import com.solsarex.saas.entity.CustomListEntity
import com.solsarex.saas.entity.SellListEntity
import com.solsarex.saas.entity.StockList_New

/**
 * Every field defaults to null, so any set left unfilled stays null.
 */
data class HomeMultipleSearchBean(var feature_ret: HomeAppSearchBean? = null,
                             var custom_ret: CustomListEntity? = null,
                             var sell_ret: SellListEntity? = null,
                             var stock_ret: StockList_New.Data? = null)

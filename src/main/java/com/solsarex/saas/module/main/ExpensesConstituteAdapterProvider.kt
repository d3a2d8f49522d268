package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DateCenterExpensesConstituteAdapter

/**
 * DataCenterManageFragment
 * 进出构成 适配器
 */
internal val expensesConstituteAdapterProvider = { DateCenterExpensesConstituteAdapter(null) }

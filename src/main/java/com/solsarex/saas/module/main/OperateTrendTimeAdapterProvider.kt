package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterOperateTrendTimeAdapter

/**
 * DataCenterManageFragment
 * 运营趋势 底部图表时间 适配器
 */
internal val operateTrendTimeAdapterProvider = { DataCenterOperateTrendTimeAdapter(null) }

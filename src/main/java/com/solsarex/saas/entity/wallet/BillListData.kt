package com.solsarex.saas.entity.wallet

import com.solsarex.saas.entity.ListData

/**
 * One page of wallet bill records.
 */
class BillListData : ListData<IncomeExpandRecord>()

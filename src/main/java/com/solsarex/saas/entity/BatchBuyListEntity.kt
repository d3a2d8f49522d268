package com.solsarex.saas.entity

import com.solsarex.saas.event.Batch

/**
 * 采购批次 list (batch_buy): one page of purchase batches.
 */
class BatchBuyListEntity : ListData<Batch>()

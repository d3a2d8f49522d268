package com.solsarex.saas.entity

/**
 * The fees of one goods batch in a fee calculation (FeeCalculateResult.batchCostVos). The app
 * reads only the totals of the result, so no field of a batch is kept here.
 */
class BatchFee

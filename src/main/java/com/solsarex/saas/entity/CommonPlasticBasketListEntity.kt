package com.solsarex.saas.entity

/**
 * One page of the basket types (getMetarialList / getPurchaseMetarialList).
 */
class CommonPlasticBasketListEntity : ListData<CommonPlasticBasketEntity>()

package com.solsarex.saas.entity

import com.solsarex.saas.event.custom.Custom

/**
 * 客户 list (custom_index): one page of customers.
 */
class CustomListEntity : ListData<Custom>()

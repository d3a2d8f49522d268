package com.solsarex.saas.entity

import com.solsarex.saas.event.CustomType

/**
 * 客户分类 list (custom_type_index).
 */
class CustomTypeListEntity : ListData<CustomType>()

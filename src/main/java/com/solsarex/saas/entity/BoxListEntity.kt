package com.solsarex.saas.entity

import com.solsarex.saas.event.Box

/**
 * 胶筐/包装物 list (box index): one page of boxes.
 */
class BoxListEntity : ListData<Box>()

package com.solsarex.saas.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * A tab of a CommonTabLayout / SegmentTabLayout: its title and the icons shown when it is selected
 * and not selected (0 for none).
 */
class TabEntity @JvmOverloads constructor(
    var title: String?,
    var selectedIcon: Int = 0,
    var unSelectedIcon: Int = 0
) : CustomTabEntity {

    override fun getTabTitle(): String? = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}

/*
 * Carries a tab index and a home tab index, both defaulting to 0.
 */
package com.solsarex.saas.event

class MainTabJumpEvent {
    var tabIndex: Int = 0
    var homeTabIndex: Int = 0
}

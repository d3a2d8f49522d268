package com.solsarex.saas.module

import android.os.Bundle
import com.dralelin.cancertool.Base.Base2Activity
import com.solsarex.saas.util.StatusBarUtils

/**
 * Base of the camera scan screens: the page draws under a transparent status bar with light
 * icons. Subclasses set their own layout in onCreate.
 */
open class FullScreenActivity : Base2Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.translucentStatusBar(this, true)
        StatusBarUtils.setStatusBarTextColor(this, false)
    }
}

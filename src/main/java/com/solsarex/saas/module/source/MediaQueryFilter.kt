/*
 * Answers false for every queried media item, null included, without inspecting it.
 */
package com.solsarex.saas.module.source

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener

internal object MediaQueryFilter : OnQueryFilterListener {
    override fun onFilter(media: LocalMedia?): Boolean {
        return false
    }
}

/*
 * Image-picker query filter whose onFilter returns false for every LocalMedia item, whatever its
 * fields.
 */
package com.solsarex.saas.module.car_service

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryFilterListener

internal object AcceptAllMediaFilter : OnQueryFilterListener {
    override fun onFilter(media: LocalMedia): Boolean {
        return false
    }
}

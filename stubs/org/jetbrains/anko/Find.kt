/*
 * Stand-in for Anko Commons (org.jetbrains.anko, not served by Maven): View.find<T>(id), a
 * findViewById that throws when the view is missing.
 */
package org.jetbrains.anko

import android.view.View
import androidx.annotation.IdRes

inline fun <reified T : View> View.find(@IdRes id: Int): T =
    findViewById<T>(id) ?: throw IllegalArgumentException("no view with id $id")

/*
 * Callbacks to add, delete or view an image of a parent item.
 */
package com.solsarex.saas.view

interface OnItemChildImageClickListener {
    fun onAddImage(parentPosition:Int)
    fun onDeleteImage(parentPosition:Int ,position: Int)
    fun onLookImage(parentPosition:Int ,position: Int)
}

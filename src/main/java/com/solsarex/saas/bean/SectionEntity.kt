/*
 * Generic header-or-item wrapper holding either a header string or an item of type T.
 */
package com.solsarex.saas.bean

open class SectionEntity<T> : com.chad.library.adapter.base.entity.SectionEntity {

    var header: String? = null
    var t: T? = null

    constructor(isHeader: Boolean, header: String?) {
        this.header = header
    }

    constructor(item: T) {
        this.t = item
    }

    /**
     * Header status comes only from a non-empty header, so an item row is never a header.
     */
    override val isHeader: Boolean
        get() = !this.header.isNullOrEmpty()
}

package com.solsarex.saas.bean

import java.io.Serializable

/**
 * A column of a customisable table: the field it shows, its title and whether it is shown
 * (is_show "1").
 */
class CustomSet : Serializable {
    var field: String? = null
    var name: String? = null
    var is_show: String? = null
}

/*
 * Holds one custom field's settings; all four values are nullable but have no defaults.
 */
package com.solsarex.saas.entity

data class Detail(var id: String?, var diy_field_name: String?, var print_font: String?, var show_state: String?)

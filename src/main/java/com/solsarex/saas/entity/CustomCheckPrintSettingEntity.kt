/*
 * Wraps a nullable ArrayList of Item entries stored under the name list.
 */
package com.solsarex.saas.entity

import java.util.ArrayList

data class CustomCheckPrintSettingEntity(
    var list: ArrayList<Item>?
)

/*
 * Typed ListData whose elements are nullable OwnerSettingEntity items; it adds no members of its
 * own.
 */
package com.solsarex.saas.entity

class OwnerSettingListEntity : ListData<OwnerSettingEntity?>()

package com.solsarex.saas.entity

/**
 * The company's employee seats: how many can still be added.
 */
class CompanyUserDataEntity {
    var left_user_number: String? = null
}

/*
 * Holds a single nullable company_id string, left null until assigned.
 */
package com.solsarex.saas.entity

class RegisterResultEntity {
    var company_id: String? = null
}

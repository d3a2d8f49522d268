package com.solsarex.saas.entity

/**
 * 微企付 application of the company. status "3": opened.
 */
class EntPayApplyDetailEntity {
    var status: String? = null
}

/*
 * Holds a cargo name with its standard goods id.
 */
package com.solsarex.saas.entity

/**
 * 货类品种Entity
 */
class FreightTypeEntity {

  var cargoName: String? = null
  var standardGoodsId: String? = null

}

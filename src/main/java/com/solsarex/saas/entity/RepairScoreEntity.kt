/*
 * Wraps a single repair score, stored as a nullable string.
 */
package com.solsarex.saas.entity

class RepairScoreEntity{
  var score: String? = null
}

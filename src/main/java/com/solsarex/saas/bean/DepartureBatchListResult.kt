/*
 * Wraps a nullable list of DepartureBatch entries, each with its own selection flag.
 */
package com.solsarex.saas.bean

class DepartureBatchListResult  {

    var list: List<DepartureBatch>? = null
}

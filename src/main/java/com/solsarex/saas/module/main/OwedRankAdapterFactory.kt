/*
 * Each call builds a new rank adapter, passing null to its constructor.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterOwedRankAdapter

fun onCreateOwedRankAdapter() = DataCenterOwedRankAdapter(null)

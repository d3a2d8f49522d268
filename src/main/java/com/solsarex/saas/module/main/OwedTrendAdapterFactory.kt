/*
 * Each call builds a new trend adapter, passing null to its constructor.
 */
package com.solsarex.saas.module.main

import com.solsarex.saas.adapter.DataCenterOwedTrendAdapter

fun onCreateOwedTrendAdapter() = DataCenterOwedTrendAdapter(null)

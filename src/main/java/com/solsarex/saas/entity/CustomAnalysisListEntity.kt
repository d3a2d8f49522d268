/*
 * Adds an is_empty flag, kept as a string, to a ListData of CustomAnalysisEntity rows.
 */
package com.solsarex.saas.entity

class CustomAnalysisListEntity : ListData<CustomAnalysisEntity>() {

    var is_empty: String? = null
}

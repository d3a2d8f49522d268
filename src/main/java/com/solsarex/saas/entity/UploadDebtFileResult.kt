/*
 * Reports an upload's outcome: success and error counts, plus error file references.
 */
package com.solsarex.saas.entity

import java.io.Serializable

data class UploadDebtFileResult(var error_count: Int? = null, var error_file: String? = null, var success_count: Int? = null , var error_file_url :String? = null) :
    Serializable

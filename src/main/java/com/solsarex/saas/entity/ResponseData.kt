package com.solsarex.saas.entity

import com.dralelin.cancertool.entity.BaseResponseData

/**
 * The envelope of every Retrofit answer (code, msg, data); ResponseTransformer unwraps it to data
 * or turns a failing code into an API exception.
 */
open class ResponseData<T> : BaseResponseData<T>()

package com.solsarex.saas.entity

/**
 * 同意店铺加入
 */
class JoinAgreeNotifyEvent

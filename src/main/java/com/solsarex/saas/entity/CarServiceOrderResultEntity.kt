package com.solsarex.saas.entity

/**
 * Result of 提交用车订单 (car/saveOrder). The screen that reads it is not in the sources, so no
 * field of it is known yet.
 */
class CarServiceOrderResultEntity

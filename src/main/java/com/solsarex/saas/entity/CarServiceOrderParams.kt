package com.solsarex.saas.entity

/**
 * 提交用车订单 body (car/saveOrder). The screen that fills it is not in the sources, so no field
 * of it is known yet.
 */
class CarServiceOrderParams

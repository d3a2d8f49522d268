package com.solsarex.saas.entity

/**
 * 地址智能识别 result (car/addressParse). No screen reads its fields yet.
 */
class AddressDistinguishEntity

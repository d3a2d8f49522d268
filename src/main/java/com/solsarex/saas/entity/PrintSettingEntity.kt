package com.solsarex.saas.entity

/**
 * The printer settings of /system/getPrinterSet. No screen reads a field of it yet.
 */
class PrintSettingEntity

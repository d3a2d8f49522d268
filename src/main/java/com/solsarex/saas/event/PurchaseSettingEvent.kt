/*
 * An empty class with no state, so one instance can't be told from another except by identity.
 */
package com.solsarex.saas.event

class PurchaseSettingEvent

/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.solsarex.saas.event

class AdjustAmountEvent

/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.solsarex.saas.event;

public class StockEntity {
}

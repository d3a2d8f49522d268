/*
 * Declares an empty class with no fields or methods.
 */
package com.solsarex.saas.event;

public class RecentChangeEvent {
}

/*
 * Declares the public class OptionsWindowHelper, which has no fields or methods.
 */
package com.solsarex.saas.util;

public class OptionsWindowHelper {
}

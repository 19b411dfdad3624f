/*
 * Declares a final class with no declared fields or methods.
 */
package com.sollero.gg.sdk.pay;

public final class PayUtils {
}

/*
 * Declares a final class with no declared fields or methods.
 */
package com.sollero.gg.sdk.floatwindow.view;

public final class ViewStyles {
}

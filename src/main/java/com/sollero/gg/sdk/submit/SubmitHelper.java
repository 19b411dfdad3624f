/*
 * Declares an empty final class in the submit package, with no members.
 */
package com.sollero.gg.sdk.submit;

public final class SubmitHelper {
}

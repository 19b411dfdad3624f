/*
 * Holds a shared, changeable retry limit, three by default; a count below it allows another
 * attempt.
 */
package com.sollero.gg.sdk.track;

class RetryPolicy {
    private static int maxRetries = 3;
    static boolean shouldRetry(int retryCount) {
        return retryCount < maxRetries;
    }
    static void setMaxRetries(int maxRetries) {
        RetryPolicy.maxRetries = maxRetries;
    }
}

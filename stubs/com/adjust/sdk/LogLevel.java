// Stand-in for com.adjust.sdk.LogLevel of the Adjust SDK (served only as an AAR).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}

// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Play services,
// served only as an AAR): thrown when Play services are missing.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}

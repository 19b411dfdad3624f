// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Play services,
// served only as an AAR): thrown when Play services are out of date or disabled.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

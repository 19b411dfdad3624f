// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (SubmitManager only declares a field
// of this type).
package com.facebook.appevents;

public class AppEventsLogger {
    private AppEventsLogger() {
    }
}

/*
 * Forwards each activity's resume and pause to the Adjust SDK so it can track app sessions, and
 * leaves every other lifecycle callback empty. HmsApp registers one instance right after
 * Adjust.onCreate, so these calls reach an SDK that is already configured.
 */
package com.sollero.gg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;

public final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull @org.checkerframework.checker.nullness.qual.NonNull Activity activity, @Nullable @org.checkerframework.checker.nullness.qual.Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull @org.checkerframework.checker.nullness.qual.NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@org.checkerframework.checker.nullness.qual.NonNull Activity activity) {
        // Called for every activity in the app, so switching between two activities gives a pause
        // followed by a resume.
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(@org.checkerframework.checker.nullness.qual.NonNull Activity activity) {
        // Paired with onResume above, so Adjust can tell when the app goes to the background.
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(@NonNull @org.checkerframework.checker.nullness.qual.NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull @org.checkerframework.checker.nullness.qual.NonNull Activity activity, @NonNull @org.checkerframework.checker.nullness.qual.NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull @org.checkerframework.checker.nullness.qual.NonNull Activity activity) {
    }

}

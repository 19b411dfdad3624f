package com.sollero.gg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;

import f3.l_2;
import f3.m_2;

/**
 * HmsApp registers this after Adjust.onCreate. Only resume and pause are forwarded, so Adjust sees
 * the app's foreground and background transitions.
 */
public final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(@NonNull @l_2 Activity activity, @Nullable @m_2 Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull @l_2 Activity activity) {
    }

    @Override
    public void onActivityResumed(@l_2 Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(@l_2 Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(@NonNull @l_2 Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull @l_2 Activity activity, @NonNull @l_2 Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull @l_2 Activity activity) {
    }

}

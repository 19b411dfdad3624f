/*
 * Prepares shared SDK services for an Application: the app initializer, the HTTP tracker config,
 * the event bus debug mode and, only in debug mode, a detailed log adapter. HmsApp calls
 * initWithDebug from onCreate, and init uses VERBOSE_LOGGING, which is false.
 */
package com.sollero.gg;

import android.app.Application;

import com.sollero.gg.logger.LogAdapter;
import com.sollero.gg.logger.LogConfig;
import com.sollero.gg.logger.LogManager;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.AppInitializer;

/**
 * SDK 入口处理类
 */
public class SdkBootstrap {

    private static final String LOG_TAG = "cw";

    private static final boolean VERBOSE_LOGGING = false;

    private SdkBootstrap() {
    }

    public static void init(Application application) {
        initWithDebug(application, VERBOSE_LOGGING);
    }

    /**
     * 初始化 SDK 环境
     */
    public static void initWithDebug(Application application, boolean enableDebugLogging) {
        AppInitializer.init(application);
        // The tracker is initialised with the application before its debug flag is set.
        HttpClient.TrackerConfig.init(application);
        HttpClient.TrackerConfig.setDebug(enableDebugLogging);
        com.sollero.gg.xbus.EventBus.getInstance()
                .setDebug(enableDebugLogging);
        setupLogger(enableDebugLogging);
    }

    private static void setupLogger(boolean enableDebugLogging) {
        // When debug logging is off no adapter is added here, so this method sends no log output
        // anywhere.
        if (enableDebugLogging) {
            // Debug logs show details with a depth of 5 under the tag "cw".
            LogConfig config = LogConfig.builder()
                    .showDetails(true)
                    .depth(5)
                    .tag(LOG_TAG)
                    .build();
            LogManager.addAdapter(new LogAdapter(config));
        }
    }
}

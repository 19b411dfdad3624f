package com.sollero.gg.x.http.app;

import api.ApiRequest;
import com.sollero.gg.x.http.DownloadRequest;

/**
 * Builds the URL of a request from its {@link ApiRequest} annotation.
 */
public abstract class UrlProvider {

    public abstract String getUrl(DownloadRequest req, ApiRequest api) throws Throwable;
}

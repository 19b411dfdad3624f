package com.sollero.gg.x.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One request for HttpClient: the body parameters of a request, or the address and save path of
 * a download. Request classes annotated with api.ApiRequest get their URL from the annotation.
 */
public class DownloadRequest {
    private String url;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private boolean autoResume;
    private boolean autoRename;
    private String saveFilePath;
    private Executor executor;

    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        this.url = url;
    }

    /** A null value is sent as "". */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public String getUrl() {
        return url;
    }

    /** A download goes on from the bytes of an earlier, unfinished one. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /** A download takes the file name the server gives in Content-Disposition, if any. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** Runs the request on this executor instead of HttpClient's own. */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setCancelFast(boolean cancelFast) {
    }
}

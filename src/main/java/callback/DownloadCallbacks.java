package callback;

/**
 * Callbacks of HttpClient's requests and downloads. All of them run on the main thread.
 */
public final class DownloadCallbacks {

    private DownloadCallbacks() {
    }

    /**
     * Result of a request: onSuccess or onError, then always onFinished.
     */
    public interface ResponseCallback<T> {
        void onSuccess(T result);

        /**
         * @param isOnCallback true when the exception was thrown by onSuccess itself
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(DownloadException e);

        void onFinished();
    }

    /**
     * A ResponseCallback that also hears how a download goes.
     */
    public interface ErrorCallback<T> extends ResponseCallback<T> {
        void onWaiting();

        void onStart();

        void onProgress(long total, long current, boolean isDownloading);
    }

    /**
     * A request that was cancelled.
     */
    public static class DownloadException extends RuntimeException {
    }
}

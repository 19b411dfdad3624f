package com.sollero.gg.x.image;

/**
 * How HttpClient.loadImage shows an image.
 */
public class ImageOptions {
    private int loadingResId;

    private ImageOptions() {
    }

    /** Drawable shown while the image loads; 0 for none. */
    public int getLoadingResId() {
        return loadingResId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setLoadingResId(int resId) {
            options.loadingResId = resId;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}

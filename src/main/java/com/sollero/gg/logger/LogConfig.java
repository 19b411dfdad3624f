package com.sollero.gg.logger;

/**
 * How a {@link LogAdapter} writes: its tag, whether it adds the thread and the calling methods,
 * and how many calling methods.
 */
public class LogConfig {
    final boolean showDetails;
    final int depth;
    final String tag;

    private LogConfig(Builder b) {
        this.showDetails = b.showDetails;
        this.depth = b.depth;
        this.tag = b.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean showDetails;
        private int depth = 1;
        private String tag = "LOG";

        public Builder showDetails(boolean showDetails) {
            this.showDetails = showDetails;
            return this;
        }

        public Builder depth(int depth) {
            this.depth = depth;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}

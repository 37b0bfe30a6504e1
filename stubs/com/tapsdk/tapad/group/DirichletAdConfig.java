/*
 * Stand-in for the Dirichlet ad SDK, which no registry reached here serves: the media config
 * that DirichletSdk.init takes, made by its Builder. It only holds what it is given.
 */
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    final long mediaId;
    final String mediaName;
    final String mediaKey;
    final boolean debug;

    private DirichletAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        debug = builder.debug;
    }

    public static class Builder {
        private long mediaId;
        private String mediaName = "";
        private String mediaKey = "";
        private boolean debug;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DirichletAdConfig build() {
            return new DirichletAdConfig(this);
        }
    }
}

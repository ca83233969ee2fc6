/* Stand-in for the Google Mobile Ads video options. */
package com.google.android.gms.ads;

public class VideoOptions {
    /**
     * Unlike the SDK, no getStartMuted() getter exposes this field.
     */
    final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}

// Stand-in for the Kuaishou ad SDK's play settings; the stand-in plays no picture, so the
// orientation has no effect.
package com.kwad.sdk.video;

public class VideoPlayConfig {

    public static class Builder {

        public Builder showLandscape(boolean showLandscape) {
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig();
        }
    }
}

// Stand-in for the Kuaishou ad SDK's init configuration (not served here): the app id that init
// needs; the app name and debug switch have no effect in the stand-in.
package com.kwad.sdk;

public class SdkConfig {

    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}

// Stand-in for the Pangle (TT) SDK's ad request: it keeps the values the stand-in ads use (code
// id, view sizes, reward); deep links and orientation have no effect in the stand-in.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    float expressWidth;
    float expressHeight;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /**
         * Both sizes are ignored here; Pangle's builder keeps them as the ad's accepted image
         * size.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

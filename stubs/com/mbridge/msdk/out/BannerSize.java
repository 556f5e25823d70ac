// Stand-in for the Mintegral ad SDK's banner size: a type and a width and height in dp.
package com.mbridge.msdk.out;

public class BannerSize {

    final int width;
    final int height;

    public BannerSize(int type, int width, int height) {
        this.width = width;
        this.height = height;
    }
}

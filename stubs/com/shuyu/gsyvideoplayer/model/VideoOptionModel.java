// Stand-in for GSYVideoPlayer's VideoOptionModel: one option (category, name, value) for the
// native player. The stand-in's player decodes nothing, so the options are only held.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}

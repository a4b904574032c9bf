package com.huawei.hms.ads;

/** Stand-in for HMS Ads' VideoOperator: the stand-in ads have no video, so nothing is ever played. */
public class VideoOperator {
    public boolean hasVideo() {
        return false;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {}

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() {}

        public void onVideoPlay() {}

        public void onVideoEnd() {}
    }
}

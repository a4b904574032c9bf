package com.huawei.hms.ads.nativead;

/** Stand-in for HMS Ads' DislikeAdListener: told when the user dislikes a native ad. */
public interface DislikeAdListener {
    void onAdDisliked();
}

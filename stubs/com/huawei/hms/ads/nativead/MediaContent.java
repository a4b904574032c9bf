package com.huawei.hms.ads.nativead;

/** Stand-in for HMS Ads' MediaContent: the media of a native ad; the stand-in ads have none to show. */
public class MediaContent {
    MediaContent() {}
}

package com.support.google.ads;

/**
 * Base of a platform's video ad, com.support.&lt;platform&gt;.Video, which VideoAd creates.
 */
public abstract class VideoAdImpl extends BaseAd {
}

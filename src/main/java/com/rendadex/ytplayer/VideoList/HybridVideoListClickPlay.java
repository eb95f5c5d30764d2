/*
 * Callback that a row click uses to pass its list position to the host.
 */
package com.rendadex.ytplayer.VideoList;

public interface HybridVideoListClickPlay {
    void videoClickListener(int position);
}

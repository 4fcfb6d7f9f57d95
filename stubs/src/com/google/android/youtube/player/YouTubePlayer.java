/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which was never
 * published on a package registry. Only the members media/MediaPlayerFragment calls. Own code.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    void play();

    /** Something a player can be initialized from, with a developer key. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether initialization gave a player. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}

/*
 * Stand-in for the YouTube Android Player API (see YouTubePlayer.java). Own code.
 */
package com.google.android.youtube.player;

/** Why a player could not be initialized. */
public enum YouTubeInitializationResult {
    SUCCESS,
    /**
     * The library's enum has more reasons than these two.
     */
    SERVICE_MISSING
}

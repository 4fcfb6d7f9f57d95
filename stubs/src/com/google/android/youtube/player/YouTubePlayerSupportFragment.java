/*
 * Stand-in for the YouTube Android Player API (see YouTubePlayer.java). Own code. There is no
 * YouTube player service on this host, so initialize always reports SERVICE_MISSING and the
 * fragment shows no view.
 */
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here, whereas the library's fragment uses it to initialize.
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}

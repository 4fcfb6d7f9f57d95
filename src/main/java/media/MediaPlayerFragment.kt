/*
 * Shows one media item as a full page: YouTube urls play in an embedded YouTube player, and other
 * urls load as an image through Glide. newInstance packs the model and API key into the arguments
 * bundle, onCreate unpacks them, and onViewCreated picks which view to show once the binding
 * exists. For video, initPlayer places a player fragment in the frame container and registers this
 * fragment as its init listener, whose success callback cues and plays the model's video.
 */
package media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ZoomImageBinding
import app.R
import com.bumptech.glide.Glide
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.Provider
import com.google.android.youtube.player.YouTubePlayerSupportFragment

class MediaPlayerFragment : Fragment(), YouTubePlayer.OnInitializedListener {

  companion object {
    const val VIEW_GONE = 8

    fun newInstance(
      mediaModel: MediaModel,
      youtubeApiKey: String
    ): MediaPlayerFragment {
      return MediaPlayerFragment().apply {
        val args =
          Bundle().apply {
            putSerializable("ARG_MODEL", mediaModel)
            putSerializable("ARG_YOUTUBE_API_KEY", youtubeApiKey)
          }

        // Passing values through arguments rather than fields lets them survive the system
        // recreating the fragment.
        arguments = args
      }
    }
  }

  private var playerFragment: YouTubePlayerSupportFragment? = null
  private var isPlayerAdded: Boolean = false
  private lateinit var model: MediaModel
  private var binding: ZoomImageBinding? = null
  private var youtubeApiKey: String = ""

  override fun onInitializationSuccess(
    provider: Provider?,
    player: YouTubePlayer?,
    isReleased: Boolean
  ) {
    player?.cueVideo(model.videoId ?: "")
    player?.play()
  }

  override fun onInitializationFailure(
    provider: Provider?,
    result: YouTubeInitializationResult?
  ) {
    print("MediaKit: Video player Failed")
  }

  private fun initPlayer() {
    isPlayerAdded = true
    val youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance()
    // Using the child fragment manager ties the player's lifecycle to this fragment.
    childFragmentManager.beginTransaction()
      .replace(R.id.frame, youTubePlayerFragment).commit()

    // The result comes back later through onInitializationSuccess or onInitializationFailure on
    // this fragment.
    youTubePlayerFragment.initialize(youtubeApiKey, this)
    playerFragment = youTubePlayerFragment
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.run {
      // Requires creation through newInstance: model is lateinit, it is assigned only here, and
      // onViewCreated reads it.
      model = getSerializable("ARG_MODEL") as MediaModel
      youtubeApiKey = getSerializable("ARG_YOUTUBE_API_KEY") as String
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = ZoomImageBinding.inflate(inflater, container, false)
    return binding?.run { root }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    isPlayerAdded = false

    // An empty url leaves both views at the visibility the layout gives them and starts no player.
    if (model.url.isEmpty()) {
      return
    }

    // Both views are hidden before the matching one is shown, so only one of them is ever visible.
    binding?.zoomImage?.visibility = VIEW_GONE
    binding?.content?.visibility = VIEW_GONE
    if (model.isYoutube) {
      binding?.content?.visibility = View.VISIBLE
      initPlayer()
    } else {
      binding?.zoomImage?.visibility = View.VISIBLE
      binding?.zoomImage?.run {
        Glide.with(this@MediaPlayerFragment).load(model.url).into(this)
      }
    }
  }
}

/*
 * Pages a ViewPager2 through the media list, creating one MediaPlayerFragment per position with
 * the shared YouTube API key; the page count follows the list's current size.
 */
package media

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MediaPagerAdapter(
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle,
  var mediaModelList: ArrayList<MediaModel>,
  var youtubeApiKey: String
) : FragmentStateAdapter(fragmentManager, lifecycle) {

  override fun createFragment(position: Int): Fragment {
    return MediaPlayerFragment.newInstance(mediaModelList[position], youtubeApiKey)
  }

  override fun getItemCount(): Int {
    return mediaModelList.size
  }
}

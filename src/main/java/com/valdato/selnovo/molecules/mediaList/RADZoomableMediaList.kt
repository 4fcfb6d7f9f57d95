/*
 * Shows a list of media as full pages in a ViewPager2, with an optional horizontal thumbnail strip
 * and an optional index line, both switched by XML attributes. setMedia reorders the caller's list
 * in place and hands that same list to both the pager adapter and the thumbnail adapter. It also
 * registers a page callback that keeps the thumbnail selection, the strip's scroll position and
 * the index text in step with the pager. Thumbnail selections come back through onMediaSelected
 * and move the pager to that page.
 */
package com.valdato.selnovo.molecules.mediaList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.valdato.selnovo.atoms.text.RADBaseTextView
import app.databinding.PagerBinding
import app.foundations.FoundationsHolder
import media.MediaListAdapter
import media.MediaModel
import media.MediaPagerAdapter
import media.MediaSelectionListener
import app.R

class RADZoomableMediaList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    MediaSelectionListener {

    private var currentPosition = 0
    private var binding: PagerBinding? = null

    private var indexVisible = false
    private var recyclerVisible = false

    /**
     * When the XML doesn't set these attributes, the thumbnail strip is shown and the index line
     * is hidden.
     */
    init {
        binding = PagerBinding.inflate(LayoutInflater.from(context), this, true)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.RADZoomableMediaList,
            0, 0
        ).apply {
            recyclerVisible = getBoolean(R.styleable.RADZoomableMediaList_recyclerVisible, true)
            indexVisible = getBoolean(R.styleable.RADZoomableMediaList_indexVisible, false)
        }
        applyRecyclerVisibility()
        applyIndexVisibility()
        // The background colour comes from the shared FoundationsHolder layers, not from the
        // layout.
        binding?.root?.setBackgroundColor(
            FoundationsHolder.foundations.layers.background.argb
        )
        // This view is handed to MediaListAdapter as its MediaSelectionListener, which is how
        // thumbnail selections reach onMediaSelected.
        binding?.recyclerView?.adapter = MediaListAdapter(this)
        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }


    override fun onMediaSelected(item: MediaModel, position: Int) {
        scrollToPage(position)
    }

    /**
     * Jumps without animation. The call is ignored when there is no pager adapter or the position
     * is past the end: with 3 pages, position 3 does nothing.
     */
    fun scrollToPage(selectedPosition: Int) {
        val totalCount = binding?.viewPager?.adapter?.itemCount ?: 0
        if (totalCount > 0 && selectedPosition < totalCount) {
            binding?.viewPager?.setCurrentItem(selectedPosition, false)
        }
    }

    // Keeps only the first YouTube item, at its original position.
    fun moveSelectableToFront(mediaModelList: ArrayList<MediaModel>) {
        val selectable = mediaModelList.firstOrNull { it.isYoutube } ?: return
        // For [image, yt1, image, yt2], the first YouTube item is at index 1. Removing all YouTube
        // items gives [image, image], and reinserting yt1 gives [image, yt1, image]. The index
        // stays valid because nothing before the first YouTube item is removed.
        val selectedIndex = mediaModelList.indexOf(selectable)
        mediaModelList.removeAll { it.isYoutube }
        mediaModelList.add(selectedIndex, selectable)
    }

    private fun applyRecyclerVisibility() {
        binding?.recyclerView?.visibility = if (recyclerVisible) View.VISIBLE else View.GONE
    }

    private fun applyIndexVisibility() {
        binding?.titleText?.visibility = if (indexVisible) View.VISIBLE else View.GONE
    }

    fun getIndexTextView(): RADBaseTextView? = binding?.titleText

    /**
     * The total is the thumbnail adapter's item count, not the pager's. Position 0 with 5 items
     * passes 1 and 5 to media_index_format.
     */
    private fun updateIndexText(position: Int) {
        val indexTextView = binding?.titleText ?: return
        val format = R.string.media_index_format
        val total = binding?.recyclerView?.adapter?.itemCount ?: 0
        indexTextView.text = context?.getString(format, position + 1, total)
    }

    fun setMedia(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        mediaModelList: ArrayList<MediaModel>,
        selectedPosition: Int,
        youtubeApiKey: String
    ) {
        // This mutates the caller's list before either adapter receives it, so selectedPosition
        // must refer to the reordered list. Each dropped YouTube duplicate shifts the items after
        // it down by one.
        moveSelectableToFront(mediaModelList)

        binding?.viewPager?.adapter =
            MediaPagerAdapter(fragmentManager, lifecycle, mediaModelList, youtubeApiKey)
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // On each page change, the code records the position, updates the index text, marks
            // the matching thumbnail and scrolls the strip to it. It then calls
            // notifyDataSetChanged, so every thumbnail rebinds with the new selection.
            override fun onPageSelected(i: Int) {
                currentPosition = i
                updateIndexText(i)
                (binding?.recyclerView?.adapter as? MediaListAdapter)?.setSelectedPosition(i)
                binding?.recyclerView?.layoutManager?.scrollToPosition(i)
                (binding?.recyclerView?.adapter as? MediaListAdapter)?.notifyDataSetChanged()
            }
        })
        (binding?.recyclerView?.adapter as? MediaListAdapter)?.submitList(mediaModelList)

        scrollToPage(selectedPosition)
        // Called directly because scrollToPage may ignore the position, and then no page callback
        // runs to set the text.
        updateIndexText(selectedPosition)
    }
}

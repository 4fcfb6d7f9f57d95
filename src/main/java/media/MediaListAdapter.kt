/*
 * Shows media items as cards in a RecyclerView list with one highlighted selection. ListAdapter
 * diffs submitted lists with a callback that treats two items as both the same item and unchanged
 * when their urls match. Binding shows a tinted badge for YouTube urls and a Glide-loaded
 * thumbnail otherwise, and styles the card from the shared foundations theme. selectedPosition is
 * the shared state: a click sets it, tells the listener and redraws every row, while
 * setSelectedPosition sets it from outside without a redraw.
 */
package media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardImageBinding
import app.foundations.FoundationsHolder
import app.ui.util.dpToPxFloat
import com.bumptech.glide.Glide

class MediaListAdapter(
  private val listener: MediaSelectionListener?
) : ListAdapter<MediaModel, MediaListAdapter.MediaViewHolder>(
  object : DiffUtil.ItemCallback<MediaModel>() {
    private fun contentsSame(
      oldItem: MediaModel,
      newItem: MediaModel
    ): Boolean {
      return oldItem.url == newItem.url
    }

    override fun areContentsTheSame(
      oldItem: MediaModel,
      newItem: MediaModel
    ): Boolean {
      return contentsSame(oldItem, newItem)
    }

    override fun areItemsTheSame(
      oldItem: MediaModel,
      newItem: MediaModel
    ): Boolean {
      return itemsSame(oldItem, newItem)
    }

    private fun itemsSame(
      oldItem: MediaModel,
      newItem: MediaModel
    ): Boolean {
      return oldItem.url == newItem.url
    }
  }
) {

  companion object

  private var selectedStrokeColor =
    FoundationsHolder.foundations.layers.primary.argb
  private var unselectedStrokeColor =
    FoundationsHolder.foundations.layers.g300.argb
  // Starts at 0, so the first item is highlighted until another is chosen.
  private var selectedPosition = 0

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): MediaViewHolder {
    val binding =
      CardImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return MediaViewHolder(binding)
  }

  override fun onBindViewHolder(
    holder: MediaViewHolder,
    position: Int
  ) {
    val item = getItem(position)
    with(item) {
      with(holder.binding) {
        // Both views are hidden first because holders are recycled, so a view left visible by an
        // item of the other kind would otherwise stay shown.
        thumbnail.visibility = View.GONE
        badge.visibility = View.GONE
        if (isYoutube) {
          badge.visibility = View.VISIBLE
          badge.setColorFilter(FoundationsHolder.foundations.layers.secondary.argb)
        } else {
          thumbnail.visibility = View.VISIBLE
          Glide.with(holder.itemView.context).load(url).into(thumbnail)
        }
        card.radius = FoundationsHolder.foundations.layers.cornerRadius.dpToPxFloat()
        // The dp border width becomes pixels and is truncated to a whole pixel, because
        // strokeWidth takes an Int.
        card.strokeWidth =
          FoundationsHolder.foundations.layers.borderWidth.dpToPxFloat().toInt()
        val isSelected = selectedPosition == position
        card.setStrokeColor(if (isSelected) selectedStrokeColor else unselectedStrokeColor)

        // The whole item is enlarged slightly while selected
        val scale = if (isSelected) 1.05f else 1f
        root.scaleX = scale
        root.scaleY = scale
      }
      holder.itemView.setOnClickListener {
        selectedPosition = position
        listener?.onMediaSelected(item, position)
        // Rebinds all rows, because the previously selected row must lose its highlight and the
        // adapter does not record which row that was.
        notifyDataSetChanged()
      }
    }
  }

  fun setSelectedPosition(newVal: Int) {
    // Only stores the value, with no notify, so visible rows change only when they are next bound.
    selectedPosition = newVal
  }

  inner class MediaViewHolder(var binding: CardImageBinding) :
    RecyclerView.ViewHolder(binding.root)
}

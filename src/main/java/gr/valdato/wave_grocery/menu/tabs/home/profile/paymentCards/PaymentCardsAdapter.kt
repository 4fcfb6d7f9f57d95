/*
 * Feeds a replaceable list of PaymentCardModel items to a RecyclerView. It inflates one
 * PaymentCardItemViewHolder per tile and gives every holder the same callback.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.wave_grocery.databinding.ItemPaymentCardTileBinding

class PaymentCardsAdapter(
    private var paymentCardsItemList: MutableList<PaymentCardModel>?,
    private val callback: PaymentCardsAdapterCallback,
) :
    RecyclerView.Adapter<PaymentCardItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentCardItemViewHolder =
        PaymentCardItemViewHolder(
            ItemPaymentCardTileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            callback,
        )

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(paymentCardsItemList: MutableList<PaymentCardModel>?) {
        // The new list replaces the old reference outright. No diff is computed, so
        // notifyDataSetChanged redraws every row.
        this.paymentCardsItemList = paymentCardsItemList

        notifyDataSetChanged()
    }

    /**
     * getOrNull hands the holder a null item instead of throwing when the position falls outside
     * the list.
     */
    override fun onBindViewHolder(holder: PaymentCardItemViewHolder, position: Int) =
        holder.bind(paymentCardsItemList?.getOrNull(position))

    override fun getItemCount(): Int =
        paymentCardsItemList?.size ?: 0
}

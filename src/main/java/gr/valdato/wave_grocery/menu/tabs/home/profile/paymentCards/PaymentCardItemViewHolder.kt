/*
 * Binds one saved payment card into a tile. It applies theme colours from FoundationsHolder, fills
 * in the scheme and a masked card number, and wires the delete button to report the card to the
 * PaymentCardsAdapterCallback.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.utils.prettifyCreditCardNumber
import gr.valdato.wave_grocery.databinding.ItemPaymentCardTileBinding

class PaymentCardItemViewHolder(
    private val binding: ItemPaymentCardTileBinding,
    private val callback: PaymentCardsAdapterCallback,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PaymentCardModel?) {
        binding.root.setBackgroundColor(FoundationsHolder.foundations.layers.background.argb)

        binding.cardIcon.imageTintList =
            ColorStateList.valueOf(FoundationsHolder.foundations.layers.primary.argb)

        // If the item or its field is null, the tile shows the word "null", because toString on a
        // null receiver returns that text.
        binding.cardScheme.text = item?.cardScheme.toString()
        // Each lowercase x in the masked number becomes an asterisk before
        // prettifyCreditCardNumber formats it.
        binding.cardNumber.text =
            item?.maskedNumber?.replace("x", "*")?.prettifyCreditCardNumber().toString()

        binding.deleteCard.apply {
            imageTintList =
                ColorStateList.valueOf(FoundationsHolder.foundations.layers.danger.argb)

            setOnClickListener {
                callback.onDeleteClick(item)
            }
        }
    }
}

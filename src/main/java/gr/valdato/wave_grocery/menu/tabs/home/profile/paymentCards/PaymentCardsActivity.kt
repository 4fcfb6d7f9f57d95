/*
 * Lists saved payment cards in a RecyclerView, or an empty-state image and text when the state
 * asks for it. The view model's state stream sets visibility and the adapter's rows. A delete tap
 * in a tile goes through the adapter callback to askToDeletePaymentCard. The view model's event
 * stream then brings back a dialog whose action calls deletePaymentCard with the id carried by the
 * event.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.paymentCards

import android.os.Bundle
import androidx.core.view.isVisible
import coil.imageLoader
import coil.request.ImageRequest
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getKmmString
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards.KmmPaymentCardsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards.KmmPaymentCardsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards.KmmPaymentCardsViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.databinding.ActivityPaymentCardsBinding
import gr.valdato.wave_grocery.helpers.handleShowDialogState

class PaymentCardsActivity : BaseActivity<KmmPaymentCardsViewModel>() {

    private var binding: ActivityPaymentCardsBinding? = null

    /**
     * The adapter is built with an empty list when the activity is constructed. The callback reads
     * viewModel only when a tap happens, so a tap reaches the view model only after initVM has set
     * it.
     */
    private var paymentCardsAdapter = PaymentCardsAdapter(mutableListOf(),
        object : PaymentCardsAdapterCallback {

            override fun onDeleteClick(item: PaymentCardModel?) {
                viewModel?.askToDeletePaymentCard(item)
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentCardsBinding.inflate(layoutInflater)

        setContentView(binding?.root)

        // initUI runs first, so the adapter is attached to the list before the state and event
        // observers are registered.
        initUI()
        initVM()
    }

    private fun initUI() {

        this@PaymentCardsActivity.initToolbar(
            binding?.toolbar,
            title = this@PaymentCardsActivity.getString(R.string.payment_cards_toolbar_title)
        )

        binding?.paymentCardsScrollView?.adapter = paymentCardsAdapter

        initEmptyState()
    }

    private fun initEmptyState() {
        binding?.emptyStateImage?.apply {
            val imgUri: String? = AppPrefs.remoteConfig?.paymentCardsEmptyStateImageUrl

            this.context.imageLoader.enqueue(ImageRequest.Builder(this.context).data(imgUri).target(this).build())
        }

        binding?.emptyStateText?.text =
            getKmmString(MR.strings.payment_cards_empty_state)
    }

    private fun initVM() {
        KmmPaymentCardsViewModel().also {
            stateObserver = it.state.watchScope { state -> updateState(state) }
            eventObserver = it.event.watchScope { updateFlow(it) }
            viewModel = it
        }
    }

    private fun showEmptyState(value: Boolean) {
        binding?.emptyState?.isVisible = value

        // This method always gives the card list the opposite visibility of the empty state.
        binding?.paymentCardsScrollView?.isVisible = value.not()
    }

    private fun handleSavedPaymentCards(paymentCards: ArrayList<PaymentCardModel>?) {
        // The cards are copied into a new mutable list, so a null list becomes an empty one and
        // the adapter never holds the state's own list object.
        paymentCardsAdapter.updateItems(mutableListOf<PaymentCardModel>().also {
            paymentCards?.let { list -> it += list }
        })
    }

    private fun updateState(state: KmmPaymentCardsState?) {
        showEmptyState(state?.showEmptyState ?: false)

        handleSavedPaymentCards(state?.paymentCards)
    }

    private fun updateFlow(event: KmmPaymentCardsFlow) {
        when (event) {
            is KmmPaymentCardsFlow.ShowDeletePaymentCardDialog -> handleShowDialogState(event.kmmShowDialogModelState, {
                viewModel?.deletePaymentCard(event.paymentCardIdToDelete)
            })
        }
    }
}

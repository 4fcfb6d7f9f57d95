package gr.valdato.wave_grocery.activities

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import listener.ReviewListener

// Reports an analytics event once the in-app rating flow has finished.
class InAppRatingCallback : ReviewListener {
    /**
     * Skipped when no firebase instance is set.
     */
    override fun onSuccess() {
        KmmCommunication.firebase?.sendEvent("USER_LEFT_IN_APP_RATING")
    }

    /**
     * Failures send no event.
     */
    fun onFailure() {
    }
}

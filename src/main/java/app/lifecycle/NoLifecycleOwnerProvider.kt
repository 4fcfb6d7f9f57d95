/*
 * Default factory for the fallback lifecycle local; reading it unprovided throws
 * IllegalStateException.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner

internal object NoLifecycleOwnerProvider : () -> LifecycleOwner {
    override fun invoke(): LifecycleOwner {
        error("CompositionLocal LocalLifecycleOwner not present")
    }

}

package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

/**
 * Looks up Compose UI's LocalLifecycleOwner by reflection.
 *
 * Returns null when the getter cannot be found, is marked deprecated, or does not return a
 * ProvidableCompositionLocal.
 */
private fun findLifecycleOwnerLocal(): ProvidableCompositionLocal<LifecycleOwner>? {
    return try {
        // Without a class loader the lookup gives up and the static fallback local is used.
        val classLoader = LifecycleOwner::class.java.classLoader ?: return null
        val kt = classLoader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val getter = kt.getMethod("getLocalLifecycleOwner")

        // If the getter is deprecated, skip it and fall back to a static local.
        val isDeprecated = getter.annotations.any { it is Deprecated }
        if (isDeprecated) return null

        // Yields null when the value is not a ProvidableCompositionLocal; the LifecycleOwner type
        // argument cannot be checked at runtime.
        getter.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
    } catch (_: Throwable) {
        null
    }
}

/**
 * Resolved once, at first access; the fallback throws when read without a provided owner.
 */
val lifecycleOwnerLocal: ProvidableCompositionLocal<LifecycleOwner> =
    findLifecycleOwnerLocal() ?: staticCompositionLocalOf(NoLifecycleOwnerProvider)

/*
 * Supplies the Android side of shared helpers: dispatchers, a process-wide Context, device
 * queries, BigDecimal money arithmetic, locale-aware price and quantity text, and moko string and
 * file lookup. Every file, resource or network query reads appContext, so it must be assigned
 * first. Price and quantity formatting and the string error path read KmmCommunication, so its
 * init must run before them.
 */
package gr.valdato.kmmsharedmodule.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import dev.icerock.moko.resources.FileResource

/**
 * Reading it before assignment throws UninitializedPropertyAccessException.
 */
@SuppressLint("StaticFieldLeak")
lateinit var appContext: Context

val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default

/**
 * Subtracts BigDecimals built from each Double's string, so 10.1 minus 3.2 gives exactly 6.9. For
 * example, 20.0 and 7.35 give "12.65", and a cart above the minimum gives a negative such as
 * "-2.50".
 */
fun calculateRemainingAmountForOrder(minimumOrderAmount: Double, cartTotalPrice: Double): String {
    val remainingCents: BigDecimal = BigDecimal(minimumOrderAmount.toString())
        .subtract(BigDecimal(cartTotalPrice.toString()))
    return DecimalFormat("#,##0.00").format(remainingCents)
}

val applicationFilesDirectoryPath: String
    get() = appContext.filesDir.absolutePath ?: ""

val deviceDensity: String
    get() {
        // Falls back to 240 dpi, and so "@1,5x", when resources or metrics are null. The bounds
        // are inclusive: 320 gives "@2x" and 321 gives "@3x".
        val densityDpi = appContext.resources?.displayMetrics?.densityDpi ?: 240
        return when {
            densityDpi <= 160 -> "" //MDPI
            densityDpi <= 240 -> "@1,5x" //HDPI
            densityDpi <= 320 -> "@2x" //XHDPI
            else -> "@3x" //XXHDPI+
        }
    }

@get:SuppressLint("MissingPermission")
val isNetworkAvailable: Boolean
    get() = try {
        // True only when the active network reports internet capability. A missing service, no
        // active network, null capabilities or any thrown exception yield false.
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } ?: false
    } catch (e: Exception) {
        println(e)
        false
    }

/**
 * BigDecimal.valueOf uses the Double's shortest decimal form, so 3 times 0.1 gives 0.3.
 */
fun Int.preciseMultiply(other: Double): Double =
    BigDecimal(this).multiply(BigDecimal.valueOf(other)).toDouble()

/** The same product for nullable operands; a missing operand counts as 0. */
fun preciseMultiply(value: Int?, other: Double?): Double = (value ?: 0).preciseMultiply(other ?: 0.0)

fun Double.prettifyPrice(): String {
    // Rounds the magnitude half-up to cents, then prints the whole part and the cents separately.
    // For example, -12.345 becomes 12.35, split into 12 and 0.35, and "0.35" loses its "0" to give
    // "-12.35". The whole part gets no grouping.
    val roundedAbs = BigDecimal.valueOf(abs(this)).setScale(2, RoundingMode.HALF_UP).toDouble()
    val wholePart = roundedAbs.toInt()
    val decimalPart = (roundedAbs - wholePart).let { if (it > 0) it else 0.0 }
    val locale = Locale.forLanguageTag(KmmCommunication.language.code)
    val decimalString = try {
        String.format(locale, "%." + 2 + "f", decimalPart).removePrefix("0")
    } catch (e: Exception) {
        println(e)
        String.format(Locale.ENGLISH, "%." + 2 + "f", decimalPart).removePrefix("0")
    }
    return (if (this < 0) "-" else "") + wholePart + decimalString
}

/**
 * Distinct JVM names stop these top-level forms clashing with the extensions, which compile to the
 * same static signature.
 */
@JvmName("prettifyPriceOf")
fun prettifyPrice(value: Double): String = value.prettifyPrice()

@JvmName("prettifyQuantityOf")
fun prettifyQuantity(value: Double): String = value.prettifyQuantity()

/**
 * Truncates toward zero to at most two decimals, using the current language's separators and no
 * grouping. For example, 2.567 gives "2.56" and 3.0 gives "3".
 */
fun Double.prettifyQuantity(): String {
    val language = KmmCommunication.language.code
    val locale: Locale = Locale.forLanguageTag(language)
    val otherSymbols = DecimalFormatSymbols(locale)
    val decimalFormat = DecimalFormat("#.##", otherSymbols)
    decimalFormat.roundingMode = RoundingMode.DOWN
    val formatted = decimalFormat.format(this)
    return if (formatted.contains(otherSymbols.decimalSeparator.toString())) {
        formatted.removeSuffix(otherSymbols.decimalSeparator.toString())
    } else {
        formatted
    }
}

fun randomUUID(): String = UUID.randomUUID().toString()

fun FileResource.readText(): String {
    return this.readText(appContext)
}

@JvmName("readTextOf")
fun readText(file: FileResource): String = file.readText(appContext)

fun getString(resource: StringResource): String {
    return try {
        StringDesc.Resource(
            resource,
        ).toString(
            appContext
        )
    } catch (e: Exception) {
        handleGetStringError(resource, e)
    }
}

@JvmName("getStringOfReceiver")
fun StringResource.getString(): String = getString(resource = this)

@JvmName("getStringOfReceiverWithArgs")
fun StringResource.getString(vararg args: Any): String = getString(resource = this, *args)

fun getString(resource: StringResource, vararg args: Any): String {
    return try {
        StringDesc.ResourceFormatted(
            resource, *args
        ).toString(
            appContext
        )
    } catch (e: Exception) {
        handleGetStringError(resource, e)
    }
}

/**
 * In release mode a failed lookup prints the error and yields an empty string. Otherwise the
 * resource's toString is returned, as it also is when reading the environment throws.
 */
private fun handleGetStringError(resource: StringResource, e: Exception): String {
    return try {
        if (KmmCommunication.environment.releaseMode) {
            println(e)
            ""
        } else {
            resource.toString()
        }
    } catch (_: Exception) {
        resource.toString()
    }
}

package gr.valdato.kmmsharedmodule.utils

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Encoded strings span several lines because prettyPrint is on.
 */
val jsonBuilder = Json {
    prettyPrint = true
}

/**
 * The call form of jsonBuilder that the prefs use; the JVM name keeps it apart from the property's
 * getter.
 */
@JvmName("jsonBuilderInstance")
fun getJsonBuilder(): Json = jsonBuilder

/**
 * Any exception is printed and swallowed, and null is returned.
 */
inline fun <reified T> T.convertJsonObjectToString(): String? {
    return try {
        jsonBuilder.encodeToString(this)
    } catch (e: Exception) {
        println(e)
        null
    }
}

/**
 * Null is returned both on a failure and when the JSON literal is null.
 */
inline fun <reified T> String.convertToDesiredObject(): T? {
    return try {
        jsonBuilder.decodeFromString<T?>(this)
    } catch (e: Exception) {
        println(e)
        null
    }
}

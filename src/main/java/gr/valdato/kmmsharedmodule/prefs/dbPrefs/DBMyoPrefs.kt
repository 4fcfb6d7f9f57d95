/*
 * Keeps the make-your-own products as one JSON string in the global preferences and looks a
 * product up by one of its SKUs. The myoProducts getter decodes a fresh list on each read and
 * yields null when nothing is stored or decoding fails. The setter encodes and saves the whole
 * list, logging failures instead of throwing.
 */
package gr.valdato.kmmsharedmodule.prefs.dbPrefs

import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct
import gr.valdato.kmmsharedmodule.prefs.BasePrefs
import gr.valdato.kmmsharedmodule.prefs.PreferenceKey
import gr.valdato.kmmsharedmodule.utils.getJsonBuilder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object DBMyoPrefs : BasePrefs() {

    private val MYO_PRODUCTS = PreferenceKey<ArrayList<MakeYourOwnProduct>>("MYO_PRODUCTS")

    // Kept as JSON in the global preferences; read and write failures are only logged
    var myoProducts: ArrayList<MakeYourOwnProduct>?
        get() {
            var value: ArrayList<MakeYourOwnProduct>? = null
            try {
                val stored = globalPrefs.getStringOrNull(MYO_PRODUCTS.name)
                if (stored != null) {
                    try {
                        value = getJsonBuilder().decodeFromString<ArrayList<MakeYourOwnProduct>?>(stored)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            } catch (e: Exception) {
                println("BasePrefs.load failed: $e")
            }
            return value
        }
        set(value) {
            try {
                val prefs = globalPrefs
                val name = MYO_PRODUCTS.name
                // A failed encode leaves encoded null, so the !! below throws into the outer catch
                // and the stored value stays unchanged.
                val encoded: String? = try {
                    getJsonBuilder().encodeToString<ArrayList<MakeYourOwnProduct>?>(value)
                } catch (e: Exception) {
                    println(e)
                    null
                }
                prefs.putString(name, encoded!!)
            } catch (e: Exception) {
                println("BasePrefs.save failed: $e")
            }
        }

    fun getMyoProductBySku(sku: String?): MakeYourOwnProduct? {
        // Returns the first product whose productSkus contains sku; products with null productSkus
        // never match, and a null product list or no match gives null.
        return myoProducts?.firstOrNull { it.productSkus?.contains(sku) ?: false }
    }

}

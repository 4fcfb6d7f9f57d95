/*
 * Checks the shops API's postal code lookup directly, then the take-away flow of the delivery
 * options repository. That flow reports through callbacks, so it is driven with awaitMain. The
 * same report sink is passed as both the completion block and the error block. An error would
 * therefore surface as a failed cast to the store list rather than as a hang.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toAddressUIModel
import gr.valdato.wave_grocery.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Geocoding of postal codes on the server stand-in, and the take-away stores it orders by distance. */
@RunWith(RobolectricTestRunner::class)
class GeocodingApiTest {
    @get:Rule val host = AppHost.rule()

    private val shops = KmmApiServicesImpl().shopsApiServices()

    @Test
    fun aKnownPostalCodeHasItsPlaceAndAnUnknownOneNone() = runBlocking {
        // getLatLng() yields a latitude and longitude pair; an unknown code gives null instead of
        // throwing.
        assertEquals(37.942 to 23.6465, shops.getLatLngForPostalCode("18535").getLatLng())
        assertNull(shops.getLatLngForPostalCode("99999").getLatLng())
    }

    @Test
    fun takeAwayStoresAreOrderedByDistanceFromThePostalCodeTheNearestSelected() {
        // Only the postal code is set, and it goes through the same toAddressUIModel conversion
        // that the delivery options code uses.
        val address = UserAddressModel(postalCode = "15125").toAddressUIModel()

        @Suppress("UNCHECKED_CAST")
        val stores = awaitMain { report ->
            KmmDeliveryOptionsRepository().fetchNearestStoresForTakeAway(address, null, report, report)
        } as ArrayList<StoreUIModel>

        // Marousi, then central Athens, then Piraeus.
        assertEquals(listOf("s2", "s1", "s3"), stores.map { it.id })
        assertEquals(listOf(true, false, false), stores.map { it.isSelected })
        // substringBefore(" ") drops whatever unit follows the number. A distance of 0 written
        // with a comma decimal separator means the nearest store sits at the geocoded point.
        assertEquals("0,00", stores[0].distance!!.substringBefore(" "))
    }
}

/*
 * Checks mappings that need no server. These are the sorting enums against the backend's
 * field|direction terms, together with their name lookups. They also include the type and status
 * rules of AddressUIModel, and the select extension on timeslot and date lists. setUp only sets
 * appContext, which the sorting names need to resolve their text.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.base.appContext
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.OffersSortingType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.select
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toAddressUIModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Sorting terms sent to the backend, the enum lookups with their fallbacks, and the selection
 * rules of the delivery options lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MappingsTest {

    @Before
    fun setUp() {
        appContext = RuntimeEnvironment.getApplication()
    }

    // --- sorting ---

    @Test
    fun productSortingsSendTheBackendTerms() {
        // Each term is a field and a direction joined by "|"; DEFAULT sorts by position,
        // ascending.
        assertEquals("position|asc", ProductsSortingType.DEFAULT.apiTerm)
        assertEquals("name|asc", ProductsSortingType.ALPHABETICALLY.apiTerm)
        assertEquals("finalPrice|asc", ProductsSortingType.LOWEST_PRICE.apiTerm)
        assertEquals("finalPrice|desc", ProductsSortingType.HIGHEST_PRICE.apiTerm)
        assertEquals("unitOfMeasurementFinalPrice|asc", ProductsSortingType.PRICE_PER_KILO.apiTerm)
    }

    @Test
    fun aSortingIsFoundByNameAndAnUnknownNameGivesTheDefault() {
        assertEquals(ProductsSortingType.HIGHEST_PRICE, ProductsSortingType.getFromName("HIGHEST_PRICE"))
        assertEquals(ProductsSortingType.DEFAULT, ProductsSortingType.getFromName(null))
        // Lookup goes by enum name, not by API term, so passing a term falls back to DEFAULT just
        // as null does.
        assertEquals(ProductsSortingType.DEFAULT, ProductsSortingType.getFromName("position|asc"))
        assertEquals(SearchResultsSortingType.DEFAULT, SearchResultsSortingType.getFromName("nope"))
        // Search results default to score, descending.
        assertEquals("score|desc", SearchResultsSortingType.DEFAULT.apiTerm)
        assertEquals(OffersSortingType.DEFAULT, OffersSortingType.getFromName(null))
        assertEquals("position|asc", OffersSortingType.DEFAULT.apiTerm)
    }

    @Test
    fun everyProductSortingHasAName() {
        // text resolves through appContext, which setUp provides; an empty string would mean a
        // sorting without a name.
        ProductsSortingType.entries.forEach { assertTrue(it.text.toString(appContext).isNotEmpty()) }
    }

    // --- addresses ---

    @Test
    fun theAddressTypeDecidesTheUIModelType() {
        assertEquals(AddressUIModel.Type.HOME, UserAddressModel(type = "home").toAddressUIModel().type)
        assertEquals(AddressUIModel.Type.WORK, UserAddressModel(type = "work").toAddressUIModel().type)
        // Unknown and missing types fall back to OTHER.
        assertEquals(AddressUIModel.Type.OTHER, UserAddressModel(type = "boat").toAddressUIModel().type)
        // toAddressUIModel also accepts a null receiver, giving OTHER.
        assertEquals(AddressUIModel.Type.OTHER, null.toAddressUIModel().type)
    }

    @Test
    fun onlyAddressesThatAreServedOrWaitForTheStoreCanBeSelected() {
        val address = UserAddressModel(id = "a1", type = "home").toAddressUIModel()
        // An address built from only an id and a type starts as SERVED.
        assertEquals(AddressUIModel.Status.SERVED, address.status)
        assertTrue(address.isSelectable)
        assertFalse(address.copy(status = AddressUIModel.Status.NOT_SERVED).isSelectable)
        // STORE_UNAVAILABILITY stays selectable; of these statuses only NOT_SERVED is excluded.
        assertTrue(address.copy(status = AddressUIModel.Status.STORE_UNAVAILABILITY).isSelectable)
    }

    // --- dates and timeslots ---

    private fun slot(text: String, status: TimeslotUIModel.Status) = TimeslotUIModel(text, null, status, null, false)

    @Test
    fun aFullyBookedTimeslotIsNeverSelected() {
        val full = slot("10:00", TimeslotUIModel.Status.FULLY_BOOKED)
        val open = slot("12:00", TimeslotUIModel.Status.AVAILABLE)
        val few = slot("14:00", TimeslotUIModel.Status.SMALL_CAPACITY)
        val slots = arrayListOf(full, open, few)

        // Asking for the fully booked slot selects the open 12:00 slot instead.
        slots.select(full)
        assertEquals(listOf(false, true, false), slots.map { it.isSelected })

        // A small capacity slot can be chosen, and choosing it clears the previous selection.
        slots.select(few)
        assertEquals(listOf(false, false, true), slots.map { it.isSelected })

        // null falls back the same way a fully booked choice does, to 12:00, and drops the 14:00
        // selection.
        slots.select(null)
        assertEquals(listOf(false, true, false), slots.map { it.isSelected })
    }

    @Test
    fun withNoBookableTimeslotNoneIsSelected() {
        val slots = arrayListOf(slot("10:00", TimeslotUIModel.Status.FULLY_BOOKED))
        // With nothing bookable the fallback finds no slot, and every slot stays unselected.
        slots.select(null)
        assertFalse(slots.single().isSelected)
    }

    @Test
    fun theChosenDateIsSelectedElseTheFirst() {
        val dates = arrayListOf(DateUIModel("MON", "1/1", false), DateUIModel("TUE", "2/1", false))

        dates.select(dates[1])
        assertEquals(listOf(false, true), dates.map { it.isSelected })

        // A date that is not in the list selects the first one instead.
        dates.select(DateUIModel("SUN", "9/9", false))
        assertEquals(listOf(true, false), dates.map { it.isSelected })
    }
}

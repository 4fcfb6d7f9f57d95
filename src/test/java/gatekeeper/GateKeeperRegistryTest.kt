/*
 * Tests the per-app storage of GateKeeperRegistry. An unknown app yields null, and duplicate names
 * within one list collapse to the last value. Setting an app again replaces its whole set and
 * leaves other apps alone.
 */
package gatekeeper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GateKeeperRegistryTest {

    @Test
    fun unknownAppHasNoGateKeepers() {
        assertNull(GateKeeperRegistry().getGateKeepers("app"))
    }

    @Test
    fun theLastFlagOfANameWins() {
        val registry = GateKeeperRegistry()

        registry.setGateKeepers("app", listOf(GateKeeper("search", false), GateKeeper("search", true), GateKeeper("maps", true)))

        // Flags are compared as a name-to-value map, so the check does not depend on order.
        // Because search comes false and then true, it must end true.
        val flags = registry.getGateKeepers("app")!!.associate { it.name to it.value }
        assertEquals(mapOf("search" to true, "maps" to true), flags)
    }

    @Test
    fun settingAgainReplacesTheWholeSetOfThatAppOnly() {
        val registry = GateKeeperRegistry()
        registry.setGateKeepers("app", listOf(GateKeeper("search", true), GateKeeper("maps", true)))
        registry.setGateKeepers("other", listOf(GateKeeper("maps", false)))

        registry.setGateKeepers("app", listOf(GateKeeper("maps", false)))

        assertEquals(listOf(GateKeeper("maps", false)), registry.getGateKeepers("app"))
        assertEquals(listOf(GateKeeper("maps", false)), registry.getGateKeepers("other"))
    }
}

/*
 * Keeps gate keepers per app id; setGateKeepers replaces an app's whole set, keyed by name, so a
 * later duplicate name overwrites an earlier one.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperRegistry {
  private val cache = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

  fun setGateKeepers(appId: String, gateKeepers: List<GateKeeper>) {
    val gateKeepersMap = ConcurrentHashMap<String, GateKeeper>()
    gateKeepers.forEach { gateKeepersMap[it.name] = it }
    // The map is filled before it is stored, so readers see either the old set or the complete new
    // one.
    this.cache[appId] = gateKeepersMap
  }

  // Returns null when nothing was set for the app id
  fun getGateKeepers(appId: String): List<GateKeeper>? {
      // Copies into a new list each call.
      return cache[appId]?.let { gateKeepersMap -> gateKeepersMap.mapTo(ArrayList(gateKeepersMap.size)) { it.value } }
  }
}

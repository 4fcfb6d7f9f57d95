/*
 * Immutable named boolean flag; only code in this module can construct one.
 */
package gatekeeper

data class GateKeeper internal constructor(val name: String, val value: Boolean)

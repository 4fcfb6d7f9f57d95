/*
 * Adapts a plain Kotlin function to the picker's location-update listener interface by forwarding
 * each address to it.
 */
package com.valdato.selnovo.molecules.addressPicker

import location.LocationAddress

internal class FunctionLocationListener(
    private val function: (LocationAddress) -> Unit
) : RADAddressPickerView.OnLocationUpdateListener {
    override fun onLocationUpdate(address: LocationAddress) = function(address)
}

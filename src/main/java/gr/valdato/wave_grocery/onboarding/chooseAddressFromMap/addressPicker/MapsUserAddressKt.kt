/*
 * Builds a one-line label from a possibly null MapsUserAddress. It joins the non-empty street,
 * number, postal code and city in that order, and a null receiver yields "".
 */
@file:JvmName("MapsUserAddressKt")

package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressPicker

fun MapsUserAddress?.toDisplayString(): String {
    var displayString = ""
    this?.street?.let { street ->
        if(street.isNotEmpty()) {
            displayString += street
        }
    }

    this?.streetNumber?.let { streetNumber ->
        if(streetNumber.isNotEmpty()) {
            // The separator is added only after earlier text, so a label never starts with a space
            // or comma.
            if(displayString.isNotEmpty()) {
                displayString += " "
            }
            displayString += streetNumber
        }
    }

    this?.postalCode?.let { postalCode ->
        if(postalCode.isNotEmpty()) {
            if(displayString.isNotEmpty()) {
                displayString += ", "
            }
            displayString += postalCode
        }
    }

    this?.city?.let { city ->
        if(city.isNotEmpty() && city != "None") {
            if(displayString.isNotEmpty()) {
                displayString += ", "
            }
            displayString += city
        }
    }

    // Example: street "Main", number "5", postal code null and city "Athens" give "Main 5,
    // Athens".
    return displayString
}

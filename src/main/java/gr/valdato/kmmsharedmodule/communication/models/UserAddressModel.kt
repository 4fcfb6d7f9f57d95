/*
 * Holds one user address for JSON exchange: coordinates, postal fields and contact details.
 */
package gr.valdato.kmmsharedmodule.communication.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys decode as null, or 0.0 for coordinates; id
 * maps to the "_id" key.
 */
@Serializable
data class UserAddressModel(

    @SerialName(value = "_id")
    var id: String? = null,
    var latitude: Double=0.0,
    var longitude: Double=0.0,
    var country:String?=null,
    var countryCode: String?=null,
    var city:String?=null,
    var region: String?=null,
    var street: String?=null,
    var streetNo: String?=null,
    var postalCode: String?=null,
    var floor: String?=null,
    var nameAtBell:String?=null,
    var contactPhone:String?=null,
    var type: String? = null,
    var isAvailable: Boolean? = null

    )

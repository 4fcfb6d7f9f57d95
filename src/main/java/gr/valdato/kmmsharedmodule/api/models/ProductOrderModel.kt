/*
 * Serializable product order line whose helper turns make-your-own selections into option models,
 * copying each selection's option id as a string and its label; callers can assign the result to
 * options.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProductOrderModel {
    /**
     * Read from and written to the JSON key _id rather than id.
     */
    @SerialName("_id") var id: String?=null
    var name: String?=null
    var price: Int?=null
    var quantity: Int?=null
    var comments: String?=null
    var options: ArrayList<MakeYourOwnOptionsModel>?=null

    fun myoOptionsTransformer(myoSelections :ArrayList<MakeYourOwnSelectedModel>?) :ArrayList<MakeYourOwnOptionsModel>?{
        val localMyoOptions:ArrayList<MakeYourOwnOptionsModel> = arrayListOf<MakeYourOwnOptionsModel>()

        myoSelections?.forEach {
            val myoOption = MakeYourOwnOptionsModel()
            myoOption.id = it.optionId.toString()
            myoOption.label = it.label
            localMyoOptions.add(myoOption)
        }

        // Null or empty selections yield null rather than an empty list.
        return if(localMyoOptions.isEmpty()){
            null
        } else {
            localMyoOptions
        }
    }
}

/*
 * Binds each product unit code to four translated texts, each resolved anew whenever its property
 * is read.
 */
package gr.valdato.kmmsharedmodule.enums

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * uom is the upper-case unit code of a product. The texts are the unit's shortcut, its sub-unit's
 * shortcut (g, ml) and its singular and sub-unit words.
 */
enum class UnitOfMeasurementEnum(
    val uom: String,
    private val uomShortcutRes: StringResource,
    private val subUomShortcutRes: StringResource,
    private val singularValueRes: StringResource,
    private val subValueRes: StringResource
) {
    /**
     * Codes are upper case and compared as plain strings, so "kg" equals no entry's uom.
     */
    KG("KG", MR.strings.kg_uom_shortcut, MR.strings.kg_sub_uom_shortcut, MR.strings.kg_singular_value, MR.strings.kg_sub_value),
    LT("LT", MR.strings.lt_uom_shortcut, MR.strings.lt_sub_uom_shortcut, MR.strings.lt_singular_value, MR.strings.lt_sub_value),
    /**
     * The code "PC" differs from the constant name PIECE, so matching a product's unit must
     * compare uom, not name.
     */
    PIECE("PC", MR.strings.pc_uom_shortcut, MR.strings.pc_sub_uom_shortcut, MR.strings.pc_singular_value, MR.strings.pc_sub_value),
    SET("SET", MR.strings.set_uom_shortcut, MR.strings.set_sub_uom_shortcut, MR.strings.set_singular_value, MR.strings.set_sub_value);

    val uomShortcut: String
        get() = getString(uomShortcutRes)

    val subUomShortcut: String
        get() = getString(subUomShortcutRes)

    val singularValue: String
        get() = getString(singularValueRes)

    val subValue: String
        get() = getString(subValueRes)
}

/*
 * Holds a dialog's four texts, and each of them may be null.
 */
package gr.valdato.kmmsharedmodule.logic

import dev.icerock.moko.resources.desc.StringDesc as i_2

class KmmShowDialogModel(
    var title: i_2?,
    var message: i_2?,
    var positiveText: i_2?,
    var negativeText: i_2?
)

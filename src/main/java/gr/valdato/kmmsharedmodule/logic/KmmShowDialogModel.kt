package gr.valdato.kmmsharedmodule.logic

import dev.icerock.moko.resources.desc.StringDesc

/**
 * showDialog always leaves negativeText null.
 */
class KmmShowDialogModel(
    var title: StringDesc?,
    var message: StringDesc?,
    var positiveText: StringDesc?,
    var negativeText: StringDesc?
)

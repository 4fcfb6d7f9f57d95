/*
 * Looks up an image in the generated MR.images set by its file name.
 */
package gr.valdato.kmmsharedmodule.base.resourceUtils

import gr.valdato.kmmsharedmodule.MR
import dev.icerock.moko.resources.getImageByFileName

fun getImageByFileName(name: String) = MR.images.getImageByFileName(name)

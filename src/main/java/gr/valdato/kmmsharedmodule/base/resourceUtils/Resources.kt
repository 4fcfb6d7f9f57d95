package gr.valdato.kmmsharedmodule.base.resourceUtils

import gr.valdato.kmmsharedmodule.MR
import wh.e_2

/**
 * Takes a file name rather than a resource id and looks it up in MR.images.
 */
fun getImageByFileName(name: String) = e_2.a(MR.images, name)

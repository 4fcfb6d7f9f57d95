/*
 * Alpha constants, given as floats from 0 to 1 and as ints on the 0 to 255 channel scale.
 */
package gr.valdato.wave_grocery.utils

object AlphaUtils {

    /**
     * Float values
     * */
    const val ALPHA_04 = 0.4f
    const val ALPHA_05 = 0.5f
    const val ALPHA_06 = 0.6f
    const val ALPHA_1 = 1f


    /**
     *  Int values
     *  */
    const val ALPHA_0_INT = 0
    const val ALPHA_05_INT = 128
    const val ALPHA_01_INT = 255


}

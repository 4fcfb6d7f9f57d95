package app.foundations

/**
 * The set of text styles used for typography, with default sizes and line heights.
 */
data class RADTextStyles(
    val h1: RADTextStyle = RADTextStyle(0, 34, 38),
    val h2: RADTextStyle = RADTextStyle(0, 28, 28),
    val h3: RADTextStyle = RADTextStyle(0, 22, 20),
    val h4: RADTextStyle = RADTextStyle(0, 18, 18),
    val h5: RADTextStyle = RADTextStyle(0, 16, 18),
    val subheading1: RADTextStyle = RADTextStyle(0, 30, 18),
    val subheading2: RADTextStyle = RADTextStyle(0, 24, 18),
    val subheading3: RADTextStyle = RADTextStyle(0, 20, 18),
    val bodyBold: RADTextStyle = RADTextStyle(0, 14, 18),
    val bodyReg: RADTextStyle = RADTextStyle(0, 14, 16),
    val assistiveBold: RADTextStyle = RADTextStyle(0, 12, 12),
    val assistiveReg: RADTextStyle = RADTextStyle(0, 12, 24),
    val sButton: RADTextStyle = RADTextStyle(0, 12, 14),
    val mButton: RADTextStyle = RADTextStyle(0, 14, 16),
    val lButton: RADTextStyle = RADTextStyle(0, 16, 18),
    val extraStyles: ArrayList<Any> = arrayListOf()
)

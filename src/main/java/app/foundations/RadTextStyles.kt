package app.foundations

/**
 * The set of text styles used for typography, with default sizes and line heights.
 */
data class RadTextStyles(
    val h1: RadTextStyle = RadTextStyle(0, 34, 38),
    val h2: RadTextStyle = RadTextStyle(0, 28, 28),
    val h3: RadTextStyle = RadTextStyle(0, 22, 20),
    val h4: RadTextStyle = RadTextStyle(0, 18, 18),
    val h5: RadTextStyle = RadTextStyle(0, 16, 18),
    val subheading1: RadTextStyle = RadTextStyle(0, 30, 18),
    val subheading2: RadTextStyle = RadTextStyle(0, 24, 18),
    val subheading3: RadTextStyle = RadTextStyle(0, 20, 18),
    val bodyBold: RadTextStyle = RadTextStyle(0, 14, 18),
    val bodyReg: RadTextStyle = RadTextStyle(0, 14, 16),
    val assistiveBold: RadTextStyle = RadTextStyle(0, 12, 12),
    val assistiveReg: RadTextStyle = RadTextStyle(0, 12, 24),
    val label1: RadTextStyle = RadTextStyle(0, 12, 14),
    val label2: RadTextStyle = RadTextStyle(0, 14, 16),
    val label3: RadTextStyle = RadTextStyle(0, 16, 18),
    val extraStyles: ArrayList<Any> = arrayListOf()
)

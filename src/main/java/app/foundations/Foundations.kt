package app.foundations

/**
 * The design-system foundations: the colour and dimension layers and the text styles.
 */
class Foundations(
    val layers: RadLayers = RadLayers(),
    val textStyles: RadTextStyles = RadTextStyles()
)

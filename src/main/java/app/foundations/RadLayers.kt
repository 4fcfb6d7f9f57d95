package app.foundations

/**
 * HexColor fields make equality depend on instance identity, so two RadLayers built from defaults
 * are not equal. copy() shares the same HexColor objects and the additional list.
 */
data class RadLayers(
    val primaryLightShade: HexColor = HexColor(hexColor = "8BA0B8"), //Primary Colors
    val primary: HexColor = HexColor(hexColor = "1F2F3F"),
    val primaryDarkShade: HexColor = HexColor(hexColor = "476A83"),

    val secondaryLightShade: HexColor = HexColor(hexColor = "E0766E"), //Secondary colors
    val secondary: HexColor = HexColor(hexColor = "E8594A"),
    val secondaryDarkShade: HexColor = HexColor(hexColor = "EB4D2F"),

    val success: HexColor = HexColor(hexColor = "4BB543"), //Complemantary colors
    val warning: HexColor = HexColor(hexColor = "F3D03F"),
    val info: HexColor = HexColor(hexColor = "707070"),
    val danger: HexColor = HexColor(hexColor = "B00020"),

    val additional: ArrayList<HexColor> = arrayListOf(HexColor(hexColor = "242B2D"), HexColor(hexColor = "242B2D"), HexColor(hexColor = "242B2D")),

    val g300: HexColor = HexColor(hexColor = "E9E9E9"), //Greyscale Colors
    val g400: HexColor = HexColor(hexColor = "999999"),
    val g500: HexColor = HexColor(hexColor = "7C7C7C"),
    val g600: HexColor = HexColor(hexColor = "4B4B4B"),
    val g700: HexColor = HexColor(hexColor = "333333"),
    val transparent: HexColor = HexColor(hexColor = "000000", alpha = 0F), //Transparent

    val surface: HexColor = HexColor(hexColor = "FFFFFF"), //Surfaces Surface
    val background: HexColor = HexColor(hexColor = "F9F9F9"), //Surfaces Background
    val surfaceVariant: HexColor = HexColor(hexColor = "F9F9F9"),

    val onPrimary: HexColor = HexColor(hexColor = "FFFFFF"),
    val onSecondary: HexColor = HexColor(hexColor = "FFFFFF"),
    val onDanger: HexColor = HexColor(hexColor = "FFFFFF"),
    val onSuccess: HexColor = HexColor(hexColor = "333333"),
    val onWarning: HexColor = HexColor(hexColor = "333333"),
    val onInfo: HexColor = HexColor(hexColor = "333333"),
    val onSurfaceHigh: HexColor = HexColor(hexColor = "333333"),
    val onSurfaceLow: HexColor = HexColor(hexColor = "696969"),

    val sElevation: Int = 0,
    val mElevation: Int = 2,
    val lElevation: Int = 4,
    val xlElevation: Int = 8,
    val xxlElevation: Int = 24,

    val cornerRadius: Int = 8,
    val borderWidth: Int = 1,
    val heightSmall: Int = 32,
    val heightMedium: Int = 48,
    val heightLarge: Int = 56
)

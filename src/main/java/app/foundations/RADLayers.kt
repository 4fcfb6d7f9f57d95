package app.foundations

/**
 * HexColor fields make equality depend on instance identity, so two RADLayers built from defaults
 * are not equal. copy() shares the same HexColor objects and the additional list.
 */
data class RADLayers(
    val primaryLight: HexColor = HexColor(hexColor = "8BA0B8"), //Primary Colors
    val primaryBase: HexColor = HexColor(hexColor = "1F2F3F"),
    val primaryDark: HexColor = HexColor(hexColor = "476A83"),

    val secondaryLight: HexColor = HexColor(hexColor = "E0766E"), //Secondary colors
    val secondaryBase: HexColor = HexColor(hexColor = "E8594A"),
    val secondaryDark: HexColor = HexColor(hexColor = "EB4D2F"),

    val complementarySuccess: HexColor = HexColor(hexColor = "4BB543"), //Complemantary colors
    val complementaryWarning: HexColor = HexColor(hexColor = "F3D03F"),
    val complementaryInfo: HexColor = HexColor(hexColor = "707070"),
    val complementaryDanger: HexColor = HexColor(hexColor = "B00020"),

    val additional: ArrayList<HexColor> = arrayListOf(HexColor(hexColor = "242B2D"), HexColor(hexColor = "242B2D"), HexColor(hexColor = "242B2D")),

    val greyscale5: HexColor = HexColor(hexColor = "E9E9E9"), //Greyscale Colors
    val greyscale4: HexColor = HexColor(hexColor = "999999"),
    val greyscale3: HexColor = HexColor(hexColor = "7C7C7C"),
    val greyscale2: HexColor = HexColor(hexColor = "4B4B4B"),
    val greyscale1: HexColor = HexColor(hexColor = "333333"),
    val transparent: HexColor = HexColor(hexColor = "000000", alpha = 0F), //Transparent

    val surfacesSurface: HexColor = HexColor(hexColor = "FFFFFF"), //Surfaces Surface
    val surfacesBackground: HexColor = HexColor(hexColor = "F9F9F9"), //Surfaces Background

    val onPrimary: HexColor = HexColor(hexColor = "FFFFFF"),
    val onSecondary: HexColor = HexColor(hexColor = "FFFFFF"),
    val onDanger: HexColor = HexColor(hexColor = "FFFFFF"),
    val onSuccess: HexColor = HexColor(hexColor = "333333"),
    val onWarning: HexColor = HexColor(hexColor = "333333"),
    val onInfo: HexColor = HexColor(hexColor = "333333"),
    val onSurfaceHighEmphasis: HexColor = HexColor(hexColor = "333333"),
    val onSurfaceLowEmphasis: HexColor = HexColor(hexColor = "696969"),

    val sElevation: Int = 0,
    val mElevation: Int = 2,
    val lElevation: Int = 4,
    val xlElevation: Int = 8,
    val xxlElevation: Int = 24,

    val genericRadius: Int = 8,
    val borders: Int = 1,
    val sButtonHeight: Int = 32,
    val mButtonHeight: Int = 48,
    val lButtonHeight: Int = 56
)

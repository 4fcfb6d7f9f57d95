package app.foundations

import android.graphics.Color
import android.util.Log

import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * A plain class with no equals override, so two HexColors with the same hex and alpha are not
 * equal.
 */
class HexColor(hexColor: String, alpha: Float = 1F) {

    var hex : String = ""
        private set

    //si especifica en un rango de 0f a 1f
    var alpha : Float = 1F
        private set

    init {

        this.hex = hexColor
        this.alpha = alpha

    }

    companion object {

        const val NONE : Int = 0x00000000

    }

    val argb : Int get() {

        // Zero alpha returns fully transparent before any parsing, so even an invalid hex gives
        // NONE.
        if (this.alpha == 0F) return NONE

        // Color.parseColor needs a leading '#', so bare values such as "1F2F3F" get one added.
        var hexFormat = this.hex

        //ckeck if we have # on prefix
        if (!this.hex.contains( "#" ))
            hexFormat = "#".plus( this.hex )

        var argb : Int

        try {

            // Only the RGB channels are kept; any alpha in an 8-digit hex is replaced by
            // this.alpha.
            val parsedColor = Color.parseColor(hexFormat)

            //multiply alpha * 255 to get the equivalent in 0-255 range, then
            //build the color int
            argb = Color.argb(

                ( this.alpha * 255.0 ).toInt(), // al=0.5f ->  .5*255 = 127
                Color.red( parsedColor ),
                Color.green( parsedColor ),
                Color.blue( parsedColor )

            )
        }
        catch (exception: Exception) {

            Log.e( "RADColors" , exception.localizedMessage )

            // Invalid hex falls back to opaque black, and this.alpha is not applied.
            argb = Color.parseColor( "#000000" )

        }

        return argb

    }

    val colorLong : ComposeColor get() {

        // The Compose color of argb.
        return ComposeColor( this.argb )

    }

}

package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.prefs.AppPrefs

/**
 * [isLengthBetween]
 * @param min the min length.
 * @param max the max length.
 * @return if [String] instance's length is between [min] and [max] given.
 */
fun String?.isLengthBetween(min: Int, max: Int): Boolean {
    // Both bounds are inclusive. Null gives false.
    this?.let {
        return it.length in min..max
    }

    return false
}

/**
 * [isEmailValid]
 * @return true if [String] instance is a valid email.
 */
val String.isEmailValid: Boolean
    get() {
        return Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}").matches(this)
    }


/**
 * [prettifyCreditCardNumber]
 * @return the credit card number split in groups of four digits, or the original string if it is too short.
 */
fun String.prettifyCreditCardNumber(): String {
    return try {
        // Any string shorter than 16 characters throws here and is returned unchanged by the
        // catch. Characters past 16 are dropped, so "1234567812345678" becomes "1234 5678 1234
        // 5678".
        val p1 = substring(0, 4)
        val p2 = substring(4, 8)
        val p3 = substring(8, 12)
        val p4 = substring(12, 16)
        "$p1 $p2 $p3 $p4"
    } catch (e: Exception) {
        println(e)
        this
    }
}


val String?.cardsLastDigitsMasked: String?
    get() {
        // Keeps only the last two characters, so "4111" becomes "XX11". A string shorter than two
        // characters throws.
        return this?.let {
            "XX${it.substring(it.length - 2, it.length)}"
        }
    }

val String?.isPostalValid: Boolean
    get() {
        this ?: return false
        // Returns false when the remote config or its postal code size is missing. Otherwise the
        // value must be digits only and exactly that long.
        AppPrefs.remoteConfig?.postalCodeSize?.let { postalCodeSize ->
            if (this.length != postalCodeSize || !"^[0-9]+$".toRegex().matches(this)) return false
        } ?: return false

        return true
    }

fun String?.containsNoNumbers(): Boolean {
    // Null gives false, but an empty string gives true.
    this?.let {
        it.forEach { char ->
            if (char.isDigit()) return false
        }
        return true
    }

    return false
}


fun String?.containsAtLeastOneNumber(): Boolean {
    this?.let {
        it.forEach { char ->
            if (char.isDigit()) return true
        }
    }

    return false
}


fun String?.containsOnlyNumbers(): Boolean {
    // Null gives false, but an empty string gives true.
    this?.let {
        it.forEach { char ->
            if (!char.isDigit()) return false
        }

        return true
    }

    return false
}


fun String?.containsAtLeastOneLetter(): Boolean {
    // Any character that is not a digit or one of the listed punctuation marks counts, so a space
    // or a dash also returns true.
    val regex = Regex("[^0-9!@#\$%^&*(),.?\":{}|<>]")

    this?.let {
        if (regex.containsMatchIn(it)) return true
    }

    return false
}

fun String?.containsNoLetters(): Boolean {
    this?.let {
        it.forEach { char ->
            if (char.isLetter()) return false
        }
        return true
    }

    return false
}


fun String.isValidPhoneNumber(checkCountryCode: Boolean? = true): Boolean {
    //(+ \d{1,3})? for international numbers
    //[\d\s-]{5,} for the digits, spaces and dashes (at least 5 of them)
    //\d{5,} for numbers without spaces or dashes (at least 5 digits)
    val regexIntNumber = "^(\\+\\d{1,3})?[\\d\\s-]{5,}$"
    val regexNumber = "^\\d{5,}$"
    // A null flag accepts a match on either pattern.
    return when (checkCountryCode) {
        true -> Regex(regexIntNumber).matches(this)
        false -> Regex(regexNumber).matches(this)
        null -> Regex(regexIntNumber).matches(this) || Regex(regexNumber).matches(this)
    }
}

fun String.isValidMobilePhoneNumber(checkCountryCode: Boolean? = true): Boolean {
    //(+ \d{1,3})? for international numbers
    //[\d\s-]{4,} for the digits, spaces and dashes (at least 4 of them)
    //\d{4,} for numbers without spaces or dashes (at least 4 digits)
    val regexIntNumber = "^(\\+\\d{1,3})?[\\d\\s-]{4,}$"
    val regexNumber = "^\\d{4,}$"
    return when (checkCountryCode) {
        true -> Regex(regexIntNumber).matches(this)
        false -> Regex(regexNumber).matches(this)
        null -> Regex(regexIntNumber).matches(this) || Regex(regexNumber).matches(this)
    }
}


fun String?.containsAtLeastOneLowercaseLetter(): Boolean {
    this?.let {
        it.forEach { char ->
            if (char.isLowerCase()) return true
        }
    }
    return false
}

fun String?.containsAtLeastOneUppercaseLetter(): Boolean {
    this?.let {
        it.forEach { char ->
            if (char.isUpperCase()) return true
        }
    }
    return false
}

fun String?.containsNoUppercaseLetter(): Boolean {
    this?.let {
        it.forEach { char ->
            if (char.isUpperCase()) return false
        }

        return true
    }

    return false
}

fun String?.containsAtLeastOneSymbol(): Boolean {

    val symbols = arrayOf('@', '!', '#', '$', '%', '^', '&', '*', '(', ')', '+', '-', '/')
    this?.let {
        it.forEach { char ->
            if (symbols.contains(char)) return true
        }
    }

    return false
}

fun String?.containOnlyCharacters(): Boolean {
    // The star lets an empty string match. Null gives false.
    val regex = "^[a-zA-Zα-ωΑ-Ωά-ώΆ-Ώ]*$"

    return this?.matches(regex.toRegex()) == true
}

fun String?.containsNoSymbols(): Boolean {
    val symbols = arrayOf('@', '!', '#', '$', '%', '^', '&', '*', '(', ')', '+', '-', '/')
    this?.let {
        it.forEach { char ->
            if (symbols.contains(char)) return false
        }

        return true
    }

    return false
}

fun String?.containsAtLeastOneUppercaseAndLowercaseLetter(): Boolean {
    this?.let {
        var contains = false

        // Condition 1
        it.forEach { char ->
            if (char.isUpperCase()) {
                contains = true
                // This only skips the current character and does not stop the loop. The flag stays
                // true.
                return@forEach
            }
        }

        if (!contains) return false

        // Condition 2
        contains = false

        it.forEach { char ->
            if (char.isLowerCase()) {
                contains = true
                return@forEach
            }
        }
        return contains
    }

    return false
}


fun String.sanitizeSearchTerm(): String {
    // Symbols are removed first so the spaces they leave behind also collapse: "a - b" becomes "a
    // b", then "a b".
    return this
        .replace("[^A-Za-zÀ-ÖØ-öø-ÿΑ-ΩΆ-Ώά-ώ0-9\\s]+".toRegex(), "")
        .replace("\\s{2,}".toRegex(), " ")
}

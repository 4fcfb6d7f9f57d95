/*
 * Null-tolerant comparisons for Long, Int and Double. Each returns false when either side is null;
 * otherwise it compares strictly, or inclusively when orEqual is set. Because of the null rule,
 * greaterThan and lessThan are not opposites: with a null operand, both return false.
 */
package gr.valdato.kmmsharedmodule.utils

/**
 * For example, 5L.greaterThan(5L) is false, while 5L.greaterThan(5L, orEqual = true) is true.
 */
internal fun Long?.greaterThan(other: Long?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this >= other
        } else {
            this > other
        }
    } else {
        false
    }
}

internal fun Long?.lessThan(other: Long?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this <= other
        } else {
            this < other
        }
    } else {
        false
    }
}

internal fun Int?.greaterThan(other: Int?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this >= other
        } else {
            this > other
        }
    } else {
        false
    }
}

internal fun Int?.lessThan(other: Int?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this <= other
        } else {
            this < other
        }
    } else {
        false
    }
}

/**
 * Comparisons involving NaN are false under IEEE rules, so NaN on either side also gives false.
 */
internal fun Double?.greaterThan(other: Double?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this >= other
        } else {
            this > other
        }
    } else {
        false
    }
}

internal fun Double?.lessThan(other: Double?, orEqual: Boolean = false): Boolean {
    return if (this != null && other != null) {
        if (orEqual) {
            this <= other
        } else {
            this < other
        }
    } else {
        false
    }
}

package app.foundations

/**
 * One shared instance; setFoundations replaces it for every later getFoundations call.
 */
private var current: Foundations = Foundations()

fun getFoundations(): Foundations {
    return current
}

fun setFoundations(foundations: Foundations) {
    current = foundations
}

package app.foundations

/**
 * One shared instance; setFoundations replaces it for every later read of foundations.
 */
object FoundationsHolder {

    private var current: Foundations = Foundations()

    val foundations: Foundations
        get() = current

    fun setFoundations(foundations: Foundations) {
        current = foundations
    }
}

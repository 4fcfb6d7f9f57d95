package formatting

/**
 * Formats user names for greetings.
 */
object NameFormatter {
    /**
     * The first word of a first name ("Maria Eleni" -> "Maria"); null or blank gives "".
     */
    fun parseFirstName(firstName: String?): String =
        firstName?.trim()?.split(Regex("\\s+"))?.firstOrNull().orEmpty()
}

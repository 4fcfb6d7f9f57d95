package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

/**
 * IANA time zone ID kept as this file's default zone.
 */
private const val DEFAULT_TIMEZONE_ID = "Europe/Athens"

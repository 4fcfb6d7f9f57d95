package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails

/**
 * Dialogue delay of 2000, which is two seconds if read as milliseconds.
 */
private const val DIALOGUE_DELAY = 2000L

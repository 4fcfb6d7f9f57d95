package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

/**
 * File-private, so only code in KmmListsViewModel.kt can read this value.
 */
private const val PREVIEW_COUNT = 4

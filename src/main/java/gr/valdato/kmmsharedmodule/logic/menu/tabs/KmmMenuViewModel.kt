package gr.valdato.kmmsharedmodule.logic.menu.tabs

private const val DELETION_BOTTOMSHEET_DELAY: Long = 500
private const val SHOW_IN_APP_RATING_DELAY: Long = 3000

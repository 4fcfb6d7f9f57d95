package gr.valdato.kmmsharedmodule.logic.onboarding.login

/**
 * Private, so this identifier is visible only inside this file.
 */
private const val USRINT063 = "USRINT063"

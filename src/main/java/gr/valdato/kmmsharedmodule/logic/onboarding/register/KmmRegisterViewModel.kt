package gr.valdato.kmmsharedmodule.logic.onboarding.register

/**
 * Private to this file, so only code in this file can use them.
 */
private const val AUTH0007 = "AUTH0007"

private const val USRINT035 = "USRINT035"

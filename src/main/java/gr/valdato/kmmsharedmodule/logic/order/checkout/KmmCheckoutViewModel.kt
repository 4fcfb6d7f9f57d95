package gr.valdato.kmmsharedmodule.logic.order.checkout

/**
 * Error code for the changed-price case, kept as a constant.
 */
private const val CHANGED_PRICE_ERROR_CODE = "ORDINT203"

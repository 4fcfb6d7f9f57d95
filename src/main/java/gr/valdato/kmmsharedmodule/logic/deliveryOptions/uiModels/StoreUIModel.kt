package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

/**
 * Fixed ids mark action entries rather than real stores.
 */
const val STORE_UI_MODEL_SHOW_ALL_ID = "STORE_UI_MODEL_SHOW_ALL_ID"
const val STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID = "STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID"
const val STORE_UI_MODEL_CALL_STORE_OPTION_ID = "STORE_UI_MODEL_CALL_STORE_OPTION_ID"

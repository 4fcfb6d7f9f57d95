package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

/**
 * Fixed ids mark action rows appended after the real address entries.
 */
const val ADDRESS_UI_MODEL_ADD_NEW_ID = "ADDRESS_UI_MODEL_ADD_NEW_ID"
const val ADDRESS_UI_MODEL_CHANGE_POSTAL_ID = "ADDRESS_UI_MODEL_CHANGE_POSTAL_ID"

package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

/**
 * Represents the type of cart button.
 */
enum class CartButtonType {
    /**
     * Constant order fixes ordinals and values() order, so add new constants at the end.
     */
    ADD,
    UPDATE,
    REMOVE
}

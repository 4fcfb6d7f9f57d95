/*
 * Date chip whose id joins title and subtitle, used to match selected dates.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

data class DateUIModel (
  val title: String,
  val subtitle: String,
  var isSelected: Boolean
) {
  internal val id get() = title + subtitle
}

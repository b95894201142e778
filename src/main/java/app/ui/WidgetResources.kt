/*
 * Pairs widget illustrations with info texts by position; WidgetsDialog reads both lists with one
 * shared index, so they must keep the same order and length.
 */
package app.ui

import io.moreapps.app.R

val ILLUSTRATIONS = listOf(
  R.drawable.illustration_widget_home,
  R.drawable.illustration_widget_menu,
  R.drawable.illustration_widget_groups,
  R.drawable.illustration_widget_list,
  R.drawable.illustration_widget_added
)

val INFO_TEXTS = listOf(
  R.string.widgets_info_home,
  R.string.widgets_info_menu,
  R.string.widgets_info_groups,
  R.string.widgets_info_list,
  R.string.widgets_info_added
)

package app.client.core.widget

import io.moreapps.app.R

/**
 * The five app slots of layout_widget_search_featured, in order.
 */
object WidgetIds {
    val containerIds = intArrayOf(R.id.container_app_1, R.id.container_app_2, R.id.container_app_3, R.id.container_app_4, R.id.container_app_5)
    val imageIds = intArrayOf(R.id.iv_app_1, R.id.iv_app_2, R.id.iv_app_3, R.id.iv_app_4, R.id.iv_app_5)
    val externalIcons = intArrayOf(R.id.iv_external_1, R.id.iv_external_2, R.id.iv_external_3, R.id.iv_external_4, R.id.iv_external_5)
    val titleIds = intArrayOf(R.id.tv_app_1, R.id.tv_app_2, R.id.tv_app_3, R.id.tv_app_4, R.id.tv_app_5)
}

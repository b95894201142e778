/*
 * Exposes one app record's id, name, logo and popularity as properties set at construction.
 */
package app.ui.store

import app.model.SimpleAppInfo

data class SimpleAppInfoViewModel(val appInfo: SimpleAppInfo) {
    val packageName = appInfo.applicationId
    val name = appInfo.name
    val logo = appInfo.logo
    val popularity = appInfo.popularity
}

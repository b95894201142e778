package app.analytics

import app.model.AppUpdate
import app.model.LocalAppInfo

/**
 * Pairs an installed app with its update record.
 */
data class UpdateInfo(val localAppInfo: LocalAppInfo, val appUpdate: AppUpdate)

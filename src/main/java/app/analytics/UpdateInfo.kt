package app.analytics

import app.model.AppUpdate
import app.model.LocalAppInfo

/**
 * Pairs an installed app with its update record; either side may be null.
 */
data class UpdateInfo(val localAppInfo: LocalAppInfo?, val appUpdate: AppUpdate?)

/*
 * Suspending contract to fetch updates for application ids and apply them.
 */
package app.data.update

import app.model.AppUpdate

interface UpdateSource {
  suspend fun fetchUpdates(applicationIds: List<String>): List<AppUpdate>
  suspend fun applyUpdates(vararg updates: AppUpdate)

}

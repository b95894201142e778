/*
 * Shows the source-choice dialog for one update entry, after getting that app's details from the
 * view model's cache or by loading them with retries on the IO dispatcher. A load holds a counter
 * token from the view model for its whole duration, and finally releases it whether the load
 * succeeds or fails. The dialog logs the chosen source's type, then opens it in the APKPure app,
 * in a download prompt, or in the browser.
 */
package app.updates

import android.content.Intent
import android.net.Uri
import app.analytics.NetworkErrors
import app.analytics.UpdateInfo
import app.flow.guard.retrying
import app.store.details.download.AppInfoViewModel
import app.store.details.download.DownloadInfoDialog
import app.util.isInstalled
import app.util.logClick
import app.util.openInBrowser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenAppCoroutine(
    private val fragment: UpdatesFragment,
    private val app: UpdateInfo
) {
    suspend fun run() {
        val updatesViewModel = fragment.viewModel
        // An entry with no local application id ends the run before any lookup or dialog.
        val applicationId = app.localAppInfo.applicationId ?: return

        // Cached details are reused; otherwise they are loaded while a counter token is held.
        val status = withContext(Dispatchers.IO) {
            // On a cache hit this returns straight out of withContext, so no token is taken and
            // nothing is loaded.
            updatesViewModel.cache[applicationId]?.let { return@withContext it }

            val token = updatesViewModel.counters.enqueue()
            try {
                val data = NetworkErrors.retryPolicy.retrying {
                    updatesViewModel.repository.loadAppDetails(applicationId)
                }

                // The new details are stored under the same id, so a later run for this app skips
                // the network.
                AppInfoViewModel(updatesViewModel.context, data, null, emptyList())
                    .also { updatesViewModel.cache[applicationId] = it }
            } catch (e: Exception) {
                updatesViewModel.dispatchError(e)
                // Once dispatchError has reported the failure, a null status makes run return
                // without showing a dialog.
                null
            } finally {
                updatesViewModel.counters.release(token)
            }
        } ?: return

        val dialog = UpdateAppDialog(fragment.requireActivity(), app, status) {
            fragment.tracker.logClick("open_source", it.type)

            when (it.type) {
                // APKPure sources open in the APKPure app when installed, otherwise its download is offered.
                "apkpure" -> {
                    val packageManager = fragment.requireContext().packageManager
                    if (packageManager.isInstalled("com.apkpure.aegon")) {
                        // The market URI takes its id from appUpdate, not from the local info used
                        // for the cache lookup.
                        val uri = Uri.parse("market://details?id=${app.appUpdate.applicationId}")
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            setPackage("com.apkpure.aegon")
                        }

                        fragment.startActivity(intent)
                        // Returning here skips the download prompt when the installed APKPure app
                        // can take the link.
                        return@UpdateAppDialog
                    }

                    DownloadInfoDialog(fragment.requireActivity()).apply {
                        onDownload = {
                            fragment.analytics.logClick("download_apk_pure")
                            fragment.openInBrowser("https://apkpure.com/apkpure/com.apkpure.aegon/download", true)
                        }

                        onSkip = {
                            fragment.analytics.logClick("skip_download_apk_pure")
                            fragment.openInBrowser(it.url, true)
                        }
                    }.show()
                }

                else -> fragment.openInBrowser(it.url, true)
            }
        }

        dialog.show()
    }
}

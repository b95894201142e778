package app.store.details.download

import app.util.logClick
import app.util.openInBrowser
import io.moreapps.app.ui.store.details.AppDetailsFragment

class ApkPureDownloadAction(private val fragment: AppDetailsFragment) : () -> Unit {
    /**
     * Records the event first, then opens the fixed download page in the browser.
     */
    override fun invoke() {
        fragment.tracker.logClick("download_apk_pure")
        fragment.openInBrowser("https://apkpure.com/apkpure/com.apkpure.aegon/download", true)
    }
}

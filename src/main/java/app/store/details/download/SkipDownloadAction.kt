/*
 * Logs the skip click, then opens the chosen source's own URL in the browser rather than the fixed
 * download page.
 */
package app.store.details.download

import app.util.logClick
import app.util.openInBrowser
import io.moreapps.app.ui.store.details.AppDetailsFragment

class SkipDownloadAction(private val fragment: AppDetailsFragment, private val source: AppSourceViewModel) : () -> Unit {
    override fun invoke() {
        fragment.tracker.logClick("skip_download_apk_pure")
        this.fragment.openInBrowser(this.source.url, true)
    }
}

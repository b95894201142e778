package app.store.details.download

import com.huawei.hianalytics.ab.bc.bc.a
import com.huawei.hianalytics.ab.bc.bc.b

class SkipDownloadAction(private val fragment: AppDetailsFragment, private val source: AppSourceViewModel) : () -> Unit {
    /**
     * Same steps as the download action, but opens the chosen source's own url.
     */
    override fun invoke() {
        fragment.analytics.b("skip_download_apk_pure")
        this.fragment.a(this.source.url, true)
    }
}

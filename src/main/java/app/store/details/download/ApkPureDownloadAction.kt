package app.store.details.download

import com.huawei.hianalytics.ab.bc.bc.a
import com.huawei.hianalytics.ab.bc.bc.b

class ApkPureDownloadAction(private val fragment: AppDetailsFragment) : () -> Unit {
    /**
     * Records the event first, then passes the fixed download page and true to a.
     */
    override fun invoke() {
        fragment.analytics.b("download_apk_pure")
        fragment.a("https://apkpure.com/apkpure/com.apkpure.aegon/download", true)
    }
}

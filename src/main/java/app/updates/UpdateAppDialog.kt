/*
 * An alert dialog that inflates the update layout and binds itself as the layout's item, exposing
 * app, status and onResult as public properties.
 */
package app.updates

import android.app.AlertDialog
import android.content.Context
import app.analytics.UpdateInfo
import app.databinding2.UpdateDialogBinding
import app.store.details.download.AppInfoViewModel
import app.store.details.download.AppSourceViewModel
import io.moreapps.app.R

class UpdateAppDialog(
    context: Context,
    val app: UpdateInfo,
    val status: AppInfoViewModel,
    val onResult: (AppSourceViewModel) -> Unit
) : AlertDialog(context, 0) {
    /**
     * The binding is inflated during construction, before the init block runs, so init can bind it
     * and attach its root.
     */
    private val binding = UpdateDialogBinding.inflate(layoutInflater)

    init {
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)
        binding.setItem(this)
        setView(binding.root)
    }
}

/*
 * Shows an alert dialog with a download button and a skip button. Each button runs its optional
 * callback, then dismisses the dialog. Callers set onDownload and onSkip before showing the dialog
 * for a click to do more than close it.
 */
package app.store.details.download

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.View
import io.moreapps.app.R
import app.databinding2.DownloadInfoDialogBinding

@SuppressLint("InflateParams")
class DownloadInfoDialog(context: Context) : AlertDialog(context, 0) {
    private val binding = DownloadInfoDialogBinding.inflate(layoutInflater)
    var onDownload: (() -> Unit)? = null
    var onSkip: (() -> Unit)? = null

    init {
        window?.setBackgroundDrawableResource(R.drawable.bg_popup_inset)
        binding.positiveButton.setOnClickListener(ButtonClickListener(ButtonClickListener.DOWNLOAD, this))
        binding.negativeButton.setOnClickListener(ButtonClickListener(ButtonClickListener.SKIP, this))
        setView(binding.root)
    }

    /**
     * One listener class serves both buttons and picks the callback by kind. A kind other than
     * DOWNLOAD or SKIP does nothing, not even dismiss.
     */
    private class ButtonClickListener(
        private val kind: Int,
        private val dialog: DownloadInfoDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                DOWNLOAD -> {
                    dialog.onDownload?.invoke()
                    // Dismissal follows the callback, so a null callback still closes the dialog.
                    dialog.dismiss()
                }
                SKIP -> {
                    dialog.onSkip?.invoke()
                    dialog.dismiss()
                }
            }
        }

        companion object {
            const val DOWNLOAD = 0
            const val SKIP = 1
        }
    }
}

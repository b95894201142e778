/*
 * Static binding adapters that apply view state from nullable values: visibility, images, fonts,
 * icons, snapping and HTML text. Each method is @JvmStatic so Java callers can invoke it on the
 * object without INSTANCE. Most treat null as a default rather than an error.
 */
package app.ui.binding

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.RequestOptions
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.view.IconicsImageView
import io.moreapps.app.R

object ViewBindings {

    /**
     * Null counts as false, and hidden views are GONE, so they take no layout space.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setButtonImage(button: ImageButton, drawable: Drawable?) {
        button.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setTextBold(view: TextView, bold: Boolean) {
        if (bold) {
            view.typeface = ResourcesCompat.getFont(view.context, R.font.lato_bold)
        } else {
            view.typeface = ResourcesCompat.getFont(view.context, R.font.lato_regular)
        }
    }

    /**
     * A null name leaves whatever icon was already set.
     */
    @JvmStatic
    fun setIconName(view: IconicsImageView, name: String?) {
        if (name != null) {
            val iconicsDrawable = IconicsDrawable(view.context).apply {
                icon(name)
                WhiteColorProvider()?.let { color(it) }
                size(IconicsSize.dp(28))
            }
            view.icon = iconicsDrawable
        }
    }

    @JvmStatic
    fun attachPagerSnapHelper(view: RecyclerView) {
        // The helper is stored as a tag so rebinding the same RecyclerView attaches only once;
        // attaching a second snap helper would throw because a fling listener is already set.
        val tag = view.getTag(R.id._pager_snap_helper_tag_binder) as? PagerSnapHelper
        if (tag == null) {
            val helper = PagerSnapHelper()
            view.setTag(R.id._pager_snap_helper_tag_binder, helper)
            helper.attachToRecyclerView(view)
        }
    }

    /**
     * The placeholder shows while loading, and a cross-fade runs when the image arrives.
     */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
        Glide.with(view.context)
            .load(url)
            .transition(withCrossFade())
            .apply(RequestOptions().placeholder(placeholder)).into(view)
    }

    @JvmStatic
    fun setHtmlText(view: TextView, text: String?) {
        val html = text ?: ""
        // API 24 and later use compact mode; older versions use the single-argument overload. Null
        // text renders as empty.
        view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(html)
        }
    }

    object WhiteColorProvider : () -> IconicsColor? {
        override fun invoke(): IconicsColor? = IconicsColor.colorRes(R.color.white)
    }
}

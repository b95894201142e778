/*
 * Thin extensions that each forward to one platform or library call, covering analytics,
 * navigation, intents, package lookup, flows, density and the status bar. The EventLogger helpers
 * only map defaulted or null options onto EventLogger's methods, turning a null option into an
 * empty string. The Fragment versions get their Context or Activity through require*, so they
 * throw when the fragment is not attached.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import app.analytics.EventLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * A screen view (EventLogger's "SCREEN" event, logScreenView); later events carry the screen.
 */
fun EventLogger.logScreen(screen: String, title: String = "") = logScreenView(screen, title)

/**
 * A tap ("BUTTON" event, logButtonClick), with an optional option.
 */
fun EventLogger.logClick(name: String, option: String? = null) = logButtonClick(name, option.orEmpty())

/**
 * An "EVENT" (logEventWithParam), whose option may be null.
 */
fun EventLogger.logEvent(name: String, option: String?) = logEventWithParam(name, option.orEmpty())

/**
 * Navigates only while the current destination has the action, so a second tap during the
 * transition does not navigate from the new destination.
 */
fun NavController.open(directions: NavDirections, navOptions: NavOptions? = null) {
    // A null current destination also skips navigation, without any error.
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions, navOptions)
    }
}

/**
 * Opens the url with ACTION_VIEW, in a new task when asked.
 */
fun Context.openInBrowser(url: String, newTask: Boolean) {
    // Uri.parse does not validate the url, so a malformed one still reaches startActivity.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example an
    // application context.
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun Fragment.openInBrowser(url: String, newTask: Boolean) = requireContext().openInBrowser(url, newTask)

/**
 * getPackageInfo throws NameNotFoundException for an unknown package. runCatching maps that, and
 * any other failure, to false.
 */
fun PackageManager.isInstalled(packageName: String): Boolean =
    runCatching { getPackageInfo(packageName, 0) }.isSuccess

/**
 * The current value of a shared or reloadable repository value.
 */
suspend fun <T> Flow<T>.load(): T = first()

/**
 * Density-independent pixels to pixels.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/**
 * Dark status bar icons on a light status bar when true.
 */
fun Fragment.setLightStatusBar(light: Boolean) {
    val decorView = requireActivity().window.decorView
    val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    // Only the light-status-bar bit is set or cleared; the other visibility flags keep their
    // values.
    decorView.systemUiVisibility =
        if (light) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
}

fun Fragment.setStatusBarColor(color: Int) {
    // color is a colour resource id, and it is resolved to an ARGB value before it is applied.
    requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), color)
}

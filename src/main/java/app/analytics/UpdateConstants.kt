/*
 * Holds the preference key and yyyy-MM-dd format for the last update check.
 */
package app.analytics

import org.threeten.bp.format.DateTimeFormatter

object UpdateConstants {
    const val LAST_UPDATE_DATE_KEY = "last_update_date"
    val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
}

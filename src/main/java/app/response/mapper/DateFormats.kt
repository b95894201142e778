/*
 * Holds one shared DateTimeFormatter for dates written as year-month-day.
 */
package app.response.mapper

import org.threeten.bp.format.DateTimeFormatter

object DateFormats {

    val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
}

/*
 * Regexes that banner clicks search actions with to pick in-app navigation.
 */
package app.model

object UrlPatterns {
  val categoryUrlPattern = "moreapps:\\/\\/category\\/*".toRegex()
  val appUrlPattern = "moreapps:\\/\\/app\\/*".toRegex()

}

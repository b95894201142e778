/*
 * Sort orders for the app list; each app emission resets it to POPULARITY.
 */
package app.ui.store

enum class AppsOrder { NAME, POPULARITY }

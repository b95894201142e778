/*
 * Marker object placed in the store list, drawn as the full-row apps header.
 */
package app.ui.store

object AppsHeader

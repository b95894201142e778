/*
 * Names three home sections: store, categories and updates.
 */
package app.ui

enum class HomeTag {
    TAG_STORE, TAG_CATEGORIES, TAG_UPDATES
}

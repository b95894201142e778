/*
 * Holds a nullable banner list as one store list item spanning a full row.
 */
package app.ui.store

import app.model.Banner

data class BannersViewModel(val banners: List<Banner>?)

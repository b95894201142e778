package app.ui.categories.details

/**
 * Events for the category details screen; the loader posts Idle when it finishes.
 */
sealed class UiEvent {

    object Idle : UiEvent()
}

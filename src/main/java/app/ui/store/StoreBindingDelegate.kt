/*
 * Pairs the store fragment with its view model; the fragment creates one in onCreate.
 */
package app.ui.store

class StoreBindingDelegate(val fragment: StoreFragment, val viewModel: StoreViewModel)

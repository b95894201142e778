/*
 * Exception type that carries a message and an underlying cause.
 */
package io.moreapps.app.ui.base.core

class ViewModelUnhandledException(message: String?, cause: Throwable?) : Exception(message, cause)

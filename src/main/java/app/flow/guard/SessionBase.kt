/*
 * Sealed root for session types, holding only a nullable name.
 */
package app.flow.guard

sealed class SessionBase(val name: String?)

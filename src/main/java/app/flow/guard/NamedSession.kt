/*
 * Concrete session type that only carries its optional name.
 */
package app.flow.guard

class NamedSession(name: String?) : SessionBase(name)

package app.flow.guard

import f.a.i2.a

/**
 * Adds no members of its own and only fixes the element type for subclasses.
 */
abstract class BaseFlowCollector<T> : a<T>()

/*
 * Base type for flows built on kotlinx AbstractFlow, which checks emission context.
 */
package app.flow.guard

import kotlinx.coroutines.flow.AbstractFlow

abstract class BaseFlowCollector<T> : AbstractFlow<T>()

/*
 * A session result carrying an error, which handle rethrows instead of retrying.
 */
package app.flow.guard

class FailureOutcome(
    name: String,
    val error: Throwable
) : SessionBase(name)

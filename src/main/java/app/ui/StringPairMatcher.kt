/*
 * Tests whether a query matches a target. As a fun interface, it accepts lambdas.
 */
package app.ui

fun interface StringPairMatcher {
    fun matches(query: String, target: String): Boolean
}

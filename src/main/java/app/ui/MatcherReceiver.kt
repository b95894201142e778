/*
 * Callback receiving a StringPairMatcher, which may be null.
 */
package app.ui

interface MatcherReceiver {
    fun accept(matcher: StringPairMatcher?)
}

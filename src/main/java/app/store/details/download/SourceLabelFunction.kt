/*
 * Formats a source as its label, a colon and space, then its URL.
 */
package app.store.details.download

object SourceLabelFunction : (AppSourceViewModel) -> String {
    override fun invoke(source: AppSourceViewModel): String {
        return "${source.label}: ${source.url}"
    }
}

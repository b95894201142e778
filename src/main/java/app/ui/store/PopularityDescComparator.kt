/*
 * Orders app view models by popularity, highest first, by comparing the arguments swapped.
 */
package app.ui.store

class PopularityDescComparator : Comparator<SimpleAppInfoViewModel> {
    override fun compare(o1: SimpleAppInfoViewModel, o2: SimpleAppInfoViewModel): Int {
        return compareValues(o2.popularity, o1.popularity)
    }
}

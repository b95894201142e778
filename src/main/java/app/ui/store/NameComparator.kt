/*
 * Orders app view models by name, ignoring case by lowercasing in the default locale; a null name
 * throws.
 */
package app.ui.store

import java.util.Locale

class NameComparator : Comparator<SimpleAppInfoViewModel> {
    override fun compare(o1: SimpleAppInfoViewModel, o2: SimpleAppInfoViewModel): Int {
        val name1 = o1.name!!.lowercase(Locale.getDefault())
        val name2 = o2.name!!.lowercase(Locale.getDefault())
        return compareValues(name1, name2)
    }
}

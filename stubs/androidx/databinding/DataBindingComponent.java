// Stand-in for the androidx.databinding runtime (databinding-runtime), which no registry here serves.
package androidx.databinding;

/** The component handed to every binding's constructor; the project's bindings use no adapter instances. */
public interface DataBindingComponent {
}

// Stand-in for the androidx.databinding runtime (databinding-runtime), which no registry here serves.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id (or its root tag) to the binding class built for it. */
public abstract class DataBinderMapper {
    /**
     * Unlike the library, this stub declares no abstract convertBrIdToString(int) for mappers to
     * implement.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id of a root tag "layout/NAME_0", or 0 when this mapper does not know it. */
    public abstract int getLayoutId(String tag);

    /** Mappers of the libraries this one depends on, asked after it. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

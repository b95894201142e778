/*
 * Per-container state for ViewGroupBinder: it holds the current click callback. Each
 * BoundClickListener reads that callback at click time, so replacing it redirects clicks from all
 * existing rows.
 */
package app.autobind;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupTag {
    public ItemClickListener clickListener;
    public final ViewGroup container;

    public ViewGroupTag(ViewGroup container) {
        this.container = container;
    }

    public class BoundClickListener implements View.OnClickListener {
        public final Object item;

        public BoundClickListener(Object item) {
            this.item = item;
        }

        @Override public void onClick(View v) {
            ItemClickListener listener = clickListener;
            if (listener != null) {
                listener.onItemClick(v, item);
            }
        }
    }
}

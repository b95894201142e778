/*
 * Receives the clicked row view and the object bound to it.
 */
package app.autobind;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object item);
}

/*
 * Forwards a view click to a shared ClickHandler together with a position fixed at construction,
 * so one handler can serve many views and tell them apart by index.
 */
package app.ui.listeners;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final int position;
    public final ClickHandler handler;

    public ClickDelegate(final ClickHandler handler, final int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override public void onClick(final View view) {
        handler.onItemClick(position, view);
    }

    public interface ClickHandler {

        void onItemClick(int position, View view);
    }
}

/*
 * Creates a BindingAdapter, gives it the delegate and installs it on the RecyclerView.
 */
package app.autobind;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterBinder {
    public BindingAdapter adapter;

    public AdapterBinder(RecyclerView fr, Object delegate) {
        adapter = new BindingAdapter();
        adapter.delegate = delegate;
        fr.setAdapter(adapter);
    }
}

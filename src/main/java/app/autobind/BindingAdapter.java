/*
 * A RecyclerView adapter whose rows are BindingItem wrappers, each pairing an object with a layout
 * resource id that serves directly as the view type. onCreateViewHolder inflates that layout and
 * attaches its data binding. onBindViewHolder pushes three values into that binding: the row
 * object, the holder as click handler and the shared delegate. Header and footer rows may carry
 * the two placeholder objects, which bind a null item. The items list and itemsByKey index are set
 * from outside the adapter.
 */
package app.autobind;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.IdentityHashMap;
import java.util.List;

public class BindingAdapter extends RecyclerView.Adapter<BindingAdapter.BindingViewHolder> {
    /**
     * Sentinel objects for an absent header or footer, recognised by reference in
     * onBindViewHolder.
     */
    public static final Object HEADER_PLACEHOLDER = new Object();
    public static final Object FOOTER_PLACEHOLDER = new Object();

    /**
     * Looks up each row object's wrapper by reference identity, not by equals.
     */
    public final IdentityHashMap<Object, BindingItem> itemsByKey = new IdentityHashMap<>();
    public ItemTypeResolver viewTypeResolver;
    public ItemClickListener clickListener;
    public List<BindingItem> items;
    public Object delegate;
    public Object header;
    public Object footer;
    public int headerType;
    public int footerType;

    /**
     * Two wrappers are equal only with the same view type and equal items, so a row whose layout
     * changes counts as a different row.
     */
    public class BindingItem {
        public final Object item;
        public int viewType;

        public BindingItem(@NonNull Object item) {
            this.item = item;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BindingItem that = (BindingItem) o;

            return viewType == that.viewType && item.equals(that.item);
        }
    }

    /**
     * Keeps the object last bound into this row, and on click reports it to whatever clickListener
     * the adapter holds at that moment.
     */
    public class BindingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ViewDataBinding binding;
        public Object boundItem;

        public BindingViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        @Override public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, boundItem);
            }
        }
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so no positions are requested.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id stored here comes back as viewType in onCreateViewHolder.
        return items.get(position).viewType;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(viewType, parent, false);

        ViewDataBinding binding = DataBindingUtil.bind(view);

        return new BindingViewHolder(binding);
    }

    @MainThread
    @Override public void onBindViewHolder(BindingViewHolder holder, int position) {
        BindingItem bindingItem = items.get(position);
        Object item = bindingItem.item;

        // Variables are set only when the holder gets a different object by reference; rebinding
        // the same object just flushes pending bindings below.
        if (holder.boundItem != item) {
            holder.boundItem = item;

            boolean headerOrFooter = item == HEADER_PLACEHOLDER || item == FOOTER_PLACEHOLDER;

            // Binding variable ids: 13 is the item, 16 the click listener, 8 the delegate
            if (headerOrFooter) {
                // The item variable is cleared so a reused holder drops the object it showed
                // before.
                holder.binding.setVariable(13, null);
            }

            else if (!holder.binding.setVariable(13, item)) {
                Log.w("Autobind", "BR.item variable not found in binding (" + holder.binding.getClass().getSimpleName() + ")");
            }

            // If the layout has no listener variable, the holder becomes the root's click
            // listener, unless the root already has one, as after an earlier bind of this holder.
            if (!holder.binding.setVariable(16, holder) && !holder.binding.getRoot().hasOnClickListeners()) {
                holder.binding.getRoot().setOnClickListener(holder);
            }

            holder.binding.setVariable(8, delegate);
        }

        // Applies the bindings now, so the row shows its new values immediately.
        holder.binding.executePendingBindings();
    }


}

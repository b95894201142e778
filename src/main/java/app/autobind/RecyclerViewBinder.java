package app.autobind;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.moreapps.app.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@UiThread
public final class RecyclerViewBinder {
    public static void bind(
            RecyclerView root,
            @Nullable Collection<?> items,
            ItemTypeResolver resolver,
            @Nullable ItemClickListener clickListener,
            Object delegate,
            @Nullable Object header,
            int headerType,
            @Nullable Object footer,
            int footerType,
            boolean skipAnimation) {

        // The binder lives in a view tag, so repeated binds update the same adapter instead of
        // replacing it.
        AdapterBinder ab = (AdapterBinder) root.getTag(R.id._autobind_tag_binder);

        if (ab == null) {
            // The delegate is only taken here, on first creation. Later calls do not change it.
            ab = new AdapterBinder(root, delegate);
            root.setTag(R.id._autobind_tag_binder, ab);
        }

        ab.adapter.clickListener = clickListener;

        if (header == null) {
            ab.adapter.header = BindingAdapter.HEADER_PLACEHOLDER;
        }

        else {
            ab.adapter.header = header;
        }

        ab.adapter.headerType = headerType;

        if (footer == null) {
            ab.adapter.footer = BindingAdapter.FOOTER_PLACEHOLDER;
        }

        else {
            ab.adapter.footer = footer;
        }

        ab.adapter.footerType = footerType;

        boolean animate = !skipAnimation;
        BindingAdapter adapter = ab.adapter;

        adapter.viewTypeResolver = resolver;

        List<Object> objects = new ArrayList<>();

        if (items != null) {
            objects.addAll(items);
        }

        // A header or footer row is added only when its type is non-zero. A null header or footer
        // is replaced by a placeholder.
        if (adapter.headerType != 0) {
            objects.add(0, adapter.header);
        }

        if (adapter.footerType != 0) {
            objects.add(adapter.footer);
        }

        boolean keysChanged = adapter.items == null;
        List<BindingAdapter.BindingItem> newItems = new ArrayList<>();

        for (Object object : objects) {
            if (object == null) {
                // A null item has no identity to key its wrapper by.
                throw new IllegalArgumentException("null items are not allowed in Autobind adapters");
            }

            // Reuse the wrapper of an item that is already bound
            BindingAdapter.BindingItem bindingItem = adapter.itemsByKey.get(object);

            // The view type is recomputed on every bind, so rows follow the current resolver.
            int viewType = object == adapter.header ? adapter.headerType
                    : object == adapter.footer ? adapter.footerType
                    : adapter.viewTypeResolver.viewTypeOf(object);

            // Any object without a wrapper, or whose layout changed, gets a new wrapper and marks
            // the key set as changed. The old list keeps its wrapper, so the diff sees the change.
            if (bindingItem == null || bindingItem.viewType != viewType) {
                bindingItem = adapter.new BindingItem(object);
                keysChanged = true;
            }

            bindingItem.viewType = viewType;

            newItems.add(bindingItem);
        }

        // The index is rebuilt only when a new wrapper appeared or the count changed. adapter.items
        // is null only when keysChanged is true, so size() is not reached then.
        if (keysChanged || newItems.size() != adapter.items.size()) {
            adapter.itemsByKey.clear();

            for (BindingAdapter.BindingItem bindingItem : newItems) {
                adapter.itemsByKey.put(bindingItem.item, bindingItem);
            }
        }

        if (animate && adapter.items != null) {
            // The diff is computed against the old list before it is replaced, with move detection
            // on. Updates are dispatched after the swap.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ItemDiffCallback(adapter.items, newItems), true);
            adapter.items = newItems;
            diff.dispatchUpdatesTo(adapter);
        }

        else {
            adapter.items = newItems;
            // Without animation, every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }
}

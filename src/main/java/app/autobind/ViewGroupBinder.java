/*
 * Renders a collection into a plain ViewGroup. Each call removes every child and inflates one
 * layout per item, with the layout chosen by the resolver. Each item's binding receives the item,
 * the delegate and a click listener for that item. The container keeps a ViewGroupTag under a view
 * tag; it is created on the first call and reused afterwards. Its clickListener is replaced each
 * time, so clicks go to the latest callback. A null collection leaves the container empty.
 */
package app.autobind;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.moreapps.app.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@UiThread
public final class ViewGroupBinder {
    public static void bind(
            ViewGroup container,
            @Nullable Collection<?> items,
            ItemTypeResolver typeResolver,
            @Nullable ItemClickListener clickListener,
            @Nullable Object delegate) {

        ViewGroupTag tag = (ViewGroupTag) container.getTag(R.id._autobind_tag_binder);

        if (tag == null) {
            tag = new ViewGroupTag(container);
            container.setTag(R.id._autobind_tag_binder, tag);
        }

        // Set before inflating; each BoundClickListener reads this field when clicked.
        tag.clickListener = clickListener;

        List<Object> objects = new ArrayList<>();

        if (items != null) {
            objects.addAll(items);
        }

        // There is no diffing or view reuse: all previous rows and their bindings are discarded.
        tag.container.removeAllViews();

        if (objects.size() != 0) {
            LayoutInflater inflater = LayoutInflater.from(tag.container.getContext());

            for (int i = 0; i < objects.size(); i++) {
                Object item = objects.get(i);

                // Inflated directly into the container
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, typeResolver.viewTypeOf(item), tag.container, true);

                // Binding variable ids: 13 is the item, 8 the delegate, 16 the click listener
                if (!binding.setVariable(13, item)) {
                    Log.w("Autobind", "BR.item variable not found in binding (" + binding.getClass().getSimpleName() + ")");
                }

                // A missing variable only logs a warning; the row is still added.
                if (!binding.setVariable(8, delegate)) {
                    Log.w("Autobind", "BR.delegate variable not found in binding (" + binding.getClass().getSimpleName() + ")");
                }

                // Each listener captures its own item, so a click reports the right row.
                ViewGroupTag.BoundClickListener listener = tag.new BoundClickListener(item);

                if (!binding.setVariable(16, listener)) {
                    // Without a listener variable in the layout, the whole row root handles
                    // clicks.
                    binding.getRoot().setOnClickListener(listener);
                }

                binding.executePendingBindings();
            }
        }
    }
}

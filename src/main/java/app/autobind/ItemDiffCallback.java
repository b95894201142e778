/*
 * Compares two lists for DiffUtil: positions hold the same row when the objects are equal, and
 * unchanged contents when the very same object sits at both.
 */
package app.autobind;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ItemDiffCallback extends DiffUtil.Callback {
    public final List<?> oldItems;
    public final List<?> newItems;

    public ItemDiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override public int getOldListSize() {
        return oldItems.size();
    }

    @Override public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // With BindingItem entries, equal items with a different view type do not match, giving a
        // removal plus an insertion.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A reused wrapper means no change; a fresh one makes DiffUtil report the row as changed.
        return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
    }
}

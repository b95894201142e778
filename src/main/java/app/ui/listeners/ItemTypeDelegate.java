/*
 * Adapts a two-argument TypeResolver to the one-argument ItemTypeResolver: each viewTypeOf call
 * passes the viewType fixed at construction with the item and returns the resolver's answer
 * unchanged.
 */
package app.ui.listeners;

import app.autobind.ItemTypeResolver;

public final class ItemTypeDelegate implements ItemTypeResolver {

    public final TypeResolver resolver;

    public final int viewType;

    public ItemTypeDelegate(final TypeResolver resolver,
        final int viewType) {
        this.resolver = resolver;
        this.viewType = viewType;
    }

    @Override
    public int viewTypeOf(Object item) {
        return resolver.resolve(viewType, item);
    }

    public interface TypeResolver {

        int resolve(int typeId, Object item);
    }
}

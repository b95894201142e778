package app.autobind;

/**
 * The returned layout id is also used directly as the RecyclerView view type.
 */
public interface ItemTypeResolver {
    /**
     * Maps item to a layout.
     @return Layout resource id.
     */
    int viewTypeOf(Object item);
}

/*
 * Maps Android layout resource ids to the data binding class that wraps an inflated view of that
 * layout, and maps root view tags back to layout ids. A caller can resolve a root view's tag to a
 * layout id with getLayoutId, then pass that id and the view to getDataBinder. getDataBinder turns
 * the resource id into a small case number through layoutIds, checks that the view's tag is the
 * one expected for that layout, and constructs the matching binding. The two static tables,
 * layoutIds and LayoutIdLookup.layoutIdsByTag, are built once in static initializers and must list
 * the same 26 layouts for the two directions to agree. collectDependencies adds the base-adapters
 * mapper as the one dependency.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.databinding2.AppCardBinding;
import app.databinding2.CategoryCardBinding;
import app.databinding2.AppDetailsBindingImpl;
import app.databinding2.AppHeaderBinding;
import app.databinding2.AppItemBinding;
import app.databinding2.AppSortHeaderBinding;
import app.databinding2.UpdateDialogBindingImpl;
import app.databinding2.CategoriesBinding;
import app.databinding2.CategoryDetailsBinding;
import app.databinding2.CountryLocationInfoBinding;
import app.databinding2.CountryPickerBinding;
import app.databinding2.DisclaimerDialogBindingImpl;
import app.databinding2.DownloadInfoBinding;
import app.databinding2.GridItemBinding;
import app.databinding2.ImageCardBinding;
import app.databinding2.ItemActionBinding;
import app.databinding2.ItemStoreBannerBinding;
import app.databinding2.MainNavBindingImpl;
import app.databinding2.MessageDialogBinding;
import app.databinding2.PlaceholderBindingImpl;
import app.databinding2.ReminderBinding;
import app.databinding2.RetryBindingImpl;
import app.databinding2.AppSearchBinding;
import app.databinding2.StoreBindingImpl;
import app.databinding2.TextBinding;
import app.databinding2.UpdatesBindingImpl;

import io.moreapps.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {
    // Maps layout resource ids to the case numbers used in getDataBinder.
    public static final SparseIntArray layoutIds = new SparseIntArray(26);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is
        // kept to mean "layout not handled here". Each number here must match a case label in
        // getDataBinder.
        layoutIds.put(R.layout._br_variables, 1);
        layoutIds.put(R.layout.activity_main, 2);
        layoutIds.put(R.layout.dialog_disclaimer, 3);
        layoutIds.put(R.layout.dialog_download_info, 4);
        layoutIds.put(R.layout.dialog_location_info, 5);
        layoutIds.put(R.layout.dialog_popup, 6);
        layoutIds.put(R.layout.dialog_update_app, 7);
        layoutIds.put(R.layout.dialog_widgets, 8);
        layoutIds.put(R.layout.fragment_app_details, 9);
        layoutIds.put(R.layout.fragment_app_search, 10);
        layoutIds.put(R.layout.fragment_categories, 11);
        layoutIds.put(R.layout.fragment_category_details, 12);
        layoutIds.put(R.layout.fragment_country_picker, 13);
        layoutIds.put(R.layout.fragment_home, 14);
        layoutIds.put(R.layout.fragment_store, 15);
        layoutIds.put(R.layout.fragment_updates, 16);
        layoutIds.put(R.layout.item_app_alternative, 17);
        layoutIds.put(R.layout.item_app_info, 18);
        layoutIds.put(R.layout.item_app_source, 19);
        layoutIds.put(R.layout.item_app_update, 20);
        layoutIds.put(R.layout.item_category, 21);
        layoutIds.put(R.layout.item_country, 22);
        layoutIds.put(R.layout.item_generic_header, 23);
        layoutIds.put(R.layout.item_store_apps_header, 24);
        layoutIds.put(R.layout.item_store_banner, 25);
        layoutIds.put(R.layout.item_store_banners, 26);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Translates the resource id to its case number; for example R.layout.fragment_store gives
        // 15, while any id not put in the static block gives 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Ids not in the table skip the tag check entirely and fall through to return null, so
        // unknown layouts never throw.
        if (localizedLayoutId > 0) {
            // The tag is read only after the id is known, so a known layout whose root view has no
            // tag throws, while an unknown layout with no tag just gets null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, the layout name with a "_0" suffix; any other tag
            // value, including a non-String object, throws IllegalArgumentException naming the
            // layout and the received tag.
            switch (localizedLayoutId) {
                case 1: {
                    // equals is called on the string literal, so a tag of any type is compared
                    // without a cast and a non-matching type simply fails the test.
                    if ("layout/_br_variables_0".equals(tag)) {
                        return new PlaceholderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for _br_variables is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_main_0".equals(tag)) {
                        // The binding class is chosen by the case number, not by any match between
                        // class and layout names; here activity_main yields RetryBindingImpl, so
                        // renaming or reordering a layout means updating layoutIds, this switch
                        // and the tag table together.
                        return new RetryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/dialog_disclaimer_0".equals(tag)) {
                        return new DisclaimerDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_disclaimer is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/dialog_download_info_0".equals(tag)) {
                        return new DownloadInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_download_info is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/dialog_location_info_0".equals(tag)) {
                        return new CountryLocationInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_location_info is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/dialog_popup_0".equals(tag)) {
                        return new MessageDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_popup is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/dialog_update_app_0".equals(tag)) {
                        return new UpdateDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_update_app is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/dialog_widgets_0".equals(tag)) {
                        return new ReminderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_widgets is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_app_details_0".equals(tag)) {
                        return new AppDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_details is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_app_search_0".equals(tag)) {
                        return new AppSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_search is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/fragment_categories_0".equals(tag)) {
                        return new CategoriesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_category_details_0".equals(tag)) {
                        return new CategoryDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_category_details is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/fragment_country_picker_0".equals(tag)) {
                        return new CountryPickerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_country_picker is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        // fragment_home, number 14, builds MainNavBindingImpl; as with every case,
                        // the bindingComponent is passed through unchanged to the constructor.
                        return new MainNavBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/fragment_store_0".equals(tag)) {
                        return new StoreBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/fragment_updates_0".equals(tag)) {
                        return new UpdatesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_updates is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/item_app_alternative_0".equals(tag)) {
                        return new AppCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_alternative is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/item_app_info_0".equals(tag)) {
                        return new AppItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_info is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/item_app_source_0".equals(tag)) {
                        return new GridItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_source is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/item_app_update_0".equals(tag)) {
                        return new ItemActionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_app_update is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/item_category_0".equals(tag)) {
                        return new CategoryCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/item_country_0".equals(tag)) {
                        // item_country, number 22, builds AppHeaderBinding; the tag string checked
                        // here must equal the key used for the same layout in layoutIdsByTag.
                        return new AppHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_country is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/item_generic_header_0".equals(tag)) {
                        return new TextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_generic_header is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/item_store_apps_header_0".equals(tag)) {
                        return new AppSortHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_store_apps_header is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/item_store_banner_0".equals(tag)) {
                        return new ImageCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_store_banner is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/item_store_banners_0".equals(tag)) {
                        // Number 26 is the last entry in layoutIds, so every value the table can
                        // return from 1 to 26 has a case and the switch is never left without a
                        // return or throw.
                        return new ItemStoreBannerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_store_banners is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gave 0, so null means this mapper has no binding for the
        // layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always
        // present.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same layoutIds lookup as the single-view method, so known and unknown ids are
        // told apart the same way.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; tags on any further views in the array are not
            // read.
            Object tag = views[0].getTag();
            if (tag == null) {
                // For any known id, a tagged first view still leads to return null; the only other
                // outcome this method has is this throw on a missing tag.
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value used for an unknown tag, so callers get one
        // sentinel for both.
        if (tag == null) {
            return 0;
        }
        // Looks up the full tag string; for example "layout/fragment_store_0" gives
        // R.layout.fragment_store, while a tag with a different suffix or name is absent and gives
        // null.
        Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
        // The null check comes before unboxing, so an unknown tag returns 0 instead of throwing
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added below; a new list is built on every call.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Each call creates a new DataBinderMapperImpl instance from the androidx base-adapters
        // package rather than reusing one.
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the reverse table from tag string to layout resource id; being a nested class, its
     * static block runs the first time layoutIdsByTag is read, which happens in getLayoutId for a
     * non-null tag.
     */
    public static class LayoutIdLookup {
        /**
         * Initial capacity 26 matches the number of entries put below; keys must be spelled
         * exactly as the tag literals in getDataBinder for the two lookups to agree.
         */
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(26);

        static {
            // Every key has the form "layout/<layout name>_0" and maps to the R.layout id of that
            // same name, the inverse of what the switch checks.
            layoutIdsByTag.put("layout/_br_variables_0", R.layout._br_variables);
            layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
            layoutIdsByTag.put("layout/dialog_disclaimer_0", R.layout.dialog_disclaimer);
            layoutIdsByTag.put("layout/dialog_download_info_0", R.layout.dialog_download_info);
            layoutIdsByTag.put("layout/dialog_location_info_0", R.layout.dialog_location_info);
            layoutIdsByTag.put("layout/dialog_popup_0", R.layout.dialog_popup);
            layoutIdsByTag.put("layout/dialog_update_app_0", R.layout.dialog_update_app);
            layoutIdsByTag.put("layout/dialog_widgets_0", R.layout.dialog_widgets);
            layoutIdsByTag.put("layout/fragment_app_details_0", R.layout.fragment_app_details);
            layoutIdsByTag.put("layout/fragment_app_search_0", R.layout.fragment_app_search);
            layoutIdsByTag.put("layout/fragment_categories_0", R.layout.fragment_categories);
            layoutIdsByTag.put("layout/fragment_category_details_0", R.layout.fragment_category_details);
            layoutIdsByTag.put("layout/fragment_country_picker_0", R.layout.fragment_country_picker);
            layoutIdsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutIdsByTag.put("layout/fragment_store_0", R.layout.fragment_store);
            layoutIdsByTag.put("layout/fragment_updates_0", R.layout.fragment_updates);
            layoutIdsByTag.put("layout/item_app_alternative_0", R.layout.item_app_alternative);
            layoutIdsByTag.put("layout/item_app_info_0", R.layout.item_app_info);
            layoutIdsByTag.put("layout/item_app_source_0", R.layout.item_app_source);
            layoutIdsByTag.put("layout/item_app_update_0", R.layout.item_app_update);
            layoutIdsByTag.put("layout/item_category_0", R.layout.item_category);
            layoutIdsByTag.put("layout/item_country_0", R.layout.item_country);
            layoutIdsByTag.put("layout/item_generic_header_0", R.layout.item_generic_header);
            layoutIdsByTag.put("layout/item_store_apps_header_0", R.layout.item_store_apps_header);
            layoutIdsByTag.put("layout/item_store_banner_0", R.layout.item_store_banner);
            // Last of the 26 entries; adding a layout means adding it here, in layoutIds with the
            // next case number, and as a new case in getDataBinder.
            layoutIdsByTag.put("layout/item_store_banners_0", R.layout.item_store_banners);
        }
    }
}

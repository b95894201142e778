/*
 * Binds a country row: the header country's flag and name fill the icon and label, and the label
 * turns bold and the status icon shows when the header equals the picker's selected country.
 * Setters and observed-field callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and writes only the views whose
 * inputs changed. Only the picker view model is registered for observation, in slot 0; the header
 * is read again only after setHeader or a full refresh.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.ViewBindings;
import app.country.location.CountryPickerViewModel;
import app.country.location.CountryViewModel;

public class AppHeaderBinding extends AppHeaderBindingBase {

    public final LinearLayout container;
    public final ImageView icon;
    public final TextView label;
    public final ImageView statusIcon;
    /**
     * Bits: 0x1 action item set or its field 0 changed, 0x2 header set, 0x4 action item field 17
     * changed, 0x8 full refresh. It starts at -1, every bit, but the constructor's invalidateAll
     * then replaces it with 0x8.
     */
    public long dirtyFlags = -1L;

    public AppHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots and no id map: the container, icon, label and status icon all carry bindings,
        // so each tag is cleared after the cast.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        this.statusIcon = (ImageView) bindings[3];
        this.statusIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x8, which lies inside both mask 0xa and mask 0xf, so the next
     * pass rewrites every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the action item registered in setActionItem; any other slot is reported as
        // unhandled.
        switch (localFieldId) {
        case 0 :
            CountryPickerViewModel changedActionItem = (CountryPickerViewModel) object;
            return onChangeActionItem(fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids match those passed to notifyPropertyChanged in the setters; an unknown id
        // returns false and stores nothing.
        if (13 == variableId) {
            setHeader((CountryViewModel) variable);
        } else if (8 == variableId) {
            setActionItem((CountryPickerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Field 0 is treated like replacing the whole item (0x1). Field 17 sets 0x4, which refreshes
     * only the checked styling because 0x4 is outside mask 0xa. Any other field returns false and
     * triggers no rebind.
     */
    public final boolean onChangeActionItem(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setActionItem(CountryPickerViewModel ActionItem) {
        // Registers the new item in slot 0, replacing whatever was registered there, so later
        // field changes reach onFieldChange.
        updateRegistration(0, ActionItem);
        this.actionItem = ActionItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setHeader(CountryViewModel Header) {
        // The header is not registered, so changes inside it are seen only on the next setHeader
        // or invalidateAll.
        this.header = Header;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Bits are copied and cleared under the lock, so a setter running during the pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CountryViewModel header = this.header;
        CountryPickerViewModel actionItem = this.actionItem;
        boolean actionItemSelectedCountryIsChecked = false;
        Drawable headerFlag = null;
        CountryViewModel actionItemSelectedCountry = null;
        String headerName = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xa is header set or full refresh. Otherwise headerName and headerFlag stay null,
            // but they are also not written below.
            if ((dirtyFlags & 0xaL) != 0) {
                if (header != null) {
                    headerName = header.getName();
                    headerFlag = header.getFlag();
                }
            }
            if (actionItem != null) {
                actionItemSelectedCountry = actionItem.getSelectedCountry();
            }
            // Computed for any dirty bit. Example: only field 17 changes, so dirtyFlags is 0x4.
            // Because 0x4 & 0xa is 0, the icon and label text are left alone. Because 0x4 & 0xf is
            // nonzero, the bold style and status visibility are recomputed from the new selection.
            if (header != null) {
                // the header is checked when it is the selected country
                actionItemSelectedCountryIsChecked = header.equals(actionItemSelectedCountry);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.icon.setImageDrawable(headerFlag);
            TextViewBindingAdapter.setText(this.label, (CharSequence) headerName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            ViewBindings.setTextBold(this.label, actionItemSelectedCountryIsChecked);
            ViewBindings.setVisible(this.statusIcon, Boolean.valueOf(actionItemSelectedCountryIsChecked));
        }
    }
}

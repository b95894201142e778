/*
 * Binds an update-list row to an UpdateInfo item and an UpdatesFragment model. The item's
 * localAppInfo supplies the icon and title. The action button gets a fixed ClickDelegate listener,
 * and a tap ends in onItemClick. The model is the one observable input: setModel registers it in
 * slot 0, and its change notifications reach onFieldChange and onModelChanged, which set bit 0x1.
 * Item changes set 0x2 and the constructor's invalidateAll sets 0x4.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listeners.ClickDelegate;
import app.util.UtilKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class ItemActionBinding extends ListItemBaseBinding implements ClickDelegate.ClickHandler {

    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    /**
     * Assigned once in the constructor. Because it never changes afterwards, it is attached only
     * on invalidate-all passes.
     */
    public final android.view.View.OnClickListener clickListener;
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): item
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    public ItemActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves a single observable slot, which setModel fills at index 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.actionButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.actionButton.setTag(null);
        setRootTag(root);
        // Assigned before invalidateAll, so the first pass, which attaches listeners under bit
        // 0x4, finds it non-null. The binding itself is given to the delegate as its ClickHandler,
        // with 1 as the second argument.
        this.clickListener = new ClickDelegate(this, 1);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * @return true while dirty flags are set whose bindings have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, holding the model from setModel, is observed. Its changes are passed to
        // onModelChanged, and any other slot reports no change.
        switch (localFieldId) {
            case 0 : {
                app.updates.UpdatesFragment changedModel = (app.updates.UpdatesFragment) object;
                return onModelChanged(fieldId);
            }
        }
        return false;
    }

    public void setItem(@Nullable app.analytics.UpdateInfo Item) {
        this.item = Item;

        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (13 == variableId) {
                setItem((app.analytics.UpdateInfo) variable);
            }
        else if (8 == variableId) {
                setModel((app.updates.UpdatesFragment) variable);
            }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setModel(@Nullable app.updates.UpdatesFragment Model) {
        // The model is registered in observable slot 0 before it is stored. Registering again
        // replaces the earlier model in that slot.
        updateRegistration(0, Model);
        this.model = Model;

        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public final boolean onModelChanged(int fieldId) {
        // Only fieldId 0 sets bit 0x1 and reports a change. Other field ids return false, so no
        // rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String appLocalAppInfoName = null;
        app.analytics.UpdateInfo item = this.item;
        app.model.LocalAppInfo appLocalAppInfo = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

        }
        android.graphics.drawable.Drawable appLocalAppInfoLogo = null;

        // Mask 0x6 is item or invalidate-all. Name and logo stay null when the item or its
        // localAppInfo is null, which blanks the icon and title below.
        if ((dirtyFlags & 0x6L) != 0L) {
                if (item != null) {
                    // read item.localAppInfo
                    appLocalAppInfo = item.getLocalAppInfo();
                }
        }
        if ((dirtyFlags & 0x6L) != 0L) {
                if(appLocalAppInfo != null) {
                    // read item.localAppInfo.name
                    appLocalAppInfoName = appLocalAppInfo.getName();
                    // read item.localAppInfo.logo
                    appLocalAppInfoLogo = appLocalAppInfo.getLogo();
                }
        }
        // Only bit 0x4 is tested here, since the listener is final and never needs reattaching for
        // item or model changes.
        if ((dirtyFlags & 0x4L) != 0L) {

            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.icon.setImageDrawable(appLocalAppInfoLogo);
            TextViewBindingAdapter.setText(this.title, (java.lang.CharSequence) appLocalAppInfoName);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Item and model are read at tap time. With no model the tap does nothing. Otherwise the
        // click is logged as "update" with the model's tracker, and OpenAppCoroutine for the model
        // and item is launched in the model's coroutine scope. The item may be null at this point.
        app.analytics.UpdateInfo item = this.item;
        app.updates.UpdatesFragment model = this.model;
        boolean modelNotNull = (model == null) ? (false) : (true);
        if(modelNotNull) {
            UtilKt.logClick(model.getTracker(), "update", null);
            BuildersKt.launch(model, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new app.updates.OpenAppCoroutine(model, item).run(continuation));
        }
    }
}

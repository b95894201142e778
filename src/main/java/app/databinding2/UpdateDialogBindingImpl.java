/*
 * Binds an UpdateAppDialog to a card that shows the local app's logo and name, the status version
 * name, and one tag view per source in a flexbox. setItem and invalidateAll OR bits into
 * dirtyFlags under the lock. executeBindings takes those bits and walks item, app, status and
 * localAppInfo, checking for null at each step. ViewGroupBinder builds the tags with this binding
 * as their type resolver. A shared SourceClickListener turns a tapped source into the dialog's
 * result and then dismisses the dialog.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listeners.ItemTypeDelegate;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.ViewGroupBinder;
import app.store.details.download.AppSourceViewModel;
import app.updates.UpdateAppDialog;
import io.moreapps.app.R;

import kotlin.jvm.functions.Function1;

/**
 * Binds an UpdateAppDialog: the local app logo and name, the update time, and one tag per source.
 * It also acts as the type resolver for those tags.
 */
public class UpdateDialogBindingImpl extends UpdateDialogBinding implements ItemTypeDelegate.TypeResolver {

    // views
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout tags;
    /**
     * Built once in the constructor with this binding as resolver, and handed to every pass that
     * fills the tags.
     */
    public final ItemTypeResolver listAdapter;
    /**
     * Created by the first pass that has a non-null item and kept afterwards; null before that.
     */
    public SourceClickListener clickHandler;

    /**
     * Click target for the source tags. A single instance is kept and re-pointed at the current
     * dialog on each pass.
     */
    public static class SourceClickListener implements ItemClickListener {
        /**
         * Reassigned by every pass with a non-null item; a pass with a null item leaves the
         * previous dialog here.
         */
        public UpdateAppDialog item;

        @Override
        public void onItemClick(android.view.View view, java.lang.Object receiver) {
            UpdateAppDialog kotlinViewmodelBinding0Item = this.item;
            // A click before any dialog is bound throws instead of ignoring the click.
            if (kotlinViewmodelBinding0Item == null) {
                throw new NullPointerException();
            }
            // a picked source goes to the dialog's result callback, then the dialog closes
            if (receiver instanceof AppSourceViewModel) {
                ((Function1) kotlinViewmodelBinding0Item.getOnResult()).invoke(receiver);
                // dismiss runs only after the callback returns, so a callback that throws leaves
                // the dialog open; a receiver of any other type does nothing.
                kotlinViewmodelBinding0Item.dismiss();
            }
        }

    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    public UpdateDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields: the item is a plain variable, so changes made inside it are not
        // tracked and onFieldChange never reports one.
        super(bindingComponent, root, 0);
        // 5 slots: card, icon, title, subtitle and tags, in the cast order below.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null);
        this.card = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.card.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[3];
        this.subtitle.setTag(null);
        this.tags = (com.google.android.flexbox.FlexboxLayout) bindings[4];
        this.tags.setTag(null);
        setRootTag(root);
        // Must be assigned before invalidateAll, since it is final and every binding pass passes
        // it to ViewGroupBinder.bind.
        this.listAdapter = new ItemTypeDelegate(this, 1);
        invalidateAll();
    }


    public void invalidateAll() {
        // The constructor's start value has every bit set; this leaves only the full-refresh bit
        // pending.
        synchronized(this) {
                // 0x2 is the full-refresh bit. It is included in the 0x3 masks in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * @return true while dirty flags are set whose bindings have not been executed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings uses to clear them.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable UpdateAppDialog Item) {
        // The field is written before the bit is set, so the pass scheduled below reads the new
        // dialog.
        this.item = Item;

        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 12 is the id that setVariable maps back to setItem.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any other id returns false; a value that is not a dialog throws ClassCastException
            // at the cast.
            if (12 == variableId) {
                setItem((UpdateAppDialog) variable);
            }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        app.analytics.UpdateInfo kotlinViewmodelBinding2App = null;
        java.lang.String appStatusUpdatedAt = null;
        app.model.LocalAppInfo appLocalAppInfo = null;
        java.lang.String localAppInfoName = null;
        synchronized(this) {
            // Taking and zeroing the flags inside one lock lets a setItem call during the pass
            // schedule another pass rather than be lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;

        }
        java.util.List<AppSourceViewModel> appStatusSources = null;
        android.graphics.drawable.Drawable localAppInfoLogo = null;
        // The item is read once, so the whole pass works with one dialog even if setItem runs in
        // the meantime.
        UpdateAppDialog item = this.item;
        SourceClickListener kotlinViewmodelBinding1 = null;
        app.store.details.download.AppInfoViewModel kotlinViewmodelBinding2 = null;

        // 0x3 is the item bit plus full refresh. With a null item every value stays null, the
        // views are cleared and the tags get a null click handler.
        if ((dirtyFlags & 0x3L) != 0L) {
                    // read item != null
            boolean itemJavaLangObjectNull = (item) != (null);
            // read item != null ? item.app : null
            kotlinViewmodelBinding2App = ((itemJavaLangObjectNull) ? (item.getApp()) : (null));
                if(item != null) {
                    // read item.status
                    kotlinViewmodelBinding2 = item.getStatus();
                }
                    if(itemJavaLangObjectNull) {
                        // one click handler is reused and pointed at the current dialog
                        kotlinViewmodelBinding1 = (clickHandler == null) ? (clickHandler = new SourceClickListener()) : clickHandler;
                        kotlinViewmodelBinding1.item = item;
                    }
            // Each level is read only if its parent is non-null. For example, app present with a
            // null localAppInfo leaves logo and name null, while status values can still be set.
            if (kotlinViewmodelBinding2App != null) {
                // read app.localAppInfo
                appLocalAppInfo = kotlinViewmodelBinding2App.getLocalAppInfo();
            }
            // The subtitle is fed from status.versionName and the tag list from status.sources;
            // both stay null when status is null.
            if (kotlinViewmodelBinding2 != null) {
                // read status.versionName
                appStatusUpdatedAt = kotlinViewmodelBinding2.getVersionName();
                // read status.sources
                appStatusSources = kotlinViewmodelBinding2.getSources();
            }
            if (appLocalAppInfo != null) {
                // read localAppInfo.logo
                localAppInfoLogo = appLocalAppInfo.getLogo();
                // read localAppInfo.name
                localAppInfoName = appLocalAppInfo.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null logo clears the icon, so a dialog without local app info shows no stale
            // image.
            this.icon.setImageDrawable(localAppInfoLogo);
            TextViewBindingAdapter.setText(this.title, (java.lang.CharSequence) localAppInfoName);
            // Example: an app with no localAppInfo and a status with version "2.1" and two sources
            // gives an empty icon and title, subtitle "2.1", and two tags that both click through
            // the shared handler.
            TextViewBindingAdapter.setText(this.subtitle, (java.lang.CharSequence) appStatusUpdatedAt);
            // The tags use this resolver's layout and the shared click handler. With no item, both
            // sources and handler are null.
            ViewGroupBinder.bind(this.tags, appStatusSources, this.listAdapter, kotlinViewmodelBinding1, null);
        }
    }

    /**
     * Called through listAdapter for each tag; the position and item are ignored.
     */
    @Override
    public final int resolve(int position, java.lang.Object item) {
        // Every position and item map to item_app_source, so all tags share one layout.
        return R.layout.item_app_source;
    }
}

package app.databinding2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;
import app.analytics.EventLogger;
import app.ui.listeners.ItemTypeDelegate;
import app.autobind.ItemClickListener;
import app.autobind.ItemTypeResolver;
import app.autobind.ViewGroupBinder;
import app.ui.binding.BlurTransformation;
import app.ui.binding.ViewBindings;
import app.ui.store.SimpleAppInfoViewModel;
import app.store.details.download.ApkPureDownloadAction;
import app.store.details.download.AppDetailsFragmentDirections;
import app.store.details.download.AppInfoViewModel;
import app.store.details.download.AppDetailsViewModel;
import app.store.details.download.AppSourceViewModel;
import app.store.details.download.DownloadInfoDialog;
import app.store.details.download.SkipDownloadAction;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import app.util.UtilKt;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import io.moreapps.app.R;
import io.moreapps.app.progress.ProgressNestedScrollView;
import io.moreapps.app.ui.store.details.AppDetailsFragment;
import java.util.List;

/**
 * Binds the app details screen. executeBindings() reads the fragment and the view model, then updates only the
 * views whose dirty bits are set.
 */
public class AppDetailsBindingImpl extends AppDetailsBinding implements ItemTypeDelegate.TypeResolver {

    /**
     * Maps view ids to slots in the 23-slot objects array. Slots 17 to 22 go to the base
     * constructor and are never touched in executeBindings().
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Filled once in the constructor from the objects array returned by mapBindings; final, so
     * each stays the same view for the life of the binding.
     */
    public final CoordinatorLayout mboundView0;
    public final ProgressNestedScrollView mboundView1;
    public final FrameLayout mboundView10;
    public final ImageView mboundView11;
    public final ImageView mboundView12;
    public final TextView mboundView13;
    public final TextView mboundView14;
    public final LinearLayout mboundView15;
    public final TextView mboundView16;
    public final MaterialCardView mboundView3;
    public final TextView mboundView4;
    public final TextView mboundView5;
    public final FlexboxLayout mboundView6;
    public final TextView mboundView7;
    public final FlexboxLayout mboundView8;
    /**
     * Built in the constructor as an ItemTypeDelegate with view type 1, which resolve maps to the
     * source item layout; handed to ViewGroupBinder with the sources list.
     */
    public final ItemTypeResolver sourcesAdapter;
    /**
     * Created the first time executeBindings runs with a fragment and then kept, so later binds
     * reuse this object and only change its fragment.
     */
    public SourceClickHandler sourcesAdapterJavaLangObjectNull;
    /**
     * Created and reused the same way as the source handler, under the same 0x27 mask.
     */
    public AlternativeClickHandler alternativesAdapterJavaLangObjectNull;
    // Bits: 0x1 fragment, 0x2 view model, 0x4/0x8/0x10 view model fields, 0x20 everything
    public long mDirtyFlags;
    /**
     * Built in the constructor with view type 2, which resolve maps to the alternative item
     * layout.
     */
    public final ItemTypeResolver alternativesAdapter;

    @Override
    public final int resolve(int viewType, Object item) {
        // Turns a delegate's view type into a layout: 1 gives the source item layout, 2 the
        // alternative item layout, and any other type gives 0; the item argument is not read.
        switch (viewType) {
            case 1: return R.layout.item_app_source;
            case 2: return R.layout.item_app_alternative;
        }
        return 0;
    }

    /**
     * One instance per binding, reused across binds; executeBindings() refreshes its fragment before each list
     * bind.
     */
    public static class SourceClickHandler implements ItemClickListener {

        public AppDetailsFragment fragment;

        @Override
        public void onItemClick(View view, Object totem) {
            // Read once per click, so the tap is handled by whatever fragment executeBindings
            // assigned most recently.
            AppDetailsFragment tappdetailsfragment = this.fragment;
            // Items of any other type are ignored and the click does nothing.
            if (totem instanceof AppSourceViewModel) {
                AppSourceViewModel source = (AppSourceViewModel) totem;
                
                // Every source tap is logged with its type before any branching.
                EventLogger logger = tappdetailsfragment.getTracker();
                logger.logButtonClick("open_source", source.getType());
                String type = source.getType();
                // One source type is handled apart: if the package in pkg is installed, the app's
                // details are opened inside it; otherwise a download dialog is shown. Every other
                // type falls through to the browser.
                if ("apkpure".equals(type)) {
                    Context context = tappdetailsfragment.requireContext();
                    String pkg = "com.apkpure.aegon";
                    if (UtilKt.isInstalled(context.getPackageManager(), pkg)) {

                        StringBuilder builder = new StringBuilder("market://details?id=");
                        // The package name comes from the view model's current app info, not from
                        // the clicked source.
                        AppInfoViewModel info = tappdetailsfragment.getViewModel().getAppInfo();
                        builder.append(info != null ? info.getPackageName() : null);
                        
                        Uri uri = Uri.parse(builder.toString());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(0x8000);
                        intent.addFlags(0x10000000);
                        intent.setPackage(pkg);
                        
                        tappdetailsfragment.startActivity(intent);
                        // Returning here keeps the browser fallback below from also running.
                        return;
                    }

                    // When the package is not installed, the dialog is built on the host activity;
                    // the download action receives the fragment, and the skip action receives the
                    // fragment and the clicked source.
                    FragmentActivity edialog = tappdetailsfragment.requireActivity();
                    DownloadInfoDialog dialog = new DownloadInfoDialog(edialog);

                    ApkPureDownloadAction download = new ApkPureDownloadAction(tappdetailsfragment);
                    dialog.setOnDownload(download);

                    SkipDownloadAction skip = new SkipDownloadAction(tappdetailsfragment, source);
                    dialog.setOnSkip(skip);
                    
                    dialog.show();
                    return;
                }

                // Any other source type opens its URL through UtilKt.openInBrowser with the flag
                // set to true.
                String url = source.getUrl();
                Context context = tappdetailsfragment.requireContext();
                UtilKt.openInBrowser(context, url, true);
            }
        }
    }

    /**
     * Follows the same reuse rule as SourceClickHandler; executeBindings() sets fragment before the handler is
     * passed to the list.
     */
    public static class AlternativeClickHandler implements ItemClickListener {

        public AppDetailsFragment fragment;

        @Override
        public void onItemClick(View view, Object totem) {
            AppDetailsFragment tappdetailsfragment = this.fragment;
            // Items of any other type are ignored.
            if (totem instanceof SimpleAppInfoViewModel) {
                SimpleAppInfoViewModel alternative = (SimpleAppInfoViewModel) totem;
                
                EventLogger logger = tappdetailsfragment.getTracker();
                // Logged with a null extra, unlike source taps, which pass their type.
                UtilKt.logClick(logger, "open_alternative", null);
                
                String packageName = alternative.getPackageName();
                // Navigates from this fragment through the self action carrying the alternative's
                // package name, so the details destination opens again for that package.
                AppDetailsFragmentDirections.ActionAppDetailsSelf action = new AppDetailsFragmentDirections.ActionAppDetailsSelf(packageName);
                UtilKt.open(NavHostFragment.findNavController(tappdetailsfragment), action, null);
            }
        }
    }

    static {
        // These six ids map to slots 17 to 22; mapBindings places each view at its slot here, and
        // the private constructor casts them by the same slots.
        sViewsWithIds.put(R.id.btn_open, 17);
        sViewsWithIds.put(R.id.app_bar_layout, 18);
        sViewsWithIds.put(R.id.collapsing_toolbar, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.btn_share, 21);
        sViewsWithIds.put(R.id.btn_search, 22);
    }

    public AppDetailsBindingImpl(DataBindingComponent bindingComponent, View tview) {
        // 23 is the size of the objects array, so every slot read in the private constructor, 0 to
        // 22, falls inside it.
        this(bindingComponent, tview, ViewDataBinding.mapBindings(bindingComponent, tview, 23, null, sViewsWithIds));
    }

    private AppDetailsBindingImpl(DataBindingComponent bindingComponent, View tview, Object[] objects) {
        // 2 is the number of observable registration slots, matching slot 0 for the fragment and
        // slot 1 for the view model.
        super(bindingComponent, tview, 2, (AppBarLayout) objects[18], (MaterialButton) objects[17], (ImageButton) objects[22], (ImageButton) objects[21], (TextView) objects[3], (CollapsingToolbarLayout) objects[19], (MaterialToolbar) objects[20], (TextView) objects[2]);
        // Each delegate carries this binding as its resolver together with view type 1 or 2, the
        // two types resolve recognises.
        this.sourcesAdapter = new ItemTypeDelegate(this, 1);
        this.alternativesAdapter = new ItemTypeDelegate(this, 2);
        // -1 sets every bit until invalidateAll() below replaces it with 0x20, the full-rebind bit.
        this.mDirtyFlags = -1;
        // Each bound view's tag is cleared once the view has been taken from objects.
        this.titleText.setTag(null);
        this.mboundView0 = (CoordinatorLayout) objects[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ProgressNestedScrollView) objects[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (FrameLayout) objects[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ImageView) objects[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (ImageView) objects[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) objects[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) objects[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (LinearLayout) objects[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) objects[16];
        this.mboundView16.setTag(null);
        this.mboundView3 = (MaterialCardView) objects[4];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) objects[5];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) objects[6];
        this.mboundView5.setTag(null);
        this.mboundView6 = (FlexboxLayout) objects[7];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) objects[8];
        this.mboundView7.setTag(null);
        this.mboundView8 = (FlexboxLayout) objects[9];
        this.mboundView8.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(tview);
        // Sets mDirtyFlags to 0x20 and requests a rebind, so the first executeBindings runs every
        // block.
        invalidateAll();
    }

    public void setFragment(AppDetailsFragment Fragment) {
        // Slot 0 is the one onFieldChange treats as the fragment. 12 must match the id
        // checked in setVariable.
        updateRegistration(0, Fragment);
        this.fragment = Fragment;
        // The bit is ORed under the lock so it merges with bits set elsewhere instead of replacing
        // them; the notify and rebind calls then run outside the lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 12 and 22 are accepted; any other id returns false, telling the caller the
        // variable does not belong to this layout.
        if (12 == variableId) {
            setFragment((AppDetailsFragment) variable);
        } else {
            if (22 != variableId) {
                return false;
            }
            setViewModel((AppDetailsViewModel) variable);
        }
        return true;
    }

    public void setViewModel(AppDetailsViewModel ViewModel) {
        // Slot 1 routes field changes to markDirtyForField. 22 must match the id checked in
        // setVariable.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even one for a single view-model field, counts as a pending bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing: narrower bits are dropped, because 0x20 lies inside every
            // mask executeBindings tests, so all blocks run anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Maps a view-model field id to its dirty bit: 0 sets 0x2 as if the whole view model changed,
     * 2 sets 0x4, 15 sets 0x8 and 19 sets 0x10; any other id returns false and marks nothing.
     * Example: id 19 sets 0x10, which only the 0x32 and 0x3f masks contain, so the next pass
     * updates only mboundView15's visibility.
     */
    public final boolean markDirtyForField(int localizedDescriptionFieldId) {
        if (localizedDescriptionFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (localizedDescriptionFieldId == 2) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (localizedDescriptionFieldId == 15) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (localizedDescriptionFieldId == 19) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by registration slot: slot 0 changes go to onFragmentChange, slot 1 changes to
        // markDirtyForField, and an unknown slot reports no change.
        switch (localFieldId) {
            case 0 : {
                AppDetailsFragment fragment = (AppDetailsFragment) object;
                return onFragmentChange(fieldId);
            }
            case 1 : {
                AppDetailsViewModel viewModel = (AppDetailsViewModel) object;
                return markDirtyForField(fieldId);
            }
        }
        return false;
    }

    /**
     * Only field id 0 on the fragment marks it dirty with 0x1; other ids are ignored and return
     * false.
     */
    public final boolean onFragmentChange(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so changes made while this pass runs set
        // fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals so the whole pass works from one fragment and one view model.
        AppDetailsFragment fragment = this.fragment;
        AppDetailsViewModel viewModel = this.viewModel;

        // These defaults stay in place when the view model, its app info or a value is null: texts
        // and lists null, flags false, margin 0.
        String title = null;
        boolean hasAlternatives = false;
        boolean hasSources = false;
        List<SimpleAppInfoViewModel> alternatives = null;
        String website = null;
        boolean hasDescription = false;
        String description = null;
        int viewModelInstalledInt0Int8 = 0;
        String updatedAt = null;
        String logo = null;
        List<AppSourceViewModel> sources = null;
        boolean ViewModelupdateAvailabe = false;
        boolean appInfoInstalled = false;
        String categoryName = null;
        boolean viewModelisLoading = false;
        boolean appInfohasWebsite = false;
        AlternativeClickHandler alternativesAdapterJavaLangObjectNull = null;
        SourceClickHandler sourcesAdapterJavaLangObjectNull = null;

        // 0x27 is fragment, view model, field 0x4 or full rebind: the bits that feed the click
        // handlers and the two lists.
        if ((dirtyFlags & 0x27L) != 0) {


            // With no fragment the handler locals stay null and the lists are bound with a null
            // listener; the kept handler objects still hold their previous fragment.
            if (fragment != null) {
                AlternativeClickHandler tmpAlternativesAdapterJavaLangObjectNull = this.alternativesAdapterJavaLangObjectNull;
                if (tmpAlternativesAdapterJavaLangObjectNull == null) {
                    tmpAlternativesAdapterJavaLangObjectNull = new AlternativeClickHandler();
                    this.alternativesAdapterJavaLangObjectNull = tmpAlternativesAdapterJavaLangObjectNull;
                }
                tmpAlternativesAdapterJavaLangObjectNull.fragment = fragment;
                alternativesAdapterJavaLangObjectNull = tmpAlternativesAdapterJavaLangObjectNull;

                SourceClickHandler tmpSourcesAdapterJavaLangObjectNull = this.sourcesAdapterJavaLangObjectNull;
                if (tmpSourcesAdapterJavaLangObjectNull == null) {
                    tmpSourcesAdapterJavaLangObjectNull = new SourceClickHandler();
                    this.sourcesAdapterJavaLangObjectNull = tmpSourcesAdapterJavaLangObjectNull;
                }
                tmpSourcesAdapterJavaLangObjectNull.fragment = fragment;
                sourcesAdapterJavaLangObjectNull = tmpSourcesAdapterJavaLangObjectNull;
            }
        }

        // 0x3f covers all six bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x2a is view model, field 0x8 or full rebind; only the loading state depends on
            // these.
            if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {

                    viewModelisLoading = viewModel.hasActiveWork();
                }
            }

            // The app info is read whenever the lists or info-driven views may change; with no
            // view model or no info, sources and alternatives stay null.
            if ((dirtyFlags & 0x27L) != 0) {
                AppInfoViewModel info = null;
                if (viewModel != null) {
                    info = viewModel.getAppInfo();
                }
                if (info != null) {

                    alternatives = info.getAlternatives();
                    sources = info.getSources();
                }

                // 0x26 leaves out the fragment bit, so a fragment-only change rebinds the lists
                // and handlers but leaves texts, images and visibility untouched.
                if ((dirtyFlags & 0x26L) != 0) {
                    // A missing list counts as not empty
                    boolean alternativesEmpty = alternatives != null ? alternatives.isEmpty() : false;
                    boolean sourcesEmpty = sources != null ? sources.isEmpty() : false;
                    hasAlternatives = !alternativesEmpty;
                    hasSources = !sourcesEmpty;

                    if (info != null) {
                        appInfohasWebsite = info.getHasInstructions();
                        description = info.getDescription();
                        website = info.getInstructions();
                        title = info.getTitle();
                        updatedAt = info.getVersionName();
                        categoryName = info.getCategoryName();
                        logo = info.getLogo();
                        appInfoInstalled = info.getInstalled();
                    }

                    if (appInfoInstalled) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }

                    // A null description also counts as present, so titleText stays visible when
                    // description is null; only an empty string hides it.
                    boolean descriptionEmpty = description != null ? description.isEmpty() : false;
                    // Installed apps get 76 and others 0; the value goes through UtilKt.dip to
                    // become mboundView1's bottom margin.
                    viewModelInstalledInt0Int8 = appInfoInstalled ? 76 : 0;
                    hasDescription = !descriptionEmpty;
                }
            }

            // 0x32 is view model, field 0x10 or full rebind; only the update-available flag
            // depends on these.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {

                    ViewModelupdateAvailabe = viewModel.getUpdateAvailable();
                }
            }
        }

        if ((dirtyFlags & 0x26L) != 0) {

            // With no app info these views get the defaults, except that hasDescription,
            // hasSources and hasAlternatives come out true because missing values count as not
            // empty.
            ViewBindings.setVisible(this.titleText, Boolean.valueOf(hasDescription));

            // The layout params are edited in place and then set again so the new bottom margin
            // takes effect.
            ViewGroup.MarginLayoutParams tviewLayoutParams = (ViewGroup.MarginLayoutParams) mboundView1.getLayoutParams();

            Context tcontext = mboundView1.getContext();
            tviewLayoutParams.bottomMargin = UtilKt.dip(tcontext, viewModelInstalledInt0Int8);
            mboundView1.setLayoutParams(tviewLayoutParams);

            // Shown only for installed apps, the same flag that picks the 76 margin.
            ViewBindings.setVisible(this.mboundView10, Boolean.valueOf(appInfoInstalled));

            // Backdrop: the logo loaded with a transition and a blur transformation
            ImageView imageViewMboundView11 = this.mboundView11;
            BlurTransformation blur = new BlurTransformation();
            // The cross-fade lasts 300 milliseconds.
            Glide.with(imageViewMboundView11.getContext()).asBitmap().load(logo)
                    .transition(BitmapTransitionOptions.withCrossFade(300)).transform(blur).into(imageViewMboundView11);

            ImageView imageViewMboundView12 = this.mboundView12;
            // The same logo is loaded plainly into mboundView12, with null as the last argument.
            ViewBindings.loadImage(imageViewMboundView12, logo, null);

            TextViewBindingAdapter.setText(this.mboundView13, (CharSequence) title);


            TextViewBindingAdapter.setText(this.mboundView14, (CharSequence) categoryName);


            TextViewBindingAdapter.setText(this.mboundView16, (CharSequence) updatedAt);

            // mboundView3's visibility comes from getHasInstructions, while mboundView4 receives
            // the instructions text rendered as HTML.
            ViewBindings.setVisible(this.mboundView3, Boolean.valueOf(appInfohasWebsite));
            ViewBindings.setHtmlText(this.mboundView4, website);

            // mboundView5 and mboundView6 share hasSources; mboundView7 and mboundView8 share
            // hasAlternatives.
            ViewBindings.setVisible(this.mboundView5, Boolean.valueOf(hasSources));

            ViewBindings.setVisible(this.mboundView6, Boolean.valueOf(hasSources));

            ViewBindings.setVisible(this.mboundView7, Boolean.valueOf(hasAlternatives));

            ViewBindings.setVisible(this.mboundView8, Boolean.valueOf(hasAlternatives));

            TextViewBindingAdapter.setText(this.subtitle, (CharSequence) description);

        }

        if ((dirtyFlags & 0x2aL) != 0) {

            // Receives hasActiveWork(), or false when there is no view model.
            this.mboundView1.setLoading(viewModelisLoading);

        }

        if ((dirtyFlags & 0x32L) != 0) {

            // Shown only when the view model reports an update; false without a view model.
            ViewBindings.setVisible(this.mboundView15, Boolean.valueOf(ViewModelupdateAvailabe));

        }
        // The lists rebind under 0x27, so a new fragment reaches the item click handlers even when
        // the info views are skipped.
        if ((dirtyFlags & 0x27L) != 0) {

            // sources and alternatives are null when app info is missing; each adapter supplies
            // its view type so resolve can pick the child layout.
            ViewGroupBinder.bind(this.mboundView6, sources, this.sourcesAdapter, sourcesAdapterJavaLangObjectNull, null);

            ViewGroupBinder.bind(this.mboundView8, alternatives, this.alternativesAdapter, alternativesAdapterJavaLangObjectNull, null);

        }
    }

}

/*
 * Connects the company-select layout to a CompanySelectViewModel through the bits in mDirtyFlags.
 * setActivityViewModel, invalidateAll and changes in the observed LiveData each set bits, and
 * executeBindings later takes and clears those bits to re-read and rewrite only the affected
 * values. The model's textSearch, title, searchHint and isDeleteVisible LiveData are observed as
 * local fields 0, 1, 2 and 4, and field 3 is the included topbar binding. Clicks on deleteText
 * reach onDeleteText through the single mCallback5, and edits in edtSearch reach
 * onSearchTextChange through a reused OnTextChangedImpl. The topbar is invalidated, given the
 * lifecycle owner and executed alongside this binding.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quaberen.agmegm.R;

public class ActivityCompanySelectBindingImpl extends ActivityCompanySelectBinding implements com.quaberen.agmegm.generated.callback.OnClickListener.Listener {

    /**
     * Records that the root layout (slot 0) includes the topbar layout under the tag "topbar",
     * stored in bindings slot 4; the constructor casts that slot to TopbarBinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots cover bindings[0] to bindings[5], from the root LinearLayout through
        // lstCompany.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {4},
            new int[] {com.quaberen.agmegm.R.layout.topbar});
        // lstCompany is found by its id rather than a binding tag because no expression writes to
        // it, and it lands in slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lstCompany, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created once in the constructor and attached to deleteText only when flag 0x40 is set, which
     * happens through invalidateAll. It reads the view model at click time, so a new view model
     * needs no reattachment.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // listeners
    private OnTextChangedImpl mActivityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;

    public ActivityCompanySelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a six-slot array with the tagged views, the
        // id-mapped list and the included topbar binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCompanySelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, matching onFieldChange cases 0 to 4. The slots
        // map as 3 deleteText, 2 edtSearch, 5 lstCompany, 4 topbar and 1 txtPageTitle.
        super(bindingComponent, root, 5
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The binding tags on views are cleared once each view has been located.
        this.deleteText.setTag(null);
        this.edtSearch.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers topbar as a child binding so its rebinds are tied to this one.
        setContainedBinding(this.topbar);
        this.txtPageTitle.setTag(null);
        // Stores this binding on the root view so a later bind call on that view can return it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.quaberen.agmegm.generated.callback.OnClickListener(this, 1);
        // Forces a complete first pass so every view receives its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only flag 6 is enough for a full rebind. Each mask tested in
                // executeBindings (0x60, 0x61, 0x62, 0x64, 0x70) contains 0x40, so all values are
                // re-read, all views are written and the one-time click listener is attached.
                mDirtyFlags = 0x40L;
        }
        // The included topbar keeps its own dirty state, so it must be invalidated separately.
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has dirty bits or the topbar still has its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of activityViewModel
        if (2 == variableId) {
            setActivityViewModel((com.quaberen.agmegm.viewModel.CompanySelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityViewModel(@Nullable com.quaberen.agmegm.viewModel.CompanySelectViewModel ActivityViewModel) {
        // The field is assigned before the flag is set, so the rebind reads the new model.
        this.mActivityViewModel = ActivityViewModel;
        synchronized(this) {
            // Flag 5 (0x20) is in every read mask, so a new or null model makes all four LiveData
            // fields be re-read and re-registered. 0x40 is not set, so the click listener is left
            // as it is.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding's own activityViewModel property, id 2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The topbar gets the same owner so that LiveData in the included layout is observed for
        // the same lifecycle.
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id matches the slot passed to updateLiveDataRegistration in
        // executeBindings (0 textSearch, 1 title, 2 searchHint, 4 isDeleteVisible), and 3 is the
        // topbar. An unknown id returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeActivityViewModelTextSearch((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActivityViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeActivityViewModelSearchHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 4 :
                return onChangeActivityViewModelIsDeleteVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActivityViewModelTextSearch(androidx.lifecycle.MutableLiveData<java.lang.String> ActivityViewModelTextSearch, int fieldId) {
        // Only fieldId 0, a change of the whole value, sets flag 0x1, so just the edtSearch text
        // is rewritten on the next pass; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ActivityViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelSearchHint(androidx.lifecycle.MutableLiveData<java.lang.String> ActivityViewModelSearchHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        // Flag 0x8 lies outside every mask in executeBindings, so a topbar change writes nothing
        // here. The topbar's own views are refreshed by executeBindingsOn at the end of the pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityViewModelIsDeleteVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ActivityViewModelIsDeleteVisible, int fieldId) {
        // Sets 0x10, which falls only in mask 0x70 and so recomputes just deleteText's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. A change that arrives while views are being
        // written then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidTextActivityViewModelTextSearchGetValue = null;
        java.lang.String activityViewModelSearchHintGetValue = null;
        // A local copy keeps one model for the whole pass even if setActivityViewModel runs
        // meanwhile.
        com.quaberen.agmegm.viewModel.CompanySelectViewModel activityViewModel = mActivityViewModel;
        java.lang.String activityViewModelTitleGetValue = null;
        android.view.View.OnClickListener activityViewModelDoubleClickListener = null;
        int activityViewModelIsDeleteVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> activityViewModelIsDeleteVisible = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelTextSearch = null;
        java.lang.Boolean activityViewModelIsDeleteVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxActivityViewModelIsDeleteVisibleGetValue = false;
        OnTextChangedImpl activityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelSearchHint = null;

        // 0x77 covers flags 0, 1, 2, 4, 5 and 6, every source whose value is read below; the
        // topbar flag 0x8 is left out.
        if ((dirtyFlags & 0x77L) != 0) {

                // Both listeners depend only on the model, so they are rebuilt only when the model
                // is replaced (0x20) or on full invalidation (0x40). With a null model both stay
                // null, which clears the text watcher and the title's click listener.
                if ((dirtyFlags & 0x60L) != 0) {

                        if (activityViewModel != null) {
                            // read activityViewModel.doubleClickListener()
                            activityViewModelDoubleClickListener = activityViewModel.doubleClickListener();
                            // read activityViewModel::onSearchTextChange
                            activityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mActivityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mActivityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mActivityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(activityViewModel));
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.textSearch
                        activityViewModelTextSearch = activityViewModel.textSearch;
                    }
                    // Called even with null, so the observer on a previous model's LiveData is
                    // removed when the model changes or is cleared.
                    updateLiveDataRegistration(0, activityViewModelTextSearch);

                    // A null LiveData or a null value leaves the text as null.
                    if (activityViewModelTextSearch != null) {
                        // read activityViewModel.textSearch.getValue()
                        androidTextActivityViewModelTextSearchGetValue = activityViewModelTextSearch.getValue();
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.title
                        activityViewModelTitle = activityViewModel.title;
                    }
                    updateLiveDataRegistration(1, activityViewModelTitle);

                    if (activityViewModelTitle != null) {
                        // read activityViewModel.title.getValue()
                        activityViewModelTitleGetValue = activityViewModelTitle.getValue();
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.searchHint
                        activityViewModelSearchHint = activityViewModel.searchHint;
                    }
                    updateLiveDataRegistration(2, activityViewModelSearchHint);

                    if (activityViewModelSearchHint != null) {
                        // read activityViewModel.searchHint.getValue()
                        activityViewModelSearchHintGetValue = activityViewModelSearchHint.getValue();
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {

                    if (activityViewModel != null) {
                        // read activityViewModel.isDeleteVisible
                        activityViewModelIsDeleteVisible = activityViewModel.isDeleteVisible;
                    }
                    updateLiveDataRegistration(4, activityViewModelIsDeleteVisible);

                    if (activityViewModelIsDeleteVisible != null) {
                        // read activityViewModel.isDeleteVisible.getValue()
                        activityViewModelIsDeleteVisibleGetValue = activityViewModelIsDeleteVisible.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(activityViewModel.isDeleteVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxActivityViewModelIsDeleteVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(activityViewModelIsDeleteVisibleGetValue);
                    // safeUnbox turns a null Boolean into false, so an unset isDeleteVisible hides
                    // the button. A null value gives false, sets bit 0x80 and yields View.GONE;
                    // true sets 0x100 and yields View.VISIBLE.
                    if(androidxDatabindingViewDataBindingSafeUnboxActivityViewModelIsDeleteVisibleGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(activityViewModel.isDeleteVisible.getValue()) ? View.VISIBLE : View.GONE
                    activityViewModelIsDeleteVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxActivityViewModelIsDeleteVisibleGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Attached only on full invalidation; mCallback5 looks up the model on each click, so it
        // need not be reset when the model changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.deleteText.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.deleteText.setVisibility(activityViewModelIsDeleteVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.edtSearch.setHint(activityViewModelSearchHintGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so echoing typed text back from textSearch does not reset the cursor.
            TextViewBindingAdapter.setText(this.edtSearch, androidTextActivityViewModelTextSearchGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Only the on-text-changed hook is supplied; the other watcher hooks and the
            // inverse-binding listener are passed as null.
            TextViewBindingAdapter.setTextWatcher(this.edtSearch, (TextViewBindingAdapter.BeforeTextChanged)null, activityViewModelOnSearchTextChangeAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            // The title's click listener is whatever doubleClickListener() returns, refreshed
            // together with the text watcher.
            this.txtPageTitle.setOnClickListener(activityViewModelDoubleClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.txtPageTitle, activityViewModelTitleGetValue);
        }
        // Runs the topbar's pending bindings after this binding's views have been written.
        executeBindingsOn(topbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quaberen.agmegm.viewModel.CompanySelectViewModel activityViewModel = mActivityViewModel;
        // activityViewModel != null
        boolean activityViewModelJavaLangObjectNull = false;

        // The model is checked at click time; with no model, a click on deleteText does nothing.
        activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
        if (activityViewModelJavaLangObjectNull) {

            activityViewModel.onDeleteText();
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        /**
         * The model that text events are forwarded to; one instance is reused across rebinds and
         * only this target changes.
         */
        private com.quaberen.agmegm.viewModel.CompanySelectViewModel value;
        public OnTextChangedImpl setValue(com.quaberen.agmegm.viewModel.CompanySelectViewModel value) {
            this.value = value;
            // Returning null for a null model means the adapter gets no listener at all, rather
            // than one whose target is null.
            return this.value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            // All four TextWatcher arguments are passed unchanged to the model.
            this.value.onSearchTextChange(s, start, before, count);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activityViewModel.textSearch
        flag 1 (0x2L): activityViewModel.title
        flag 2 (0x4L): activityViewModel.searchHint
        flag 3 (0x8L): topbar
        flag 4 (0x10L): activityViewModel.isDeleteVisible
        flag 5 (0x20L): activityViewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): isDeleteVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): isDeleteVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}

/*
 * Shows a ParticipantTypeViewModel on the participant type screen: the logo URL goes to imgLogo
 * through ParticipantType.setImageURL, the company title string to txtCompanyTitle, and the page
 * title Integer to txtPageTitle. Each of the three LiveData fields is a local field (1 to 3) with
 * its own dirty bit. executeBindings therefore re-reads and rewrites only the views whose source
 * changed, while a new view model (0x10) or invalidateAll (0x20) refreshes all three. Binding is
 * one-way: nothing writes view changes back.
 */
package com.quaberen.agmegm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

public class ActivityParticipantTypeBindingImpl extends ActivityParticipantTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: root 0, imgLogo 1, txtCompanyTitle 2, txtPageTitle 3, the topbar include 4
        // (inside view 0), lstParticipant 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {4},
            new int[] {R.layout.topbar});
        sViewsWithIds = new SparseIntArray();
        // lstParticipant has no expression and is only located by id.
        sViewsWithIds.put(R.id.lstParticipant, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // General
    /* flag mapping
        flag 0 (0x1L): topbar
        flag 1 (0x2L): viewModel.logoURL
        flag 2 (0x4L): viewModel.pageTitle
        flag 3 (0x8L): viewModel.companyTitle
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;
    public ActivityParticipantTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityParticipantTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields: topbar 0, logoURL 1, pageTitle 2, companyTitle 3, the ids onFieldChange
        // switches on.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ListView) bindings[5]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imgLogo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.topbar);
        this.txtCompanyTitle.setTag(null);
        this.txtPageTitle.setTag(null);
        setRootTag(root);
        // Last step of construction, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough: each mask 0x32, 0x34 and 0x38 below contains it, so all
                // three views refresh.
                mDirtyFlags = 0x20L;
        }
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Only variable id 9 is accepted; other ids return false.
        if (9 == variableId) {
            setViewModel((com.quaberen.agmegm.viewModel.ParticipantTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.viewModel.ParticipantTypeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x10 is in all three masks, so a new view model moves all three LiveData
            // registrations and rewrites all three views.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the topbar's LiveData observe with the same owner.
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelLogoURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPageTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelCompanyTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding TopbarBinding, int fieldId) {
        // Only field id 0 sets a bit; the three LiveData handlers below follow the same rule with
        // bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLogoURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLogoURL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPageTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompanyTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompanyTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component com.quaberen.agmegm.viewModel.ParticipantTypeViewModel viewModel
        com.quaberen.agmegm.viewModel.ParticipantTypeViewModel viewModel = mViewModel;
        // read viewModel.logoURL.getValue()
        java.lang.String viewModelLogoURLGetValue = null;
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.pageTitle.getValue())
        int viewModelPageTitleInt0 = 0;
        // read viewModel.companyTitle.getValue()
        java.lang.String viewModelCompanyTitleGetValue = null;
        // 0x3e is every bit except topbar's 0x1, so a topbar-only change skips all view model
        // reads.
        if ((dirtyFlags & 0x3eL) != 0) {

            // 0x32 is 0x2|0x10|0x20; e.g. a logo change sets only 0x2, so this block and
            // setImageURL run while the text blocks are skipped.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.logoURL
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLogoURL = null;
                    if (viewModel != null) {
                        viewModelLogoURL = viewModel.logoURL;
                    }
                    // Passing null when the view model is null removes the observer from any
                    // earlier logoURL LiveData.
                    updateLiveDataRegistration(1, viewModelLogoURL);

                    if (viewModelLogoURL != null) {
                        viewModelLogoURLGetValue = viewModelLogoURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel.pageTitle
                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPageTitle = null;
                    if (viewModel != null) {
                        viewModelPageTitle = viewModel.pageTitle;
                    }
                    updateLiveDataRegistration(2, viewModelPageTitle);

                    // read viewModel.pageTitle.getValue()
                    java.lang.Integer viewModelPageTitleGetValue = null;
                    if (viewModelPageTitle != null) {
                        viewModelPageTitleGetValue = viewModelPageTitle.getValue();
                    }
                    // safeUnbox turns a null Integer, or a missing view model or LiveData, into 0.
                    viewModelPageTitleInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPageTitleGetValue);
            }
            // 0x38 is 0x8|0x10|0x20: company title change, new view model or full invalidation.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel.companyTitle
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyTitle = null;
                    if (viewModel != null) {
                        viewModelCompanyTitle = viewModel.companyTitle;
                    }
                    updateLiveDataRegistration(3, viewModelCompanyTitle);

                    if (viewModelCompanyTitle != null) {
                        viewModelCompanyTitleGetValue = viewModelCompanyTitle.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Receives the possibly null URL string unchanged.
            com.quaberen.agmegm.ParticipantType.setImageURL(this.imgLogo, viewModelLogoURLGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCompanyTitle, viewModelCompanyTitleGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The int overload of setText treats the value as a string resource id, not as text.
            this.txtPageTitle.setText(viewModelPageTitleInt0);
        }
        // The topbar's pending bindings run in the same pass.
        executeBindingsOn(topbar);
    }
}

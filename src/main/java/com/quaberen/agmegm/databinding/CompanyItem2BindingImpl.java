/*
 * Binds a CompanyItemViewModel to one company row: five LiveData values (meeting location, date,
 * time, meeting title, company title) go into five TextViews, and the model's onItemClick goes
 * onto the root LinearLayout. A long bit mask records what is stale. Bits 0–4 are set by the
 * LiveData change callbacks through onFieldChange, bit 5 by setViewModel, and bit 6 by
 * invalidateAll. requestRebind leads to executeBindings, which takes and clears the mask, then
 * re-registers and reads only the LiveData whose bit, or bit 5 or 6, is set, and writes only those
 * views. After construction, every read and write of the mask happens inside synchronized(this).
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

public class CompanyItem2BindingImpl extends CompanyItem2Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * imgLogo has no binding expression, so mapBindings finds it by its id through this table and
     * puts it in slot 6.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imgLogo, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Kept across rebinds, so executeBindings only swaps the view model inside it with setValue
     * instead of allocating a new listener on each pass.
     */
    private com.quaberen.agmegm.databinding.CompanyItem2BindingImpl.OnClickListenerImpl mViewModelOnItemClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CompanyItem2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 7 views, slots 0 to 6, which
        // the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CompanyItem2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of observable slots, 0 to 4, used by updateLiveDataRegistration and
        // onFieldChange; the view arguments follow the base constructor's order, not slot order
        // (company title is slot 1, meeting location slot 5).
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings matched on, and setRootTag links this
        // binding to root.
        this.mboundView0.setTag(null);
        this.txtCompanyTitle.setTag(null);
        this.txtDate.setTag(null);
        this.txtMeetingLocation.setTag(null);
        this.txtMeetingTitle.setTag(null);
        this.txtTime.setTag(null);
        setRootTag(root);
        // Runs last so the first pass sees bit 6, which every mask in executeBindings includes, so
        // all views are filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; that is harmless because 0x40 alone already selects
                // every block.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id this class treats as viewModel, and it is also passed to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (9 == variableId) {
            setViewModel((com.quaberen.agmegm.adapter.CompanyAdapter.CompanyItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.adapter.CompanyAdapter.CompanyItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 5 is part of every mask in executeBindings, so a new model re-reads all five
            // LiveData and rebuilds the click listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; returning true signals
        // that a rebind is due, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMeetingLocation((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMeetingTitle((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeViewModelCompanyTitle((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMeetingLocation(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMeetingLocation, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Example: a location change makes the mask 0x1, so only the 0x61 blocks
                        // run (0x1 & 0x61 = 0x1) and the date block is skipped (0x1 & 0x62 = 0).
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 1 is tested only by the date masks, 0x62.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTime, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 2 is tested only by the time masks, 0x64.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelMeetingTitle(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelMeetingTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 3 is tested only by the meeting title masks, 0x68.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelCompanyTitle(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> ViewModelCompanyTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 4 is tested only by the company title masks, 0x70.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that arrives during this pass
        // sets fresh bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMeetingLocationGetValue = null;
        com.quaberen.agmegm.adapter.CompanyAdapter.CompanyItemViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnItemClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelDateGetValue = null;
        java.lang.String viewModelTimeGetValue = null;
        java.lang.CharSequence viewModelMeetingTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMeetingLocation = null;
        java.lang.CharSequence viewModelCompanyTitleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelMeetingTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.CharSequence> viewModelCompanyTitle = null;

        // 0x61 is the location bit 0x1 plus view-model bit 0x20 plus invalidate bit 0x40.
        if ((dirtyFlags & 0x61L) != 0) {


                if (viewModel != null) {
                    // read viewModel.meetingLocation
                    viewModelMeetingLocation = viewModel.meetingLocation;
                }
                // Runs even when the value is null, so the slot's observer moves to the current
                // LiveData or is dropped, and a replaced model stops triggering onFieldChange.
                updateLiveDataRegistration(0, viewModelMeetingLocation);


                // A null model or null LiveData leaves the value null, so the text view is
                // cleared.
                if (viewModelMeetingLocation != null) {
                    // read viewModel.meetingLocation.getValue()
                    viewModelMeetingLocationGetValue = viewModelMeetingLocation.getValue();
                }
        }
        // Only bits 5 and 6 rebuild the listener; with a null model it stays null, so the root
        // loses its click handler at the write below.
        if (((dirtyFlags & 0x60L) != 0) && (viewModel != null)) {
            // read viewModel::onItemClick
            viewModelOnItemClickAndroidViewViewOnClickListener = (((mViewModelOnItemClickAndroidViewViewOnClickListener == null) ? (mViewModelOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnItemClickAndroidViewViewOnClickListener).setValue(viewModel));
        }
        // 0x62 is the date bit 0x2 plus 0x60.
        if ((dirtyFlags & 0x62L) != 0) {


                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.date;
                }
                updateLiveDataRegistration(1, viewModelDate);


                if (viewModelDate != null) {
                    // read viewModel.date.getValue()
                    viewModelDateGetValue = viewModelDate.getValue();
                }
        }
        // 0x64 is the time bit 0x4 plus 0x60.
        if ((dirtyFlags & 0x64L) != 0) {


                if (viewModel != null) {
                    // read viewModel.time
                    viewModelTime = viewModel.time;
                }
                updateLiveDataRegistration(2, viewModelTime);


                if (viewModelTime != null) {
                    // read viewModel.time.getValue()
                    viewModelTimeGetValue = viewModelTime.getValue();
                }
        }
        // 0x68 is the meeting title bit 0x8 plus 0x60.
        if ((dirtyFlags & 0x68L) != 0) {


                if (viewModel != null) {
                    // read viewModel.meetingTitle
                    viewModelMeetingTitle = viewModel.meetingTitle;
                }
                updateLiveDataRegistration(3, viewModelMeetingTitle);


                if (viewModelMeetingTitle != null) {
                    // read viewModel.meetingTitle.getValue()
                    viewModelMeetingTitleGetValue = viewModelMeetingTitle.getValue();
                }
        }
        // 0x70 is the company title bit 0x10 plus 0x60.
        if ((dirtyFlags & 0x70L) != 0) {


                if (viewModel != null) {
                    // read viewModel.companyTitle
                    viewModelCompanyTitle = viewModel.companyTitle;
                }
                updateLiveDataRegistration(4, viewModelCompanyTitle);


                if (viewModelCompanyTitle != null) {
                    // read viewModel.companyTitle.getValue()
                    viewModelCompanyTitleGetValue = viewModelCompanyTitle.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {

            // Each write below uses the same mask as its read above, so a view is only touched
            // when its value was read in this pass.
            this.mboundView0.setOnClickListener(viewModelOnItemClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCompanyTitle, viewModelCompanyTitleGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDate, viewModelDateGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMeetingLocation, viewModelMeetingLocationGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMeetingTitle, viewModelMeetingTitleGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTime, viewModelTimeGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set on each rebind in which bit 5 or 6 is set.
         */
        private com.quaberen.agmegm.adapter.CompanyAdapter.CompanyItemViewModel value;
        public OnClickListenerImpl setValue(com.quaberen.agmegm.adapter.CompanyAdapter.CompanyItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller hand the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the clicked view to the view model that was last set.
            this.value.onItemClick(view); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.meetingLocation
        flag 1 (0x2L): viewModel.date
        flag 2 (0x4L): viewModel.time
        flag 3 (0x8L): viewModel.meetingTitle
        flag 4 (0x10L): viewModel.companyTitle
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}

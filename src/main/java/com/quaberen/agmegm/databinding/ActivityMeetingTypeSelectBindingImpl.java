/*
 * Keeps the meeting-type screen's page title TextView and a MeetingTypeViewModel's title LiveData
 * in step in both directions, and runs the included topbar binding alongside. Setting the view
 * model, or a title change, ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the lock, re-registers the LiveData and writes the text.
 * On a full invalidation it also attaches a listener that copies user edits back into the
 * LiveData.
 */
package com.quaberen.agmegm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;

public class ActivityMeetingTypeSelectBindingImpl extends ActivityMeetingTypeSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: root LinearLayout 0, txtPageTitle 1, the topbar include 2 (placed inside
        // view 0 and inflated from R.layout.topbar), lstSelect 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {2},
            new int[] {R.layout.topbar});
        // lstSelect has no expression, so it is only found by id and stored in slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lstSelect, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener txtPageTitleandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when txtPageTitle's text changes and copies that text into activityViewModel.title;
        // if the view model or its title LiveData is null, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of activityViewModel.title.getValue()
            //         is activityViewModel.title.setValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(txtPageTitle);
            // localize variables for thread safety
            // activityViewModel
            com.quaberen.agmegm.viewModel.MeetingTypeViewModel activityViewModel = mActivityViewModel;
            // activityViewModel.title
            androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelTitle = null;
            // activityViewModel.title != null
            boolean activityViewModelTitleJavaLangObjectNull = false;
            // activityViewModel != null
            boolean activityViewModelJavaLangObjectNull = false;

            activityViewModelJavaLangObjectNull = (activityViewModel) != (null);
            if (activityViewModelJavaLangObjectNull) {

                activityViewModelTitle = activityViewModel.title;

                activityViewModelTitleJavaLangObjectNull = (activityViewModelTitle) != (null);
                if (activityViewModelTitleJavaLangObjectNull) {

                    // MutableLiveData.setValue must run on the main thread; the new value then
                    // reaches onChangeActivityViewModelTitle through the registration made in
                    // executeBindings, scheduling another pass.
                    activityViewModelTitle.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // General
    /* flag mapping
        flag 0 (0x1L): topbar
        flag 1 (0x2L): activityViewModel.title
        flag 2 (0x4L): activityViewModel
        flag 3 (0x8L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;
    public ActivityMeetingTypeSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-element array using sIncludes and
        // sViewsWithIds; the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMeetingTypeSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields, topbar (id 0) and title LiveData (id 1),
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.topbar);
        this.txtPageTitle.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, so the first executeBindings sees all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 alone suffices because executeBindings tests mask
                // 0xe (which includes 0x8) for the text and 0x8 for the listener.
                mDirtyFlags = 0x8L;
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
        // Only variable id 2 is accepted; any other id returns false and changes nothing.
        if (2 == variableId) {
            setActivityViewModel((com.quaberen.agmegm.viewModel.MeetingTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityViewModel(@Nullable com.quaberen.agmegm.viewModel.MeetingTypeViewModel ActivityViewModel) {
        this.mActivityViewModel = ActivityViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass read the new view model's title and move the LiveData
            // registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so LiveData in the topbar binding is observed with the same owner.
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 1 :
                return onChangeActivityViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding TopbarBinding, int fieldId) {
        // Only field id 0 counts as a change; other ids return false and set no bit.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
            // triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component com.quaberen.agmegm.viewModel.MeetingTypeViewModel activityViewModel
        com.quaberen.agmegm.viewModel.MeetingTypeViewModel activityViewModel = mActivityViewModel;
        // activityViewModel.title.getValue()
        java.lang.String activityViewModelTitleGetValue = null;
        // 0xe is 0x2|0x4|0x8: title change, new view model or full invalidation; e.g.
        // setActivityViewModel leaves 0x4, and 0x4 & 0xe is 4, so the title is re-read.
        if ((dirtyFlags & 0xeL) != 0) {

                // read activityViewModel.title
                androidx.lifecycle.MutableLiveData<java.lang.String> activityViewModelTitle = null;
                if (activityViewModel != null) {
                    activityViewModelTitle = activityViewModel.title;
                }
                // With a null view model this passes null, dropping the observer on any earlier
                // title LiveData so it stops marking this binding dirty.
                updateLiveDataRegistration(1, activityViewModelTitle);

                if (activityViewModelTitle != null) {
                    // read activityViewModel.title.getValue()
                    activityViewModelTitleGetValue = activityViewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPageTitle, activityViewModelTitleGetValue);
        }
        // Only invalidateAll sets 0x8, so the listener is attached at construction and on later
        // invalidateAll calls, not on each title change.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtPageTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, txtPageTitleandroidTextAttrChanged);
        }
        // The topbar's pending bindings run in this same pass.
        executeBindingsOn(topbar);
    }
}

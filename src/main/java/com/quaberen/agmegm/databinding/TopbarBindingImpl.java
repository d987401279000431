/*
 * Binds a top bar layout to a TopbarViewModel. It observes seven LiveData fields (three icons,
 * three visibility values and a header text), pushes their values into three image buttons and a
 * header TextView, and wires the back, logout and language clicks to the view model. Changes
 * arrive through setTopbarViewModel or onFieldChange, which set bits in mDirtyFlags under the
 * object lock and request a rebind. executeBindings later snapshots and clears those bits and
 * refreshes only the views whose mask overlaps them. Bit n (0–6) stands for LiveData slot n, so
 * the slot numbers in onFieldChange and updateLiveDataRegistration must stay in step with the
 * masks.
 */
package com.quaberen.agmegm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quaberen.agmegm.R;
import com.quaberen.agmegm.generated.callback.OnClickListener;

public class TopbarBindingImpl extends TopbarBinding implements OnClickListener.Listener {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // txtClose has an id but no bound expression, so it is located by id and stored at index 5
        // of the bindings array, where the constructor reads it back as bindings[5].
        sViewsWithIds.put(R.id.txtClose, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback2;
    /**
     * These listener wrappers are created on the first bind that has a view model and are then
     * reused, with setValue swapping the view model they forward to.
     */
    private com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl mTopbarViewModelOnLogoutClickAndroidViewViewOnClickListener;
    private com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl1 mTopbarViewModelOnBackClickAndroidViewViewOnClickListener;
    // dirty flags: one bit per observed field, 0x80 for the view model, 0x100 for the initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks root and collects 6 views, at indices 0 to 5, into the array that the
     * private constructor unpacks.
     */
    public TopbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TopbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the count of observed local fields, matching LiveData slots 0 to 6 as used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 7
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // The tags only served to locate these views while mapping, so they are cleared once each
        // view is held in a field.
        this.btnArrowBack.setTag(null);
        this.btnLanguage.setTag(null);
        this.btnLogout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtHead.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this
            , 1);
        // This must come after the field assignments above, since it queues the first
        // executeBindings, which touches these views and mCallback2.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x100 rather than ORing them in, which also drops the all-ones start
     * value. Every mask in executeBindings contains 0x100, so all views are refreshed whatever
     * bits were set before.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * This is true between a change or invalidateAll and the next executeBindings, which resets
     * mDirtyFlags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 8 is recognised. Any other id returns false and changes nothing, while a value of
     * the wrong type for id 8 fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8: topbarViewModel
        if (8 == variableId) {
            setTopbarViewModel((com.quaberen.agmegm.viewModel.TopbarViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x80 is in every LiveData block's mask, so each block re-reads its field from the new
     * view model and moves its registration. With null, every slot is unregistered and the views
     * get null drawables and text, and visibility 0.
     */
    @Override
    public void setTopbarViewModel(@Nullable com.quaberen.agmegm.viewModel.TopbarViewModel TopbarViewModel) {
        this.mTopbarViewModel = TopbarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Outer observers of this binding see the variable change, and requestRebind then queues
        // executeBindings.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration. A true result asks for
     * a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopbarViewModelLanguageIcon((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeTopbarViewModelLogoutIcon((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeTopbarViewModelBackIcon((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeTopbarViewModelLogoutVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeTopbarViewModelTextHead((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeTopbarViewModelBackVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeTopbarViewModelHeadVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets bit 1<<slot, so slot 0 gives 0x1 and slot 4 (textHead) gives 0x10. It does
     * this only when fieldId is 0; any other id leaves the flags alone and returns false.
     */
    private boolean onChangeTopbarViewModelLanguageIcon(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelLanguageIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelLogoutIcon(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelLogoutIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelBackIcon(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelBackIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelLogoutVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelLogoutVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelTextHead(androidx.lifecycle.MutableLiveData<java.lang.String> TopbarViewModelTextHead, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelBackVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelBackVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbarViewModelHeadVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelHeadVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are snapshotted and zeroed inside the lock, so a change arriving while the views
     * are updated sets fresh bits and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts null. When the view model or one of its LiveData fields is null, the
        // registration below receives null and the views get null or 0.
        java.lang.Integer TopbarViewModelLogoutVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> TopbarViewModelTextHead = null;
        com.quaberen.agmegm.viewModel.TopbarViewModel topbarViewModel = mTopbarViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelBackVisibility = null;
        android.graphics.drawable.Drawable TopbarViewModelLogoutIconGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelLogoutVisible = null;
        android.graphics.drawable.Drawable TopbarViewModelBackIconGetValue = null;
        java.lang.Integer TopbarViewModelHeadVisibilityGetValue = null;
        java.lang.Integer TopbarViewModelBackVisibilityGetValue = null;
        android.graphics.drawable.Drawable TopbarViewModelLanguageIconGetValue = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelLanguageIcon = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> TopbarViewModelHeadVisibility = null;
        com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl topbarViewModelOnLogoutClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener = null;
        com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl1 topbarViewModelOnBackClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelBackIcon = null;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> TopbarViewModelLogoutIcon1 = null;
        java.lang.String TopbarViewModelTextHeadGetValue = null;

        // 0x1ff is the union of all nine bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // The mask 0x181 is the initial bind (0x100) plus the view model (0x80) plus
            // languageIcon (0x1). For example, dirtyFlags 0x10 (only textHead changed) gives 0x10
            // & 0x181 = 0, so this block is skipped.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.languageIcon
                        TopbarViewModelLanguageIcon = topbarViewModel.languageIcon;
                    }
                    // Ties slot 0 to the current LiveData, or clears the slot when it is null, so
                    // onFieldChange case 0 follows whichever view model is set now.
                    updateLiveDataRegistration(0, TopbarViewModelLanguageIcon);

                    if (TopbarViewModelLanguageIcon != null) {
                        // read topbarViewModel.languageIcon.getValue()
                        TopbarViewModelLanguageIconGetValue = TopbarViewModelLanguageIcon.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.logoutIcon
                        TopbarViewModelLogoutIcon1 = topbarViewModel.logoutIcon;
                    }
                    updateLiveDataRegistration(1, TopbarViewModelLogoutIcon1);

                    if (TopbarViewModelLogoutIcon1 != null) {
                        // read topbarViewModel.logoutIcon.getValue()
                        TopbarViewModelLogoutIconGetValue = TopbarViewModelLogoutIcon1.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.backIcon
                        TopbarViewModelBackIcon = topbarViewModel.backIcon;
                    }
                    updateLiveDataRegistration(2, TopbarViewModelBackIcon);

                    if (TopbarViewModelBackIcon != null) {
                        // read topbarViewModel.backIcon.getValue()
                        TopbarViewModelBackIconGetValue = TopbarViewModelBackIcon.getValue();
                    }
            }
            // The listeners depend only on the view model itself, so they are rebuilt only on 0x80
            // or 0x100. With a null view model these locals stay null, and the buttons get a null
            // listener below.
            if ((dirtyFlags & 0x180L) != 0) {

                        if (topbarViewModel != null) {
                            // read topbarViewModel::onLogoutClick
                        mTopbarViewModelOnLogoutClickAndroidViewViewOnClickListener = (mTopbarViewModelOnLogoutClickAndroidViewViewOnClickListener == null) ? new com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl() : mTopbarViewModelOnLogoutClickAndroidViewViewOnClickListener;
                        // setValue returns the wrapper only for a non-null view model, otherwise
                        // null.
                        topbarViewModelOnLogoutClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener = mTopbarViewModelOnLogoutClickAndroidViewViewOnClickListener.setValue(topbarViewModel);

                            // read topbarViewModel::onBackClick
                        mTopbarViewModelOnBackClickAndroidViewViewOnClickListener = (mTopbarViewModelOnBackClickAndroidViewViewOnClickListener == null) ? new com.quaberen.agmegm.databinding.TopbarBindingImpl.OnClickListenerImpl1() : mTopbarViewModelOnBackClickAndroidViewViewOnClickListener;
                        topbarViewModelOnBackClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener = mTopbarViewModelOnBackClickAndroidViewViewOnClickListener.setValue(topbarViewModel);
                        }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.logoutVisible
                        TopbarViewModelLogoutVisible = topbarViewModel.logoutVisible;
                    }
                    updateLiveDataRegistration(3, TopbarViewModelLogoutVisible);

                    if (TopbarViewModelLogoutVisible != null) {
                        // read topbarViewModel.logoutVisible.getValue()
                        TopbarViewModelLogoutVisibleGetValue = TopbarViewModelLogoutVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.textHead
                        TopbarViewModelTextHead = topbarViewModel.textHead;
                    }
                    updateLiveDataRegistration(4, TopbarViewModelTextHead);

                    if (TopbarViewModelTextHead != null) {
                        // read topbarViewModel.textHead.getValue()
                        TopbarViewModelTextHeadGetValue = TopbarViewModelTextHead.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.backVisibility
                        TopbarViewModelBackVisibility = topbarViewModel.backVisibility;
                    }
                    updateLiveDataRegistration(5, TopbarViewModelBackVisibility);

                    if (TopbarViewModelBackVisibility != null) {
                        // read topbarViewModel.backVisibility.getValue()
                        TopbarViewModelBackVisibilityGetValue = TopbarViewModelBackVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (topbarViewModel != null) {
                        // read topbarViewModel.headVisibility
                        TopbarViewModelHeadVisibility = topbarViewModel.headVisibility;
                    }
                    updateLiveDataRegistration(6, TopbarViewModelHeadVisibility);

                    if (TopbarViewModelHeadVisibility != null) {
                        // read topbarViewModel.headVisibility.getValue()
                        TopbarViewModelHeadVisibilityGetValue = TopbarViewModelHeadVisibility.getValue();
                    }
            }
        }
        // The back and logout buttons receive the listeners resolved above, and a null listener
        // removes any earlier one.
        if ((dirtyFlags & 0x180L) != 0) {

            this.btnArrowBack.setOnClickListener(topbarViewModelOnBackClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener);
            this.btnLogout.setOnClickListener(topbarViewModelOnLogoutClickAndroidViewViewOnClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnArrowBack, TopbarViewModelBackIconGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // safeUnbox turns a null Integer into 0, which equals View.VISIBLE, so a missing value
            // leaves the button shown.
            this.btnArrowBack.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(TopbarViewModelBackVisibilityGetValue));
        }
        // The language listener is installed only on the initial bind. mCallback2 reads
        // mTopbarViewModel at click time, so swapping the view model later needs no rewiring.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnLanguage.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnLanguage, TopbarViewModelLanguageIconGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.btnLogout.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(TopbarViewModelLogoutVisibleGetValue));
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnLogout, TopbarViewModelLogoutIconGetValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtHead, TopbarViewModelTextHeadGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.txtHead.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(TopbarViewModelHeadVisibilityGetValue));
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // topbarViewModel != null
        boolean topbarViewModelJavaLangObjectNull = false;
        // topbarViewModel
        com.quaberen.agmegm.viewModel.TopbarViewModel topbarViewModel = mTopbarViewModel;



        // sourceId is not checked because mCallback2 is the only callback this class builds. With
        // no view model the click does nothing.
        topbarViewModelJavaLangObjectNull = (topbarViewModel) != (null);
        if (topbarViewModelJavaLangObjectNull) {




            topbarViewModel.onLanguageClick();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This holds the view model that clicks are forwarded to, and it is replaced on each bind
         * through setValue.
         */
        private com.quaberen.agmegm.viewModel.TopbarViewModel value;
        /**
         * A null result for a null view model can be passed straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.TopbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, together with the clicked view, to the view model's
            // onLogoutClick.
            this.value.onLogoutClick(arg0); 
        }
    }
    /**
     * This follows the same pattern as OnClickListenerImpl, but forwards clicks to onBackClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.TopbarViewModel value;
        public OnClickListenerImpl1 setValue(com.quaberen.agmegm.viewModel.TopbarViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0); 
        }
    }
}

/*
 * Binds one screen layout to a DraftRegisterViewModel. It resolves the root's child views and an
 * included topbar binding, then copies nineteen LiveData values from the view model into the text,
 * color, tint, visibility and image of those views, and wires two click listeners back to view
 * model methods. All state runs through one shared bitmask, mDirtyFlags: setViewModel,
 * invalidateAll and the per-LiveData change callbacks set bits under a lock, and executeBindings
 * takes and clears the mask, re-reads only the LiveData whose bits are set, and pushes those
 * values to the views. Each LiveData has a fixed observer slot from 0 to 19 (slot 14 is the
 * topbar), and that number is also its bit in the mask and its case in onFieldChange, so the three
 * must stay in step. The topbar binding is rebound after this layout's views in every pass.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Extends VerifyDraftRegisterBinding. The view fields such as btnAction and the mViewModel field
 * are not declared here, so they come from that superclass, and its constructor receives the
 * resolved views.
 */
public class VerifyDraftRegisterBindingImpl extends VerifyDraftRegisterBinding  {

    /**
     * Describes the one included layout, which is the topbar. mapBindings uses it to inflate and
     * bind that include and to place its TopbarBinding in slot 17 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that are found by their android id instead of by a binding tag. These views
     * carry no binding expressions of their own.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 19 is the size of the bindings array, with slots 0 to 18. The same count is passed to
        // mapBindings and must match it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // Slot 0 is the root ConstraintLayout, the parent that holds the include. The three arrays
        // pair the include name "topbar" with its target slot 17 and its layout resource.
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {17},
            new int[] {com.quaberen.agmegm.R.layout.topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // txtEmail is resolved by id into slot 18, the last slot of the array.
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtEmail, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private com.quaberen.agmegm.databinding.VerifyDraftRegisterBindingImpl.OnClickListenerImpl mViewModelOnAddProxyClickAndroidViewViewOnClickListener;
    /**
     * This field and the one before it cache the two click listeners. Each listener is created on
     * the first bind and then reused; later binds only re-point it at the current view model.
     */
    @Nullable
    private com.quaberen.agmegm.databinding.VerifyDraftRegisterBindingImpl.OnClickListenerImpl1 mViewModelOnActionClickAndroidViewViewOnClickListener;

    /**
     * Public entry point. mapBindings walks the inflated tree and fills a 19-slot array with the
     * tagged views, the topbar binding and the id-matched view. The private constructor then
     * unpacks that array.
     */
    public VerifyDraftRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and passes them to the superclass in field order. The slot
     * numbers must match those assigned by the layout tags, sIncludes and sViewsWithIds, or a cast
     * fails with ClassCastException or the wrong view gets bound.
     */
    private VerifyDraftRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 20 is the number of observer slots this binding uses, ids 0 to 19. These are the same
        // ids handled by onFieldChange and passed to updateLiveDataRegistration.
        super(bindingComponent, root, 20
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            );
        // Every view that was located through its binding tag gets that tag reset to null once
        // lookup is done. Slot 18, which was found by id, is not in this list.
        this.btnAction.setTag(null);
        this.btnAddProxy.setTag(null);
        this.imgStatus.setTag(null);
        // mboundView0 is the root ConstraintLayout in slot 0. No value is bound to it in
        // executeBindings; it is kept only so its tag can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.proxyName.setTag(null);
        // Marks topbar as contained in this binding, so a rebind that topbar requests is routed
        // through this binding. executeBindings then runs topbar through executeBindingsOn.
        setContainedBinding(this.topbar);
        this.txtCompany.setTag(null);
        this.txtLabelCompany.setTag(null);
        this.txtLabelContact.setTag(null);
        this.txtLabelName.setTag(null);
        this.txtLabelProxyName.setTag(null);
        this.txtLabelReceiveProxy.setTag(null);
        this.txtLabelStock.setTag(null);
        this.txtName.setTag(null);
        this.txtSendProxyName.setTag(null);
        this.txtShare.setTag(null);
        this.txtTel.setTag(null);
        this.txtTitle.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Forces the first full pass. The bit set by invalidateAll is part of every read mask, so
        // the first executeBindings reads every LiveData and attaches both listeners.
        invalidateAll();
    }

    /**
     * Assigns the mask rather than ORing into it, setting bit 21 (0x200000). Every block mask in
     * executeBindings includes that bit, so discarding any bits already pending loses no work. It
     * also invalidates topbar and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens while holding the lock on this, because
        // change callbacks, setters and executeBindings all touch the mask.
        synchronized(this) {
                mDirtyFlags = 0x200000L;
        }
        topbar.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if any bit is pending here or if topbar reports pending work. The lock is held
     * only while reading this binding's mask, not during the call into topbar.
     */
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

    /**
     * Generic variable setter, for example used when the layout is bound by variable id. Only id 9
     * is accepted; any other id returns false and leaves all state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9: viewModel variable id
        if (9 == variableId) {
            // A value that is not a DraftRegisterViewModel fails this cast with
            // ClassCastException.
            setViewModel((com.quaberen.agmegm.viewModel.DraftRegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 20 (0x100000). Every read block's mask includes that bit, so the next pass re-reads
     * all nineteen LiveData from the new object, moves each observer slot onto the new LiveData
     * and re-points both listeners. With null, every slot ends up observing nothing and both click
     * listeners are cleared.
     */
    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.viewModel.DraftRegisterViewModel ViewModel) {
        // This assignment happens outside the lock. executeBindings copies mViewModel into a local
        // once per pass, so one pass sees a single view model from start to finish.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        // Notifies anything observing this binding that property 9, the viewModel variable, has
        // changed.
        notifyPropertyChanged(9);
        // Schedules executeBindings instead of running it immediately, so several setter calls can
        // be merged into one pass.
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on to topbar as well. LiveData-driven bindings in the included
     * layout only observe while they have a lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change in observer slot localFieldId to the helper that sets the matching mask bit;
     * the slot number equals the bit index, so slot 5 maps to 0x20. An unknown slot returns false,
     * and false means no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast must match the type the slot was registered with. Slots 2, 8, 9, 16 and 19
        // hold String LiveData, slot 14 holds the topbar binding, and all other slots hold Integer
        // LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTextBtnAction((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTxtTelContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelImageURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLabelReceiveProxy((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelProxyNameVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelBtnActionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelLabelContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelCompany((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelProxyName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelTextBtnAddProxy((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelLabelCompany((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelBtnActionTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelBtnActionBackgroundTint((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
                // Slot 14's bit, 0x4000, is the only bit left out of 0x3fbfff. It therefore
                // triggers no LiveData reads in executeBindings; topbar is rebound through
                // executeBindingsOn at the end of each pass.
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 15 :
                return onChangeViewModelLabelStock((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeViewModelShare((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeViewModelLabelName((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelBtnAddProxyVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 19 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Every helper follows the same pattern. fieldId 0 means the observed object as a whole
     * changed, so the helper ORs its bit into the mask under the lock and returns true, which
     * tells the caller to request a rebind. Any other fieldId is ignored. ORing keeps bits already
     * pending from other slots.
     */
    private boolean onChangeViewModelTextBtnAction(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextBtnAction, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to 0x2. The txtTel block in executeBindings tests 0x300002, this bit together
     * with the view-model and invalidate bits.
     */
    private boolean onChangeViewModelTxtTelContract(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTxtTelContract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelImageURL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelReceiveProxy(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelReceiveProxy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProxyNameVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProxyNameVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBtnActionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnActionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelContract(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelContract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 maps to 0x80. Only the title read block and the txtTitle setter test this bit.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCompany(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompany, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 maps to 0x200. A change here re-reads proxyName and updates only txtName.
     */
    private boolean onChangeViewModelProxyName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelProxyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextBtnAddProxy(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextBtnAddProxy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelCompany(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelCompany, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBtnActionTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnActionTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBtnActionBackgroundTint(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnActionBackgroundTint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 14. No block in executeBindings reads this bit, but while it is set the mask is
     * non-zero, so hasPendingBindings reports true.
     */
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelStock(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelStock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShare(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelShare, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 maps to 0x20000. One change here updates two views, txtLabelName and
     * txtLabelProxyName.
     */
    private boolean onChangeViewModelLabelName(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBtnAddProxyVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnAddProxyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 is the highest observer slot, with bit 0x80000. It drives txtSendProxyName.
     */
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one pass: take the mask, read each LiveData whose block mask matches, then apply the
     * values to views under the same masks. Each setter tests the same mask as its read block, so
     * a default of 0 or null is written only for a value that was actually re-read in this pass.
     */
    @Override
    protected void executeBindings() {
        // The mask is taken and cleared together under the lock. A change that arrives while views
        // are updating sets a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copy, so a concurrent setViewModel cannot switch objects partway through the pass.
        com.quaberen.agmegm.viewModel.DraftRegisterViewModel viewModel = mViewModel;
        // Each LiveData local starts as null and each value local as 0 or null. A skipped block or
        // a null view model leaves these defaults in place.
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextBtnAction = null;
        int viewModelTextBtnActionGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTxtTelContract = null;
        int viewModelTxtTelContractGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelImageURL = null;
        java.lang.String viewModelImageURLGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelReceiveProxy = null;
        int viewModelLabelReceiveProxyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProxyNameVisibility = null;
        int viewModelProxyNameVisibilityGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionVisibility = null;
        int viewModelBtnActionVisibilityGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelContract = null;
        int viewModelLabelContractGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTitle = null;
        int viewModelTitleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompany = null;
        java.lang.String viewModelCompanyGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelProxyName = null;
        java.lang.String viewModelProxyNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextBtnAddProxy = null;
        int viewModelTextBtnAddProxyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelCompany = null;
        int viewModelLabelCompanyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionTextColor = null;
        int viewModelBtnActionTextColorGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionBackgroundTint = null;
        int viewModelBtnActionBackgroundTintGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelStock = null;
        int viewModelLabelStockGetValue = 0;
        com.quaberen.agmegm.databinding.VerifyDraftRegisterBindingImpl.OnClickListenerImpl viewModelOnAddProxyClickAndroidViewViewOnClickListener = null;
        com.quaberen.agmegm.databinding.VerifyDraftRegisterBindingImpl.OnClickListenerImpl1 viewModelOnActionClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShare = null;
        java.lang.String viewModelShareGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelName = null;
        int viewModelLabelNameGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnAddProxyVisibility = null;
        int viewModelBtnAddProxyVisibilityGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        java.lang.String viewModelNameGetValue = null;


        // 0x3fbfff covers bits 0 to 21 except bit 14, so a pass caused only by the topbar skips
        // every read. For example, with a mask of 0x100 (company changed), this test passes, and
        // only the 0x300100 block matches below.
        if ((dirtyFlags & 0x3fbfffL) != 0) {


            // Each block mask is the slot's own bit ORed with 0x300000, bit 20 for a new view
            // model and bit 21 for invalidateAll. Here that gives 0x1 | 0x300000 = 0x300001.
            if ((dirtyFlags & 0x300001L) != 0) {

                    // If there is no view model, the LiveData local stays null.
                    if (viewModel != null) {
                        // read ViewModel.textBtnAction
                        viewModelTextBtnAction = viewModel.textBtnAction;
                    }
                    // Moves slot 0's observer onto the current LiveData, or drops it when that
                    // LiveData is null, so later value changes come back through onFieldChange(0,
                    // ...). This must run whenever the block runs, so that a replaced view model's
                    // LiveData becomes the one observed.
                    updateLiveDataRegistration(0, viewModelTextBtnAction);


                    // read ViewModel.textBtnAction.getValue()
                    viewModelTextBtnActionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextBtnAction != null ? viewModelTextBtnAction.getValue() : null);
            }
            // Integer values are read through safeUnbox, which turns a null LiveData or a null
            // value into 0.
            if ((dirtyFlags & 0x300002L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.txtTelContract
                        viewModelTxtTelContract = viewModel.txtTelContract;
                    }
                    updateLiveDataRegistration(1, viewModelTxtTelContract);


                    // read ViewModel.txtTelContract.getValue()
                    viewModelTxtTelContractGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTxtTelContract != null ? viewModelTxtTelContract.getValue() : null);
            }
            // For String LiveData the value stays null when the LiveData is null, and null is
            // passed on to the setter.
            if ((dirtyFlags & 0x300004L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.imageURL
                        viewModelImageURL = viewModel.imageURL;
                    }
                    updateLiveDataRegistration(2, viewModelImageURL);


                    if (viewModelImageURL != null) {
                        // read ViewModel.imageURL.getValue()
                        viewModelImageURLGetValue = viewModelImageURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x300008L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.labelReceiveProxy
                        viewModelLabelReceiveProxy = viewModel.labelReceiveProxy;
                    }
                    updateLiveDataRegistration(3, viewModelLabelReceiveProxy);


                    // read ViewModel.labelReceiveProxy.getValue()
                    viewModelLabelReceiveProxyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelReceiveProxy != null ? viewModelLabelReceiveProxy.getValue() : null);
            }
            if ((dirtyFlags & 0x300010L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.proxyNameVisibility
                        viewModelProxyNameVisibility = viewModel.proxyNameVisibility;
                    }
                    updateLiveDataRegistration(4, viewModelProxyNameVisibility);


                    // read ViewModel.proxyNameVisibility.getValue()
                    viewModelProxyNameVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProxyNameVisibility != null ? viewModelProxyNameVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x300020L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.btnActionVisibility
                        viewModelBtnActionVisibility = viewModel.btnActionVisibility;
                    }
                    updateLiveDataRegistration(5, viewModelBtnActionVisibility);


                    // read ViewModel.btnActionVisibility.getValue()
                    viewModelBtnActionVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionVisibility != null ? viewModelBtnActionVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x300040L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.labelContract
                        viewModelLabelContract = viewModel.labelContract;
                    }
                    updateLiveDataRegistration(6, viewModelLabelContract);


                    // read ViewModel.labelContract.getValue()
                    viewModelLabelContractGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelContract != null ? viewModelLabelContract.getValue() : null);
            }
            if ((dirtyFlags & 0x300080L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateLiveDataRegistration(7, viewModelTitle);


                    // read ViewModel.title.getValue()
                    viewModelTitleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTitle != null ? viewModelTitle.getValue() : null);
            }
            // company uses slot and bit 8. A change on it alone runs only this read block and the
            // txtCompany setter.
            if ((dirtyFlags & 0x300100L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.company
                        viewModelCompany = viewModel.company;
                    }
                    updateLiveDataRegistration(8, viewModelCompany);


                    if (viewModelCompany != null) {
                        // read ViewModel.company.getValue()
                        viewModelCompanyGetValue = viewModelCompany.getValue();
                    }
            }
            if ((dirtyFlags & 0x300200L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.proxyName
                        viewModelProxyName = viewModel.proxyName;
                    }
                    updateLiveDataRegistration(9, viewModelProxyName);


                    if (viewModelProxyName != null) {
                        // read ViewModel.proxyName.getValue()
                        viewModelProxyNameGetValue = viewModelProxyName.getValue();
                    }
            }
            if ((dirtyFlags & 0x300400L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.textBtnAddProxy
                        viewModelTextBtnAddProxy = viewModel.textBtnAddProxy;
                    }
                    updateLiveDataRegistration(10, viewModelTextBtnAddProxy);


                    // read ViewModel.textBtnAddProxy.getValue()
                    viewModelTextBtnAddProxyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextBtnAddProxy != null ? viewModelTextBtnAddProxy.getValue() : null);
            }
            if ((dirtyFlags & 0x300800L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.labelCompany
                        viewModelLabelCompany = viewModel.labelCompany;
                    }
                    updateLiveDataRegistration(11, viewModelLabelCompany);


                    // read ViewModel.labelCompany.getValue()
                    viewModelLabelCompanyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelCompany != null ? viewModelLabelCompany.getValue() : null);
            }
            // btnActionTextColor uses slot 12. The int it holds is used as a color value, not as a
            // resource id.
            if ((dirtyFlags & 0x301000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.btnActionTextColor
                        viewModelBtnActionTextColor = viewModel.btnActionTextColor;
                    }
                    updateLiveDataRegistration(12, viewModelBtnActionTextColor);


                    // read ViewModel.btnActionTextColor.getValue()
                    viewModelBtnActionTextColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionTextColor != null ? viewModelBtnActionTextColor.getValue() : null);
            }
            // btnActionBackgroundTint uses slot 13. Its setter below also depends on the API
            // level.
            if ((dirtyFlags & 0x302000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.btnActionBackgroundTint
                        viewModelBtnActionBackgroundTint = viewModel.btnActionBackgroundTint;
                    }
                    updateLiveDataRegistration(13, viewModelBtnActionBackgroundTint);


                    // read ViewModel.btnActionBackgroundTint.getValue()
                    viewModelBtnActionBackgroundTintGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionBackgroundTint != null ? viewModelBtnActionBackgroundTint.getValue() : null);
            }
            // labelStock uses slot 15. Its mask is 0x8000 | 0x300000, because bit 14 belongs to
            // the topbar.
            if ((dirtyFlags & 0x308000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.labelStock
                        viewModelLabelStock = viewModel.labelStock;
                    }
                    updateLiveDataRegistration(15, viewModelLabelStock);


                    // read ViewModel.labelStock.getValue()
                    viewModelLabelStockGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelStock != null ? viewModelLabelStock.getValue() : null);
            }
            // The listeners depend only on the view model object, not on any LiveData, so this
            // block has no bit of its own and runs only when bit 20 or 21 is set. setValue
            // re-points the cached listener and returns it, since the view model is non-null here.
            if ((dirtyFlags & 0x300000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel::onAddProxyClick
                        viewModelOnAddProxyClickAndroidViewViewOnClickListener = (((mViewModelOnAddProxyClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAddProxyClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnAddProxyClickAndroidViewViewOnClickListener).setValue(viewModel));
                        // read ViewModel::onActionClick
                        viewModelOnActionClickAndroidViewViewOnClickListener = (((mViewModelOnActionClickAndroidViewViewOnClickListener == null) ? (mViewModelOnActionClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnActionClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // share uses slot 16, bit 0x10000, which gives the mask 0x310000.
            if ((dirtyFlags & 0x310000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.share
                        viewModelShare = viewModel.share;
                    }
                    updateLiveDataRegistration(16, viewModelShare);


                    if (viewModelShare != null) {
                        // read ViewModel.share.getValue()
                        viewModelShareGetValue = viewModelShare.getValue();
                    }
            }
            // labelName uses slot 17. The one value read here feeds two label views.
            if ((dirtyFlags & 0x320000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.labelName
                        viewModelLabelName = viewModel.labelName;
                    }
                    updateLiveDataRegistration(17, viewModelLabelName);


                    // read ViewModel.labelName.getValue()
                    viewModelLabelNameGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelName != null ? viewModelLabelName.getValue() : null);
            }
            // btnAddProxyVisibility uses slot 18. Its value goes straight to setVisibility.
            if ((dirtyFlags & 0x340000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.btnAddProxyVisibility
                        viewModelBtnAddProxyVisibility = viewModel.btnAddProxyVisibility;
                    }
                    updateLiveDataRegistration(18, viewModelBtnAddProxyVisibility);


                    // read ViewModel.btnAddProxyVisibility.getValue()
                    viewModelBtnAddProxyVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnAddProxyVisibility != null ? viewModelBtnAddProxyVisibility.getValue() : null);
            }
            // name uses slot 19. Its value is displayed in txtSendProxyName.
            if ((dirtyFlags & 0x380000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.name
                        viewModelName = viewModel.name;
                    }
                    updateLiveDataRegistration(19, viewModelName);


                    if (viewModelName != null) {
                        // read ViewModel.name.getValue()
                        viewModelNameGetValue = viewModelName.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x300001L) != 0) {
            // api target 1

            this.btnAction.setText(viewModelTextBtnActionGetValue);
        }
        // setTextColor takes the int as a color value.
        if ((dirtyFlags & 0x301000L) != 0) {
            // api target 1

            this.btnAction.setTextColor(viewModelBtnActionTextColorGetValue);
        }
        // Both listeners are set together. A null local, which results from a null view model,
        // removes any earlier click handling from both buttons.
        if ((dirtyFlags & 0x300000L) != 0) {
            // api target 1

            this.btnAction.setOnClickListener(viewModelOnActionClickAndroidViewViewOnClickListener);
            this.btnAddProxy.setOnClickListener(viewModelOnAddProxyClickAndroidViewViewOnClickListener);
        }
        // setBackgroundTintList only exists from API 21, so on older devices the tint is skipped.
        if ((dirtyFlags & 0x302000L) != 0) {
            // api target 21

            if (getBuildSdkInt() >= 21) {
                // convertColorToColorStateList wraps the single int color in a ColorStateList for
                // the tint.
                this.btnAction.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelBtnActionBackgroundTintGetValue));
            }
        }
        // The int goes straight to setVisibility, so the view model must hold one of the View
        // visibility constants.
        if ((dirtyFlags & 0x300020L) != 0) {
            // api target 1

            this.btnAction.setVisibility(viewModelBtnActionVisibilityGetValue);
        }
        // Passing an int to setText uses it as a string resource id, not as text.
        if ((dirtyFlags & 0x300400L) != 0) {
            // api target 1

            this.btnAddProxy.setText(viewModelTextBtnAddProxyGetValue);
        }
        if ((dirtyFlags & 0x340000L) != 0) {
            // api target 1

            this.btnAddProxy.setVisibility(viewModelBtnAddProxyVisibilityGetValue);
        }
        // The possibly null URL string and the image view are handed to the static
        // ParticipantType.setImageURL.
        if ((dirtyFlags & 0x300004L) != 0) {
            // api target 1

            com.quaberen.agmegm.ParticipantType.setImageURL(this.imgStatus, viewModelImageURLGetValue);
        }
        // One value, proxyNameVisibility from slot 4, sets the visibility of both proxyName and
        // txtLabelReceiveProxy.
        if ((dirtyFlags & 0x300010L) != 0) {
            // api target 1

            this.proxyName.setVisibility(viewModelProxyNameVisibilityGetValue);
            this.txtLabelReceiveProxy.setVisibility(viewModelProxyNameVisibilityGetValue);
        }
        // String values are set through TextViewBindingAdapter.setText, not through the int
        // resource overload.
        if ((dirtyFlags & 0x300100L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCompany, viewModelCompanyGetValue);
        }
        if ((dirtyFlags & 0x300800L) != 0) {
            // api target 1

            this.txtLabelCompany.setText(viewModelLabelCompanyGetValue);
        }
        // txtLabelContact gets the labelContract value from slot 6, used as a string resource id.
        if ((dirtyFlags & 0x300040L) != 0) {
            // api target 1

            this.txtLabelContact.setText(viewModelLabelContractGetValue);
        }
        // The same labelName value is set on both txtLabelName and txtLabelProxyName.
        if ((dirtyFlags & 0x320000L) != 0) {
            // api target 1

            this.txtLabelName.setText(viewModelLabelNameGetValue);
            this.txtLabelProxyName.setText(viewModelLabelNameGetValue);
        }
        // txtLabelReceiveProxy takes its text from slot 3 and its visibility from slot 4, which
        // was set above.
        if ((dirtyFlags & 0x300008L) != 0) {
            // api target 1

            this.txtLabelReceiveProxy.setText(viewModelLabelReceiveProxyGetValue);
        }
        if ((dirtyFlags & 0x308000L) != 0) {
            // api target 1

            this.txtLabelStock.setText(viewModelLabelStockGetValue);
        }
        // txtName displays proxyName from slot 9.
        if ((dirtyFlags & 0x300200L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, viewModelProxyNameGetValue);
        }
        // txtSendProxyName displays name from slot 19.
        if ((dirtyFlags & 0x380000L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSendProxyName, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x310000L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtShare, viewModelShareGetValue);
        }
        // txtTel uses txtTelContract from slot 1 as a string resource id.
        if ((dirtyFlags & 0x300002L) != 0) {
            // api target 1

            this.txtTel.setText(viewModelTxtTelContractGetValue);
        }
        if ((dirtyFlags & 0x300080L) != 0) {
            // api target 1

            this.txtTitle.setText(viewModelTitleGetValue);
        }
        // Runs topbar's own bindings after this layout's in every pass, whichever bits were set.
        executeBindingsOn(topbar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to. It is re-pointed each time a new view model
         * is bound.
         */
        private com.quaberen.agmegm.viewModel.DraftRegisterViewModel value;
        /**
         * Returns this for a non-null view model and null otherwise, so binding a null view model
         * yields no listener.
         */
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.DraftRegisterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onAddProxyClick. This listener is attached to
            // btnAddProxy.
            this.value.onAddProxyClick(arg0); 
        }
    }
    /**
     * Works like OnClickListenerImpl but forwards to onActionClick, and is attached to btnAction.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.DraftRegisterViewModel value;
        /**
         * Has the same null contract as OnClickListenerImpl.setValue.
         */
        public OnClickListenerImpl1 setValue(com.quaberen.agmegm.viewModel.DraftRegisterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged.
            this.value.onActionClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.textBtnAction
        flag 1 (0x2L): viewModel.txtTelContract
        flag 2 (0x4L): viewModel.imageURL
        flag 3 (0x8L): viewModel.labelReceiveProxy
        flag 4 (0x10L): viewModel.proxyNameVisibility
        flag 5 (0x20L): viewModel.btnActionVisibility
        flag 6 (0x40L): viewModel.labelContract
        flag 7 (0x80L): viewModel.title
        flag 8 (0x100L): viewModel.company
        flag 9 (0x200L): viewModel.proxyName
        flag 10 (0x400L): viewModel.textBtnAddProxy
        flag 11 (0x800L): viewModel.labelCompany
        flag 12 (0x1000L): viewModel.btnActionTextColor
        flag 13 (0x2000L): viewModel.btnActionBackgroundTint
        flag 14 (0x4000L): topbar
        flag 15 (0x8000L): viewModel.labelStock
        flag 16 (0x10000L): viewModel.share
        flag 17 (0x20000L): viewModel.labelName
        flag 18 (0x40000L): viewModel.btnAddProxyVisibility
        flag 19 (0x80000L): viewModel.name
        flag 20 (0x100000L): viewModel
    flag mapping end*/
}

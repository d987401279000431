/*
 * Connects a login screen's views to a LoginViewModel and keeps them in step with it. Each
 * LiveData field the model exposes is observed; a change sets one bit in mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits, reads again only the affected
 * values, and writes them into texts, visibility, enabled state, text colour and click listeners.
 * Text typed into edtInput flows the other way, through an inverse listener, into
 * viewModel.textInput. An included topbar binding gets the same lifecycle owner and invalidations,
 * and its bindings run after this binding's own views.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Owns the views taken from the bindings array, the cached click listeners and the dirty bits.
 * Observer callbacks write the bits, and the main-thread rebind reads them, so every access to
 * mDirtyFlags sits inside synchronized(this).
 */
public class LoginWithViewmodelBindingImpl extends LoginWithViewmodelBinding {

    /**
     * Describes the included topbar layout. It hangs off the view in slot 0 (the root), and its
     * binding object is stored in slot 15 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression. mapBindings still places them in the array,
     * so the superclass can expose them as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 18 is the slot count, and it matches the size passed to mapBindings. Every index used
        // below (0 to 17) must stay under it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {15},
            new int[] {com.quaberen.agmegm.R.layout.topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // sectionDiv goes to slot 16 and buttonPanel to slot 17. These are the two highest slots,
        // after the topbar include at 15.
        sViewsWithIds.put(com.quaberen.agmegm.R.id.sectionDiv, 16);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.buttonPanel, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Container whose visibility follows viewModel.scanBarcodeVisible. It has no id of its own, so
     * it is reached only through slot 10.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    // variables
    @Nullable
    private com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl mViewModelOnScanClickAndroidViewViewOnClickListener;
    /**
     * These listener objects are created once and kept across rebinds. executeBindings only points
     * them at the current view model, so replacing the model allocates no new listeners.
     */
    @Nullable
    private com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl1 mViewModelOnBackClickAndroidViewViewOnClickListener;
    @Nullable
    private com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl2 mViewModelOnFinishClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edtInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when edtInput's text changes. It reads the current text and writes it into
        // viewModel.textInput. If there is no view model, or its textInput field is null, the edit
        // is not stored anywhere and the view keeps the text the user typed.
        @Override
        public void onChange() {
            // Inverse of viewModel.textInput.getValue()
            //         is viewModel.textInput.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtInput);
            // localize variables for thread safety
            // viewModel.textInput != null
            boolean viewModelTextInputJavaLangObjectNull = false;
            // viewModel.textInput
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextInput = null;
            // viewModel
            com.quaberen.agmegm.viewModel.LoginViewModel viewModel = mViewModel;



            // The view model is null-checked, and then its LiveData field, before either is used.
            // This way typing while no model is attached cannot throw.
            viewModelTextInputJavaLangObjectNull = (viewModel) != (null);
            if (viewModelTextInputJavaLangObjectNull) {


                viewModelTextInput = viewModel.textInput;

                viewModelTextInputJavaLangObjectNull = (viewModelTextInput) != (null);
                if (viewModelTextInputJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread, where the text watcher
                    // fires. The write sets bit 0x2 through onChangeViewModelTextInput, which
                    // schedules a rebind that sets the same text back.
                    // TextViewBindingAdapter.setText returns early when the contents are
                    // unchanged, so the round trip does not loop or move the cursor needlessly.
                    viewModelTextInput.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Holds one bit per observed source, as listed in the mapping at the end of the class. It
     * starts at -1L, every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 0x100000.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills an 18-slot array using the include and
     * id tables above. The private constructor then takes the views out of that array.
     */
    public LoginWithViewmodelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Takes typed views out of the filled array. The casts assume the layout puts exactly these
     * view types in these slots, and a layout change that moves a view would fail here with a
     * ClassCastException.
     */
    private LoginWithViewmodelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observable local fields, ids 0 to 18. It matches the cases of
        // onFieldChange and the ids passed to updateLiveDataRegistration, plus 16 for topbar.
        super(bindingComponent, root, 19
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views. This leaves the tags free
        // for other code once the views are held in fields.
        this.btnBack.setTag(null);
        this.btnFinish.setTag(null);
        this.btnScan.setTag(null);
        this.edtInput.setTag(null);
        this.imgLogo.setTag(null);
        // Slot 0 is the root LinearLayout. It carries the topbar include and is not exposed by the
        // superclass, so it is kept here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        // Links topbar to this binding as its container, so rebind requests from the child are
        // routed through this binding instead of being scheduled on their own.
        setContainedBinding(this.topbar);
        this.tvText.setTag(null);
        this.txtCompanyTitle.setTag(null);
        this.txtCondoNumber.setTag(null);
        this.txtDescription.setTag(null);
        this.txtLabel.setTag(null);
        this.txtRequireItem.setTag(null);
        this.txtRequireTitle.setTag(null);
        this.txtTagName.setTag(null);
        // Stores this binding on the root view, so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-invalidation bit. The first executeBindings then reads every value, sets
        // every listener and installs the text watcher.
        invalidateAll();
    }

    /**
     * Assigns the bits rather than OR-ing them in, because bit 0x100000 alone is enough. Every
     * mask tested in executeBindings includes it; for example, the requireVisible test 0x180001 &
     * 0x100000 is non-zero. The child binding is invalidated as well, and then one rebind is
     * requested for both.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        topbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true while this binding or topbar still has changes not yet applied. The own-flag
     * check comes first and holds the lock only briefly, so topbar is asked only when this binding
     * is clean.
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
     * Variable id 9 is the only one handled here, and it maps to viewModel. Any other id returns
     * false and its value is ignored, so the caller can tell the variable was not applied. A value
     * of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((com.quaberen.agmegm.viewModel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.viewModel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets bit 0x80000, which is part of every mask in executeBindings except the watcher
            // and outer checks. A new model therefore causes each LiveData to be read and
            // registered again and the click listeners to be rebound. Passing null unregisters the
            // old observers and resets the views to null, 0 or false.
            mDirtyFlags |= 0x80000L;
        }
        // Notifies observers of this binding under variable id 9 before the rebind is requested.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * LiveData observers receive updates only while a lifecycle owner is set, so the same owner is
     * passed on to topbar. Without it, the child's LiveData-backed views would stop updating.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called through the observers registered in executeBindings. localFieldId is the id given at
     * registration, and 16 belongs to topbar. Each case casts to the type observed under that id,
     * so the ids here and in executeBindings must stay paired. A true result tells the base class
     * a bit was set and a rebind is due, while unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRequireVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTextInput((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCompanyImageURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelTextFinish((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCondoNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTypeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelRequireItem((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelEnableFinish((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelRequireTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelCompanyTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelFinishSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelBtnScanText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelColorTextFinish((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
                return onChangeViewModelTextBack((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 17 :
                return onChangeViewModelTextOr((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelScanBarcodeVisible((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below follows one pattern. fieldId 0 means the whole observed object changed,
     * which is how a LiveData update is reported, and any other field id is ignored. The bit that
     * gets set is the one listed for that source in the flag mapping; for example, requireVisible
     * sets 0x1 and textInput sets 0x2.
     */
    private boolean onChangeViewModelRequireVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelRequireVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Setting the bit under the lock keeps it from racing with the copy-and-clear at the top
        // of executeBindings. A bit set after that copy survives into the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelTextInput(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextInput, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelCompanyImageURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompanyImageURL, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelTextFinish(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextFinish, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelCondoNumber(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCondoNumber, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeViewModelTypeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTypeTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeViewModelRequireItem(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRequireItem, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeViewModelEnableFinish(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableFinish, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onChangeViewModelRequireTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRequireTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    private boolean onChangeViewModelCompanyTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompanyTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    private boolean onChangeViewModelFinishSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFinishSelected, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    private boolean onChangeViewModelBtnScanText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBtnScanText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }
    private boolean onChangeViewModelColorTextFinish(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelColorTextFinish, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        return true;
    }
    private boolean onChangeViewModelTextBack(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextBack, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        return true;
    }
    private boolean onChangeViewModelLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLabel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        return true;
    }
    /**
     * Bit 0x10000 appears in no mask of executeBindings, not even the outer 0x1effff check. A
     * topbar change alone therefore reads no view model value, and the child's own update is done
     * by executeBindingsOn at the end.
     */
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        return true;
    }
    private boolean onChangeViewModelTextOr(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTextOr, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        return true;
    }
    /**
     * The last handler uses bit 0x40000. Bits 0x80000 and 0x100000 are set only by setViewModel
     * and invalidateAll, never by an observer.
     */
    private boolean onChangeViewModelScanBarcodeVisible(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelScanBarcodeVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        return true;
    }

    /**
     * Applies pending changes in one pass: take the dirty bits, read each affected LiveData while
     * registering its observer again, then write the results into views. Every value is read
     * before any view is touched, so a source feeding two views, like requireVisible, is read
     * once.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock. A change that arrives while views are being updated sets
        // a fresh bit and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read into a local once, so every read and listener below sees the same
        // instance even if setViewModel runs meanwhile.
        com.quaberen.agmegm.viewModel.LoginViewModel viewModel = mViewModel;
        // Locals start at null, 0 or false. A skipped read block leaves its default, but the
        // matching view write is skipped too, because it tests the same mask.
        int viewModelRequireVisibleViewModelRequireTitleVisibility = 0;
        boolean viewModelEnableFinish = false;
        com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl viewModelOnScanClickAndroidViewViewOnClickListener = null;
        int viewModelColorTextFinish = 0;
        java.lang.String viewModelTextInput = null;
        java.lang.String viewModelCompanyImageURL = null;
        java.lang.String viewModelTextFinish = null;
        boolean viewModelFinishSelected = false;
        com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl2 viewModelOnFinishClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelRequireTitle = null;
        java.lang.String viewModelRequireItem = null;
        java.lang.String viewModelLabel = null;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelCondoNumber = null;
        java.lang.String viewModelCompanyTitle = null;
        java.lang.String viewModelTypeTitle = null;
        int viewModelScanBarcodeVisible = 0;
        java.lang.String viewModelBtnScanText = null;
        java.lang.String viewModelTextBack = null;
        com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl1 viewModelOnBackClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelTextOr = null;

        // 0x1effff is every bit except topbar's 0x10000, and it covers each read block below. A
        // change only to topbar skips them all.
        if ((dirtyFlags & 0x1effffL) != 0) {


            // Each mask ORs the source's own bit with 0x80000 (model replaced) and 0x100000 (full
            // invalidation). For example, 0x180001 is requireVisible's bit 0x1 plus those two.
            if ((dirtyFlags & 0x180001L) != 0) {

                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelRequireVisibleLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.requireVisible
                        viewModelRequireVisibleLiveData = viewModel.requireVisible;
                    }
                    // Registers an observer on this LiveData under local id 0, replacing one left
                    // on a previous model's LiveData; passing null only drops the old one.
                    // safeUnbox then turns a missing value into 0, which is View.VISIBLE.
                    updateLiveDataRegistration(0, viewModelRequireVisibleLiveData);
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.requireVisible.getValue())
                viewModelRequireVisibleViewModelRequireTitleVisibility = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRequireVisibleLiveData != null ? viewModelRequireVisibleLiveData.getValue() : null);
            }
            // The listeners depend only on the model reference, so they are refreshed only on a
            // new model or a full invalidation. Each cached listener is pointed at viewModel by
            // setValue. With a null model the locals stay null, and the buttons lose their
            // listeners.
            if ((dirtyFlags & 0x180000L) != 0) {



                    if (viewModel != null) {
                        // read viewModel::onScanClick
                        viewModelOnScanClickAndroidViewViewOnClickListener = (((mViewModelOnScanClickAndroidViewViewOnClickListener == null) ? (mViewModelOnScanClickAndroidViewViewOnClickListener = new com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl()) : mViewModelOnScanClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }

                    if (viewModel != null) {
                        // read viewModel::onBackClick
                        viewModelOnBackClickAndroidViewViewOnClickListener = (((mViewModelOnBackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBackClickAndroidViewViewOnClickListener = new com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl1()) : mViewModelOnBackClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }

                    if (viewModel != null) {
                        // read viewModel::onFinishClick
                        viewModelOnFinishClickAndroidViewViewOnClickListener = (((mViewModelOnFinishClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFinishClickAndroidViewViewOnClickListener = new com.quaberen.agmegm.databinding.LoginWithViewmodelBindingImpl.OnClickListenerImpl2()) : mViewModelOnFinishClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // The value is read only when the LiveData exists; otherwise the text stays null and
            // is written as null.
            if ((dirtyFlags & 0x180002L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextInputLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.textInput
                        viewModelTextInputLiveData = viewModel.textInput;
                    }
                    // Id 1 pairs with onChangeViewModelTextInput, so edits made through the
                    // inverse listener come back here.
                    updateLiveDataRegistration(1, viewModelTextInputLiveData);
                    if (viewModelTextInputLiveData != null) {
                        viewModelTextInput = viewModelTextInputLiveData.getValue();
                    }
            }
            // The URL string is handed unchanged to ParticipantType.setImageURL further down. A
            // null URL is passed as null.
            if ((dirtyFlags & 0x180004L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyImageURLLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.companyImageURL
                        viewModelCompanyImageURLLiveData = viewModel.companyImageURL;
                    }
                    updateLiveDataRegistration(2, viewModelCompanyImageURLLiveData);
                    if (viewModelCompanyImageURLLiveData != null) {
                        viewModelCompanyImageURL = viewModelCompanyImageURLLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x180008L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextFinishLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.textFinish
                        viewModelTextFinishLiveData = viewModel.textFinish;
                    }
                    updateLiveDataRegistration(3, viewModelTextFinishLiveData);
                    if (viewModelTextFinishLiveData != null) {
                        viewModelTextFinish = viewModelTextFinishLiveData.getValue();
                    }
            }
            // The same read-and-register pattern repeats for each text source; only the local id
            // and bit change, and the two must match the mapping at the end of the class.
            if ((dirtyFlags & 0x180010L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCondoNumberLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.condoNumber
                        viewModelCondoNumberLiveData = viewModel.condoNumber;
                    }
                    updateLiveDataRegistration(4, viewModelCondoNumberLiveData);
                    if (viewModelCondoNumberLiveData != null) {
                        viewModelCondoNumber = viewModelCondoNumberLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x180020L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTypeTitleLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.typeTitle
                        viewModelTypeTitleLiveData = viewModel.typeTitle;
                    }
                    updateLiveDataRegistration(5, viewModelTypeTitleLiveData);
                    if (viewModelTypeTitleLiveData != null) {
                        viewModelTypeTitle = viewModelTypeTitleLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x180040L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRequireItemLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.requireItem
                        viewModelRequireItemLiveData = viewModel.requireItem;
                    }
                    updateLiveDataRegistration(6, viewModelRequireItemLiveData);
                    if (viewModelRequireItemLiveData != null) {
                        viewModelRequireItem = viewModelRequireItemLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x180080L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescriptionLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescriptionLiveData = viewModel.description;
                    }
                    updateLiveDataRegistration(7, viewModelDescriptionLiveData);
                    if (viewModelDescriptionLiveData != null) {
                        viewModelDescription = viewModelDescriptionLiveData.getValue();
                    }
            }
            // safeUnbox maps a null Boolean to false, so with no model or no value the finish
            // button ends up disabled.
            if ((dirtyFlags & 0x180100L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEnableFinishLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.enableFinish
                        viewModelEnableFinishLiveData = viewModel.enableFinish;
                    }
                    updateLiveDataRegistration(8, viewModelEnableFinishLiveData);
                    viewModelEnableFinish = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableFinishLiveData != null ? viewModelEnableFinishLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x180200L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelRequireTitleLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.requireTitle
                        viewModelRequireTitleLiveData = viewModel.requireTitle;
                    }
                    updateLiveDataRegistration(9, viewModelRequireTitleLiveData);
                    if (viewModelRequireTitleLiveData != null) {
                        viewModelRequireTitle = viewModelRequireTitleLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x180400L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompanyTitleLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.companyTitle
                        viewModelCompanyTitleLiveData = viewModel.companyTitle;
                    }
                    updateLiveDataRegistration(10, viewModelCompanyTitleLiveData);
                    if (viewModelCompanyTitleLiveData != null) {
                        viewModelCompanyTitle = viewModelCompanyTitleLiveData.getValue();
                    }
            }
            // A missing value unboxes to false before it reaches Login.setSelected.
            if ((dirtyFlags & 0x180800L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFinishSelectedLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.finishSelected
                        viewModelFinishSelectedLiveData = viewModel.finishSelected;
                    }
                    updateLiveDataRegistration(11, viewModelFinishSelectedLiveData);
                    viewModelFinishSelected = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFinishSelectedLiveData != null ? viewModelFinishSelectedLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x181000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBtnScanTextLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.btnScanText
                        viewModelBtnScanTextLiveData = viewModel.btnScanText;
                    }
                    updateLiveDataRegistration(12, viewModelBtnScanTextLiveData);
                    if (viewModelBtnScanTextLiveData != null) {
                        viewModelBtnScanText = viewModelBtnScanTextLiveData.getValue();
                    }
            }
            // A null colour unboxes to 0. As an ARGB value, 0 is fully transparent, so the finish
            // text would not show.
            if ((dirtyFlags & 0x182000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelColorTextFinishLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.colorTextFinish
                        viewModelColorTextFinishLiveData = viewModel.colorTextFinish;
                    }
                    updateLiveDataRegistration(13, viewModelColorTextFinishLiveData);
                    viewModelColorTextFinish = androidx.databinding.ViewDataBinding.safeUnbox(viewModelColorTextFinishLiveData != null ? viewModelColorTextFinishLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x184000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextBackLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.textBack
                        viewModelTextBackLiveData = viewModel.textBack;
                    }
                    updateLiveDataRegistration(14, viewModelTextBackLiveData);
                    if (viewModelTextBackLiveData != null) {
                        viewModelTextBack = viewModelTextBackLiveData.getValue();
                    }
            }
            if ((dirtyFlags & 0x188000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLabelLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabelLiveData = viewModel.label;
                    }
                    updateLiveDataRegistration(15, viewModelLabelLiveData);
                    if (viewModelLabelLiveData != null) {
                        viewModelLabel = viewModelLabelLiveData.getValue();
                    }
            }
            // textOr uses local id 17 and bit 0x20000, because id 16 and bit 0x10000 belong to
            // topbar.
            if ((dirtyFlags & 0x1a0000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTextOrLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.textOr
                        viewModelTextOrLiveData = viewModel.textOr;
                    }
                    updateLiveDataRegistration(17, viewModelTextOrLiveData);
                    if (viewModelTextOrLiveData != null) {
                        viewModelTextOr = viewModelTextOrLiveData.getValue();
                    }
            }
            // A null value unboxes to 0, which is View.VISIBLE, so the scan container shows by
            // default.
            if ((dirtyFlags & 0x1c0000L) != 0) {


                    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelScanBarcodeVisibleLiveData = null;
                    if (viewModel != null) {
                        // read viewModel.scanBarcodeVisible
                        viewModelScanBarcodeVisibleLiveData = viewModel.scanBarcodeVisible;
                    }
                    updateLiveDataRegistration(18, viewModelScanBarcodeVisibleLiveData);
                    viewModelScanBarcodeVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelScanBarcodeVisibleLiveData != null ? viewModelScanBarcodeVisibleLiveData.getValue() : null);
            }
        }
        // From here on the views are written. Each write repeats the mask of the read that
        // produced its value, so a view changes only when its source or the model changed.
        if ((dirtyFlags & 0x180000L) != 0) {

            // A null local removes any listener set earlier, so buttons stop calling into a model
            // that is no longer attached.
            this.btnBack.setOnClickListener(viewModelOnBackClickAndroidViewViewOnClickListener);
            this.btnFinish.setOnClickListener(viewModelOnFinishClickAndroidViewViewOnClickListener);
            this.btnScan.setOnClickListener(viewModelOnScanClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x184000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnBack, viewModelTextBack);
        }
        // The finish button collects four separate writes: enabled, text, colour and selected
        // state. Each has its own bit, so one changing leaves the others untouched.
        if ((dirtyFlags & 0x180100L) != 0) {

            this.btnFinish.setEnabled(viewModelEnableFinish);
        }
        if ((dirtyFlags & 0x180008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnFinish, viewModelTextFinish);
        }
        if ((dirtyFlags & 0x182000L) != 0) {

            this.btnFinish.setTextColor(viewModelColorTextFinish);
        }
        if ((dirtyFlags & 0x180800L) != 0) {

            com.quaberen.agmegm.Login.setSelected(this.btnFinish, viewModelFinishSelected);
        }
        if ((dirtyFlags & 0x181000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnScan, viewModelBtnScanText);
        }
        // The cursor adapter and setText receive the same value read from textInput, and the
        // cursor adapter runs first.
        if ((dirtyFlags & 0x180002L) != 0) {

            com.quaberen.agmegm.Login.setCursorSelection(this.edtInput, viewModelTextInput);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtInput, viewModelTextInput);
        }
        // Only the full-invalidation bit installs the watcher, so it is added on the first pass
        // and after each invalidateAll, not on every text change. The three null callbacks mean
        // only the inverse listener reacts to edits.
        if ((dirtyFlags & 0x100000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x180004L) != 0) {

            com.quaberen.agmegm.ParticipantType.setImageURL(this.imgLogo, viewModelCompanyImageURL);
        }
        // The integer is passed straight to setVisibility, so the LiveData has to hold one of
        // View.VISIBLE, INVISIBLE or GONE.
        if ((dirtyFlags & 0x1c0000L) != 0) {

            this.mboundView10.setVisibility(viewModelScanBarcodeVisible);
        }
        // tvText takes its text from textOr, whose bit 0x20000 lies outside the run of bits 0 to
        // 15.
        if ((dirtyFlags & 0x1a0000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvText, viewModelTextOr);
        }
        if ((dirtyFlags & 0x180400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCompanyTitle, viewModelCompanyTitle);
        }
        if ((dirtyFlags & 0x180010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCondoNumber, viewModelCondoNumber);
        }
        if ((dirtyFlags & 0x180080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescription, viewModelDescription);
        }
        if ((dirtyFlags & 0x188000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtLabel, viewModelLabel);
        }
        if ((dirtyFlags & 0x180040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRequireItem, viewModelRequireItem);
        }
        // One value drives both views, so txtRequireItem and txtRequireTitle always show or hide
        // together.
        if ((dirtyFlags & 0x180001L) != 0) {

            this.txtRequireItem.setVisibility(viewModelRequireVisibleViewModelRequireTitleVisibility);
            this.txtRequireTitle.setVisibility(viewModelRequireVisibleViewModelRequireTitleVisibility);
        }
        if ((dirtyFlags & 0x180200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRequireTitle, viewModelRequireTitle);
        }
        if ((dirtyFlags & 0x180020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTagName, viewModelTypeTitle);
        }
        // Runs topbar's pending bindings last, after this binding's views, on every pass whatever
        // the flags say.
        executeBindingsOn(topbar);
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards clicks to. setValue replaces it in place, so one
         * instance serves every rebind.
         */
        private com.quaberen.agmegm.viewModel.LoginViewModel value;
        /**
         * Returns null for a null model, so the caller installs no listener. A listener is
         * therefore set on a button only while it holds a model.
         */
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view to the model's scan handler.
            this.value.onScanClick(view); 
        }
    }
    /**
     * Same pattern for the back button, forwarding to onBackClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.LoginViewModel value;
        public OnClickListenerImpl1 setValue(com.quaberen.agmegm.viewModel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Relies on setValue having been given a non-null model before this listener was
            // installed.
            this.value.onBackClick(view); 
        }
    }
    /**
     * Same pattern for the finish button, forwarding to onFinishClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.LoginViewModel value;
        public OnClickListenerImpl2 setValue(com.quaberen.agmegm.viewModel.LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Clicks reach onFinishClick whatever enableFinish held at bind time; whether the
            // click arrives is left to the button's enabled state.
            this.value.onFinishClick(view); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.requireVisible
        flag 1 (0x2L): viewModel.textInput
        flag 2 (0x4L): viewModel.companyImageURL
        flag 3 (0x8L): viewModel.textFinish
        flag 4 (0x10L): viewModel.condoNumber
        flag 5 (0x20L): viewModel.typeTitle
        flag 6 (0x40L): viewModel.requireItem
        flag 7 (0x80L): viewModel.description
        flag 8 (0x100L): viewModel.enableFinish
        flag 9 (0x200L): viewModel.requireTitle
        flag 10 (0x400L): viewModel.companyTitle
        flag 11 (0x800L): viewModel.finishSelected
        flag 12 (0x1000L): viewModel.btnScanText
        flag 13 (0x2000L): viewModel.colorTextFinish
        flag 14 (0x4000L): viewModel.textBack
        flag 15 (0x8000L): viewModel.label
        flag 16 (0x10000L): topbar
        flag 17 (0x20000L): viewModel.textOr
        flag 18 (0x40000L): viewModel.scanBarcodeVisible
        flag 19 (0x80000L): viewModel
        flag 20 (0x100000L): null
    flag mapping end*/
}

/*
 * Binds a VerifyStatusViewModel to a status screen. Its LiveData fields supply button texts,
 * colors and tint, label string resources, visibilities, a status drawable and plain strings, and
 * two of its methods become the handlers for the two buttons. A dirty-bit mask ties this together:
 * each observed LiveData owns one bit, which its change handler sets, and the view model variable
 * and a full invalidation own two more. executeBindings takes the mask and refreshes only the
 * views whose bits are set. An included topbar binding is invalidated, given the same lifecycle
 * owner and executed along with this one.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaberen.agmegm.R;

public class VerifyStatusWithProxyBindingImpl extends VerifyStatusWithProxyBinding  {

    /**
     * Describes the one included layout. Under the root view at binding index 0, the include
     * tagged "topbar" goes to index 18 and is inflated from the topbar layout. The capacity of 20
     * matches the size of the bindings array that mapBindings fills.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id rather than by binding tag. txtEmail lands in slot 19, the last of the 20
     * slots, and is handed to the superclass but never updated by this class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {18},
            new int[] {R.layout.topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtEmail, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnAddProxyClickAndroidViewViewOnClickListener;
    /**
     * Listener instances are created on the first bind and then only re-pointed at the current
     * view model through setValue. The buttons therefore keep the same listener object across
     * rebinds.
     */
    private OnClickListenerImpl1 mViewModelOnActionClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view hierarchy and fills a 20-slot array using the include and
     * id tables above. The private constructor then hands each slot to its typed field.
     */
    public VerifyStatusWithProxyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private VerifyStatusWithProxyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 23 is the number of observable local field ids, 0 through 22, that onFieldChange
        // dispatches on. The array indices select each view: for example, index 18 is the included
        // topbar binding, index 19 is the id-located txtEmail and index 0 is the root layout.
        super(bindingComponent, root, 23
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that mapBindings used to locate each view. txtEmail has no such
        // call because it was found by id, not by tag.
        this.btnAction.setTag(null);
        this.btnAddProxy.setTag(null);
        this.imgStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.proxyName.setTag(null);
        // Registers topbar as contained in this binding, so a rebind the topbar requests is routed
        // through this binding. This binding's executeBindings ends by running the topbar's
        // bindings.
        setContainedBinding(this.topbar);
        this.txtCompany.setTag(null);
        this.txtDescription.setTag(null);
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
        // Stores this binding on the root view, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Marks everything dirty, so the first pass reads every LiveData and registers an observer
        // on each.
        invalidateAll();
    }

    /**
     * Bits 0 to 22 (0x1 to 0x400000) belong to local field ids 0 to 22. Bit 23 (0x800000) is the
     * viewModel variable and bit 24 (0x1000000) is a full invalidation. Every update mask in
     * executeBindings includes bit 24, so setting it alone refreshes all views. Plain assignment
     * is enough because that bit already covers every other bit.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags between change handlers, setters and the pass that clears
        // it.
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        // The topbar keeps its own dirty state, so it needs its own invalidation. requestRebind
        // then schedules a pass of executeBindings.
        topbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit of this binding's mask is set or while the included
        // topbar has pending bindings of its own.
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
        // Generic setter for callers that only know variable ids. Any id other than 9 is ignored
        // and reported by returning false. The value is cast without a check, so a value of the
        // wrong type for id 9 throws ClassCastException.
        boolean variableSet = true;
        // 9 is the id of the viewModel variable
        if (9 == variableId) {
            setViewModel((com.quaberen.agmegm.viewModel.VerifyStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.quaberen.agmegm.viewModel.VerifyStatusViewModel ViewModel) {
        // Stores the view model and sets bit 23 (0x800000), which every update mask includes. The
        // next pass then re-reads all LiveData from this model, re-registers the observers and
        // rebuilds the click listeners. With a null model every read stays null, so the observers
        // are dropped and the buttons lose their listeners.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        // Variable id 9 is the id that setVariable checks. It is a separate numbering from local
        // field id 9, which onFieldChange uses for textBtnAddProxy.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner to the topbar as well makes both bindings observe their LiveData under
        // the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, or 14 for the topbar. The
        // cast for each case must match the type registered in that slot. A true result means a
        // dirty bit was set and a rebind is wanted; any id outside 0 to 22 falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTextBtnAction((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTxtTelContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelLabelReceiveProxy((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelProxyNameVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelBtnActionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelLabelContract((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelCompany((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelTextBtnAddProxy((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelTitleColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelLabelCompany((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelBtnActionTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelBtnActionBackgroundTint((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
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
            case 20 :
                return onChangeViewModelSendProxyName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeViewModelIconStatus((androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 22 :
                return onChangeViewModelLabelProxyName((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0, textBtnAction. Only fieldId 0, the whole-value change a LiveData reports, sets bit
     * 0x1; the next pass then re-reads the value and sets btnAction's text. Any other fieldId
     * returns false and leaves the mask unchanged.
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
     * Field 1, txtTelContract: sets bit 0x2, which drives txtTel's text resource.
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
    /**
     * Field 2, labelReceiveProxy: sets bit 0x4, which drives txtLabelReceiveProxy's text resource
     * but not its visibility.
     */
    private boolean onChangeViewModelLabelReceiveProxy(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelReceiveProxy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 3, proxyNameVisibility: sets bit 0x8, which drives the visibility of both proxyName
     * and txtLabelReceiveProxy.
     */
    private boolean onChangeViewModelProxyNameVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProxyNameVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 4, btnActionVisibility: sets bit 0x10, which drives btnAction's visibility.
     */
    private boolean onChangeViewModelBtnActionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnActionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 5, labelContract: sets bit 0x20, which drives txtLabelContact's text resource.
     */
    private boolean onChangeViewModelLabelContract(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelContract, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 6, title: sets bit 0x40, which drives txtTitle's text resource independently of its
     * color.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 7, description: sets bit 0x80, which drives txtDescription's string text.
     */
    private boolean onChangeViewModelDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 8, company: sets bit 0x100, which drives txtCompany's string text.
     */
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
     * Field 9, textBtnAddProxy: sets bit 0x200, which drives btnAddProxy's text resource.
     */
    private boolean onChangeViewModelTextBtnAddProxy(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTextBtnAddProxy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 10, titleColor: sets bit 0x400, which drives txtTitle's text color.
     */
    private boolean onChangeViewModelTitleColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 11, labelCompany: sets bit 0x800, which drives txtLabelCompany's text resource.
     */
    private boolean onChangeViewModelLabelCompany(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelCompany, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 12, btnActionTextColor: sets bit 0x1000, which drives btnAction's text color.
     */
    private boolean onChangeViewModelBtnActionTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBtnActionTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 13, btnActionBackgroundTint: sets bit 0x2000, which drives btnAction's tint on SDK 21
     * and above.
     */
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
     * Field 14, the included topbar. Bit 0x4000 is not tested by any update block and is masked
     * out of the outer test. Setting it only leads to a rebind that ends in
     * executeBindingsOn(topbar).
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
    /**
     * Field 15, labelStock: sets bit 0x8000, which drives txtLabelStock's text resource.
     */
    private boolean onChangeViewModelLabelStock(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelStock, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 16, share: sets bit 0x10000, which drives txtShare's string text.
     */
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
     * Field 17, labelName: sets bit 0x20000, which drives txtLabelName's text resource.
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
    /**
     * Field 18, btnAddProxyVisibility: sets bit 0x40000, which drives btnAddProxy's visibility.
     */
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
     * Field 19, name: sets bit 0x80000, which drives txtName's string text.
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
     * Field 20, sendProxyName: sets bit 0x100000, which drives txtSendProxyName's string text.
     */
    private boolean onChangeViewModelSendProxyName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSendProxyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 21, iconStatus: sets bit 0x200000, which drives imgStatus's drawable.
     */
    private boolean onChangeViewModelIconStatus(androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> ViewModelIconStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 22, labelProxyName: sets bit 0x400000, which drives txtLabelProxyName's text resource.
     */
    private boolean onChangeViewModelLabelProxyName(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLabelProxyName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask under the lock, so a change that arrives during the pass sets
        // a fresh bit and triggers another pass instead of being lost. Each block tests its own
        // bit plus bits 23 and 24. For example, after only textBtnAction changes the mask is 0x1,
        // so 0x1 & 0x1800001 is nonzero and only that value is re-read and applied.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand whenever a block is skipped or the view model or a LiveData is
        // null: references stay null and unboxed ints stay 0.
        java.lang.Integer viewModelTextBtnActionGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnActionGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextBtnAction = null;
        android.graphics.drawable.Drawable viewModelIconStatusGetValue = null;
        java.lang.Integer viewModelLabelCompanyGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelCompany = null;
        java.lang.String viewModelCompanyGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCompany = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTitleColor = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelStock = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelReceiveProxy = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelContract = null;
        // Reading the field once keeps the whole pass on a single view model, even if setViewModel
        // replaces it meanwhile.
        com.quaberen.agmegm.viewModel.VerifyStatusViewModel viewModel = mViewModel;
        java.lang.Integer viewModelTxtTelContractGetValue = null;
        java.lang.String viewModelNameGetValue = null;
        java.lang.Integer viewModelTitleGetValue = null;
        java.lang.Integer viewModelTitleColorGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTitleColorGetValue = 0;
        java.lang.String viewModelSendProxyNameGetValue = null;
        java.lang.Integer viewModelLabelStockGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelStockGetValue = 0;
        java.lang.Integer viewModelLabelNameGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTxtTelContractGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelCompanyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionVisibility = null;
        java.lang.Integer viewModelBtnActionVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionVisibilityGetValue = 0;
        java.lang.Integer viewModelBtnActionTextColorGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionTextColorGetValue = 0;
        java.lang.Integer viewModelBtnActionBackgroundTintGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionBackgroundTintGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionTextColor = null;
        java.lang.Integer viewModelProxyNameVisibilityGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelProxyNameVisibilityGetValue = 0;
        java.lang.String viewModelShareGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProxyNameVisibility = null;
        java.lang.Integer viewModelLabelProxyNameGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelProxyNameGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelProxyName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnAddProxyVisibility = null;
        java.lang.Integer viewModelBtnAddProxyVisibilityGetValue = null;
        java.lang.Integer viewModelLabelReceiveProxyGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelReceiveProxyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTextBtnAddProxy = null;
        java.lang.Integer viewModelTextBtnAddProxyGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnAddProxyGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLabelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSendProxyName = null;
        java.lang.Integer viewModelLabelContractGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelContractGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelBtnAddProxyVisibilityGetValue = 0;
        androidx.lifecycle.MutableLiveData<android.graphics.drawable.Drawable> viewModelIconStatus = null;
        java.lang.String viewModelDescriptionGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelTxtTelContract = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLabelNameGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelShare = null;
        android.view.View.OnClickListener viewModelOnAddProxyClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBtnActionBackgroundTint = null;
        android.view.View.OnClickListener viewModelOnActionClickAndroidViewViewOnClickListener = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;

        // every flag except the one of the included topbar
        if ((dirtyFlags & 0x1ffbfffL) != 0) {


            // Each block reads its LiveData from the view model, registers it under its local
            // field id and unboxes the value. safeUnbox turns a null Integer into 0.
            if ((dirtyFlags & 0x1800001L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.textBtnAction
                            viewModelTextBtnAction = viewModel.textBtnAction;
                        }
                // Registers the LiveData under field id 0, so its changes come back to
                // onFieldChange with that id. This must run even with a null argument, so that an
                // observer left on an earlier view model's LiveData is removed.
                updateLiveDataRegistration(0, viewModelTextBtnAction);


                        // read ViewModel.textBtnAction.getValue()
                if (viewModelTextBtnAction != null) {
                    viewModelTextBtnActionGetValue = viewModelTextBtnAction.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.textBtnAction.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnActionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextBtnActionGetValue);
            }
            // One unboxed value from proxyNameVisibility later sets the visibility of two views,
            // proxyName and txtLabelReceiveProxy.
            if ((dirtyFlags & 0x1800008L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.proxyNameVisibility
                            viewModelProxyNameVisibility = viewModel.proxyNameVisibility;
                        }
                updateLiveDataRegistration(3, viewModelProxyNameVisibility);


                        // read ViewModel.proxyNameVisibility.getValue()
                if (viewModelProxyNameVisibility != null) {
                    viewModelProxyNameVisibilityGetValue = viewModelProxyNameVisibility.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.proxyNameVisibility.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelProxyNameVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProxyNameVisibilityGetValue);
            }
            // The mask 0x1a00000 is bit 21 (0x200000) plus bits 23 and 24. The drawable needs no
            // unboxing and may stay null.
            if ((dirtyFlags & 0x1a00000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.iconStatus
                            viewModelIconStatus = viewModel.iconStatus;
                        }
                updateLiveDataRegistration(21, viewModelIconStatus);


                        // read ViewModel.iconStatus.getValue()
                if (viewModelIconStatus != null) {
                    viewModelIconStatusGetValue = viewModelIconStatus.getValue();
                }
            }
            if ((dirtyFlags & 0x1800010L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.btnActionVisibility
                            viewModelBtnActionVisibility = viewModel.btnActionVisibility;
                        }
                updateLiveDataRegistration(4, viewModelBtnActionVisibility);


                        // read ViewModel.btnActionVisibility.getValue()
                if (viewModelBtnActionVisibility != null) {
                    viewModelBtnActionVisibilityGetValue = viewModelBtnActionVisibility.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.btnActionVisibility.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionVisibilityGetValue);
            }
            // The Integer from txtTelContract reaches TextView.setText(int), so it is used as a
            // string resource id.
            if ((dirtyFlags & 0x1800002L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.txtTelContract
                            viewModelTxtTelContract = viewModel.txtTelContract;
                        }
                updateLiveDataRegistration(1, viewModelTxtTelContract);


                        // read ViewModel.txtTelContract.getValue()
                if (viewModelTxtTelContract != null) {
                    viewModelTxtTelContractGetValue = viewModelTxtTelContract.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.txtTelContract.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTxtTelContractGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTxtTelContractGetValue);
            }
            if ((dirtyFlags & 0x1800004L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelReceiveProxy
                            viewModelLabelReceiveProxy = viewModel.labelReceiveProxy;
                        }
                updateLiveDataRegistration(2, viewModelLabelReceiveProxy);


                        // read ViewModel.labelReceiveProxy.getValue()
                if (viewModelLabelReceiveProxy != null) {
                    viewModelLabelReceiveProxyGetValue = viewModelLabelReceiveProxy.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelReceiveProxy.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelReceiveProxyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelReceiveProxyGetValue);
            }
            if ((dirtyFlags & 0x1800020L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelContract
                            viewModelLabelContract = viewModel.labelContract;
                        }
                updateLiveDataRegistration(5, viewModelLabelContract);


                        // read ViewModel.labelContract.getValue()
                if (viewModelLabelContract != null) {
                    viewModelLabelContractGetValue = viewModelLabelContract.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelContract.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelContractGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelContractGetValue);
            }
            if ((dirtyFlags & 0x1800040L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.title;
                        }
                updateLiveDataRegistration(6, viewModelTitle);


                        // read ViewModel.title.getValue()
                if (viewModelTitle != null) {
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.title.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTitleGetValue);
            }
            // description, company, name, share and sendProxyName are Strings. Their blocks skip
            // unboxing, and a null value reaches the text adapter as null.
            if ((dirtyFlags & 0x1800080L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.description
                            viewModelDescription = viewModel.description;
                        }
                updateLiveDataRegistration(7, viewModelDescription);


                        // read ViewModel.description.getValue()
                if (viewModelDescription != null) {
                    viewModelDescriptionGetValue = viewModelDescription.getValue();
                }
            }
            // The mask 0x1c00000 is bit 22 (0x400000) plus bits 23 and 24.
            if ((dirtyFlags & 0x1c00000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelProxyName
                            viewModelLabelProxyName = viewModel.labelProxyName;
                        }
                updateLiveDataRegistration(22, viewModelLabelProxyName);


                        // read ViewModel.labelProxyName.getValue()
                if (viewModelLabelProxyName != null) {
                    viewModelLabelProxyNameGetValue = viewModelLabelProxyName.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelProxyName.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelProxyNameGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelProxyNameGetValue);
            }
            if ((dirtyFlags & 0x1800200L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.textBtnAddProxy
                            viewModelTextBtnAddProxy = viewModel.textBtnAddProxy;
                        }
                updateLiveDataRegistration(9, viewModelTextBtnAddProxy);


                        // read ViewModel.textBtnAddProxy.getValue()
                if (viewModelTextBtnAddProxy != null) {
                    viewModelTextBtnAddProxyGetValue = viewModelTextBtnAddProxy.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.textBtnAddProxy.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnAddProxyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTextBtnAddProxyGetValue);
            }
            // titleColor is applied as a color int to txtTitle's text, so a null value unboxes to
            // 0.
            if ((dirtyFlags & 0x1800400L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.titleColor
                            viewModelTitleColor = viewModel.titleColor;
                        }
                updateLiveDataRegistration(10, viewModelTitleColor);


                        // read ViewModel.titleColor.getValue()
                if (viewModelTitleColor != null) {
                    viewModelTitleColorGetValue = viewModelTitleColor.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.titleColor.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelTitleColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTitleColorGetValue);
            }
            if ((dirtyFlags & 0x1800100L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.company
                            viewModelCompany = viewModel.company;
                        }
                updateLiveDataRegistration(8, viewModelCompany);


                        // read ViewModel.company.getValue()
                if (viewModelCompany != null) {
                    viewModelCompanyGetValue = viewModelCompany.getValue();
                }
            }
            // The tint is read and its observer registered on every platform level. Only applying
            // it is limited to SDK 21 and above.
            if ((dirtyFlags & 0x1802000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.btnActionBackgroundTint
                            viewModelBtnActionBackgroundTint = viewModel.btnActionBackgroundTint;
                        }
                updateLiveDataRegistration(13, viewModelBtnActionBackgroundTint);


                        // read ViewModel.btnActionBackgroundTint.getValue()
                if (viewModelBtnActionBackgroundTint != null) {
                    viewModelBtnActionBackgroundTintGetValue = viewModelBtnActionBackgroundTint.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.btnActionBackgroundTint.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionBackgroundTintGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionBackgroundTintGetValue);
            }
            if ((dirtyFlags & 0x1801000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.btnActionTextColor
                            viewModelBtnActionTextColor = viewModel.btnActionTextColor;
                        }
                updateLiveDataRegistration(12, viewModelBtnActionTextColor);


                        // read ViewModel.btnActionTextColor.getValue()
                if (viewModelBtnActionTextColor != null) {
                    viewModelBtnActionTextColorGetValue = viewModelBtnActionTextColor.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.btnActionTextColor.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionTextColorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnActionTextColorGetValue);
            }
            if ((dirtyFlags & 0x1800800L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelCompany
                            viewModelLabelCompany = viewModel.labelCompany;
                        }
                updateLiveDataRegistration(11, viewModelLabelCompany);


                        // read ViewModel.labelCompany.getValue()
                if (viewModelLabelCompany != null) {
                    viewModelLabelCompanyGetValue = viewModelLabelCompany.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelCompany.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelCompanyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelCompanyGetValue);
            }
            // The mask 0x1840000 is bit 18 (0x40000) plus bits 23 and 24. A null value unboxes to
            // 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x1840000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.btnAddProxyVisibility
                            viewModelBtnAddProxyVisibility = viewModel.btnAddProxyVisibility;
                        }
                updateLiveDataRegistration(18, viewModelBtnAddProxyVisibility);


                        // read ViewModel.btnAddProxyVisibility.getValue()
                if (viewModelBtnAddProxyVisibility != null) {
                    viewModelBtnAddProxyVisibilityGetValue = viewModelBtnAddProxyVisibility.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.btnAddProxyVisibility.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelBtnAddProxyVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBtnAddProxyVisibilityGetValue);
            }
            if ((dirtyFlags & 0x1808000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelStock
                            viewModelLabelStock = viewModel.labelStock;
                        }
                updateLiveDataRegistration(15, viewModelLabelStock);


                        // read ViewModel.labelStock.getValue()
                if (viewModelLabelStock != null) {
                    viewModelLabelStockGetValue = viewModelLabelStock.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelStock.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelStockGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelStockGetValue);
            }
            if ((dirtyFlags & 0x1880000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.name;
                        }
                updateLiveDataRegistration(19, viewModelName);


                        // read ViewModel.name.getValue()
                if (viewModelName != null) {
                    viewModelNameGetValue = viewModelName.getValue();
                }
            }
            if ((dirtyFlags & 0x1810000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.share
                            viewModelShare = viewModel.share;
                        }
                updateLiveDataRegistration(16, viewModelShare);


                        // read ViewModel.share.getValue()
                if (viewModelShare != null) {
                    viewModelShareGetValue = viewModelShare.getValue();
                }
            }
            if ((dirtyFlags & 0x1820000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.labelName
                            viewModelLabelName = viewModel.labelName;
                        }
                updateLiveDataRegistration(17, viewModelLabelName);


                        // read ViewModel.labelName.getValue()
                if (viewModelLabelName != null) {
                    viewModelLabelNameGetValue = viewModelLabelName.getValue();
                }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.labelName.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLabelNameGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelNameGetValue);
            }
            if ((dirtyFlags & 0x1900000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.sendProxyName
                            viewModelSendProxyName = viewModel.sendProxyName;
                        }
                updateLiveDataRegistration(20, viewModelSendProxyName);


                        // read ViewModel.sendProxyName.getValue()
                if (viewModelSendProxyName != null) {
                    viewModelSendProxyNameGetValue = viewModelSendProxyName.getValue();
                }
            }
            // The listeners depend only on the view model reference, so they are rebuilt only
            // under bit 23 or 24. setValue returns the cached instance for a non-null model. With
            // a null model this block is skipped and both locals stay null.
            if ((dirtyFlags & 0x1800000L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onAddProxyClick
                    viewModelOnAddProxyClickAndroidViewViewOnClickListener = (((mViewModelOnAddProxyClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAddProxyClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnAddProxyClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onActionClick
                    viewModelOnActionClickAndroidViewViewOnClickListener = (((mViewModelOnActionClickAndroidViewViewOnClickListener == null) ? (mViewModelOnActionClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnActionClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
        }
        // View.setBackgroundTintList exists only from API 21, hence the check of the running
        // platform level. On older levels the tint is never applied.
        if ((dirtyFlags & 0x1802000L) != 0) {

            if (getBuildSdkInt() >= 21) {
                this.btnAction.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionBackgroundTintGetValue));
            }
        }
        // A null listener here clears the buttons' click handling; this happens when the view
        // model is null.
        if ((dirtyFlags & 0x1800000L) != 0) {

            this.btnAction.setOnClickListener(viewModelOnActionClickAndroidViewViewOnClickListener);
            this.btnAddProxy.setOnClickListener(viewModelOnAddProxyClickAndroidViewViewOnClickListener);
        }
        // setText(int) treats the unboxed value as a string resource id, as do the other
        // Integer-backed setText calls below.
        if ((dirtyFlags & 0x1800001L) != 0) {

            this.btnAction.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnActionGetValue);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {

            this.btnAction.setTextColor(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionTextColorGetValue);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {

            this.btnAction.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnActionVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {

            this.btnAddProxy.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelTextBtnAddProxyGetValue);
        }
        if ((dirtyFlags & 0x1840000L) != 0) {

            this.btnAddProxy.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelBtnAddProxyVisibilityGetValue);
        }
        // A null drawable is passed through to the ImageView, which then shows no image.
        if ((dirtyFlags & 0x1a00000L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgStatus, viewModelIconStatusGetValue);
        }
        // This single mask covers both views because one value controls them.
        // txtLabelReceiveProxy's text follows labelReceiveProxy separately.
        if ((dirtyFlags & 0x1800008L) != 0) {

            this.proxyName.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelProxyNameVisibilityGetValue);
            this.txtLabelReceiveProxy.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelProxyNameVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1800100L) != 0) {

            // TextViewBindingAdapter.setText compares the new text with the current text and sets
            // it only when they differ, which avoids redundant updates.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtCompany, viewModelCompanyGetValue);
        }
        if ((dirtyFlags & 0x1800080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescription, viewModelDescriptionGetValue);
        }
        if ((dirtyFlags & 0x1800800L) != 0) {

            this.txtLabelCompany.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelCompanyGetValue);
        }
        if ((dirtyFlags & 0x1800020L) != 0) {

            this.txtLabelContact.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelContractGetValue);
        }
        if ((dirtyFlags & 0x1820000L) != 0) {

            this.txtLabelName.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelNameGetValue);
        }
        if ((dirtyFlags & 0x1c00000L) != 0) {

            this.txtLabelProxyName.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelProxyNameGetValue);
        }
        if ((dirtyFlags & 0x1800004L) != 0) {

            this.txtLabelReceiveProxy.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelReceiveProxyGetValue);
        }
        if ((dirtyFlags & 0x1808000L) != 0) {

            this.txtLabelStock.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelStockGetValue);
        }
        if ((dirtyFlags & 0x1880000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x1900000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSendProxyName, viewModelSendProxyNameGetValue);
        }
        if ((dirtyFlags & 0x1810000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtShare, viewModelShareGetValue);
        }
        if ((dirtyFlags & 0x1800002L) != 0) {

            this.txtTel.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelTxtTelContractGetValue);
        }
        // txtTitle takes text and color from two different LiveData objects. They refresh
        // independently under bits 0x40 and 0x400.
        if ((dirtyFlags & 0x1800040L) != 0) {

            this.txtTitle.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x1800400L) != 0) {

            this.txtTitle.setTextColor(androidxDatabindingViewDataBindingSafeUnboxViewModelTitleColorGetValue);
        }
        // Runs the topbar's own pending bindings after this binding's views are updated. A topbar
        // change that set bit 0x4000 therefore only needs its rebind request to reach this pass.
        executeBindingsOn(topbar);
    }
    /**
     * Forwards btnAddProxy clicks to the view model's onAddProxyClick. setValue returns null for a
     * null model, so an instance installed on a view always holds a non-null target.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.VerifyStatusViewModel value;
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.VerifyStatusViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onAddProxyClick(view); 
        }
    }
    /**
     * Forwards btnAction clicks to the view model's onActionClick. It follows the same null rule
     * as the add-proxy listener, so onClick never runs with a null target once installed.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quaberen.agmegm.viewModel.VerifyStatusViewModel value;
        public OnClickListenerImpl1 setValue(com.quaberen.agmegm.viewModel.VerifyStatusViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onActionClick(view); 
        }
    }
}

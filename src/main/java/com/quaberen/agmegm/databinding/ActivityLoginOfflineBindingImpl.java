/*
 * Binds the offline login layout to a LoginOfflineViewModel. Model LiveData events and an
 * observable field are read into the views, and edits in the username, phone and password boxes
 * and the login-method radio group are written back into the model. Each observed source, the
 * model variable and a full invalidate each own one bit in mDirtyFlags. Change callbacks set those
 * bits under a lock, and executeBindings takes and clears them, then refreshes only the views
 * whose mask matches. Labels switch between Thai and English resources by the model's language
 * value, and three included layouts are invalidated, given the lifecycle owner and rebound
 * together with this one.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaberen.agmegm.R;

/**
 * Implements the callback Listener so that the shared click wrapper, created with id 1, can call
 * back into _internalCallbackOnClick.
 */
public class ActivityLoginOfflineBindingImpl extends ActivityLoginOfflineBinding implements com.quaberen.agmegm.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Places included layouts among the 29 binding slots. Slot 0, the root, includes the top
        // bar into slot 14. Slot 4, the radio group, includes two choice items into slots 15 and
        // 16.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {14},
            new int[] {com.quaberen.agmegm.R.layout.topbar});
        sIncludes.setIncludes(4, 
            new String[] {"single_choice_item", "single_choice_item"},
            new int[] {15, 16},
            new int[] {com.quaberen.agmegm.R.layout.single_choice_item,
                com.quaberen.agmegm.R.layout.single_choice_item});
        // Maps view ids that have no binding expression to slots 17 through 28, so mapBindings can
        // still place those views in the array given to the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtCompanyTitle, 17);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtTagName, 18);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtRequireTitle, 19);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtRequireItem, 20);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.userPasswordField, 21);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtPrefixUsername, 22);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.sectionDiv, 23);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.tvText, 24);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.phoneField, 25);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtPrefixTel, 26);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.splitLine, 27);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.buttonPanel, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout loginRoot;
    /**
     * Built once in the constructor and attached to btnFinish only on a full invalidate. It does
     * not capture the model, so swapping models needs no new listener.
     */
    @NonNull
    private final android.view.View.OnClickListener loginClickListener;
    // listeners
    private OnClickListenerImpl mModelOnBackClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener methodCheckedChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the radio group's checked item changes. It asks LoginOfflineActivity.getMethod
        // for the method the group now shows and stores it in model.methodChoose. With no model,
        // or a null methodChoose, the choice is dropped. executeBindings hands this listener to
        // setListener whenever methodChoose or the model changes.
        @Override
        public void onChange() {
            // Inverse of model.methodChoose.get()
            //         is model.methodChoose.set(method)
            com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin methodTmp = com.quaberen.agmegm.LoginOfflineActivity.getMethod(groupMethod);
            // model
            com.quaberen.agmegm.viewModel.LoginOfflineViewModel methodModel = mModel;
            // model != null
            boolean methodModelJavaLangObjectNull = (methodModel) != (null);
            if (methodModelJavaLangObjectNull) {
                // model.methodChoose
                androidx.databinding.ObservableField<com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin> methodModelMethodChoose = methodModel.methodChoose;
                // model.methodChoose != null
                boolean methodModelMethodChooseJavaLangObjectNull = (methodModelMethodChoose) != (null);
                if (methodModelMethodChooseJavaLangObjectNull) {
                    // When the value differs, ObservableField notifies its observers. That reaches
                    // onChangeModelMethodChoose, which sets bit 0x2, so the next pass calls
                    // setListener again with the stored method.
                    methodModelMethodChoose.set(methodTmp);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordTextChanged = new androidx.databinding.InverseBindingListener() {
        // Target of edtPassword's text watcher. It copies the box's current text into
        // model.password on each change and reads mModel at call time, so it follows whichever
        // model is bound. Nothing is written when the model or its password event is null.
        @Override
        public void onChange() {
            // Inverse of model.password.value
            //         is model.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String modelPasswordValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtPassword);
            // model
            com.quaberen.agmegm.viewModel.LoginOfflineViewModel model1 = mModel;
            // model != null
            boolean modelJavaLangObjectNull = (model1) != (null);
            if (modelJavaLangObjectNull) {
                // model.password
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelPassword = model1.password;
                // model.password != null
                boolean modelPasswordJavaLangObjectNull1 = (modelPassword) != (null);
                if (modelPasswordJavaLangObjectNull1) {
                    // With a lifecycle owner set, the new value returns through the LiveData
                    // observer as bit 0x8. The next pass then sets the same text back into
                    // edtPassword.
                    modelPassword.setValue(modelPasswordValue);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener phoneTextChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip as the password listener, from edtTel into model.phoneNumber. Its echo
        // through bit 0x200 also reruns setCursorPosition.
        @Override
        public void onChange() {
            // Inverse of model.phoneNumber.value
            //         is model.phoneNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String modelPhoneNumberValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTel);
            // model
            com.quaberen.agmegm.viewModel.LoginOfflineViewModel model1 = mModel;
            // model != null
            boolean modelJavaLangObjectNull = (model1) != (null);
            if (modelJavaLangObjectNull) {
                // model.phoneNumber
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelPhoneNumber = model1.phoneNumber;
                // model.phoneNumber != null
                boolean modelPhoneNumberJavaLangObjectNull1 = (modelPhoneNumber) != (null);
                if (modelPhoneNumberJavaLangObjectNull1) {
                    modelPhoneNumber.setValue(modelPhoneNumberValue);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener usernameTextChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip from edtUsername into model.username, echoed back through bit 0x100.
        @Override
        public void onChange() {
            // Inverse of model.username.value
            //         is model.username.setValue((java.lang.String) callbackArg_0)
            java.lang.String modelUsernameValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtUsername);
            // model
            com.quaberen.agmegm.viewModel.LoginOfflineViewModel model1 = mModel;
            // model != null
            boolean modelJavaLangObjectNull = (model1) != (null);
            if (modelJavaLangObjectNull) {
                // model.username
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelUsername = model1.username;
                // model.username != null
                boolean modelUsernameJavaLangObjectNull1 = (modelUsername) != (null);
                if (modelUsernameJavaLangObjectNull1) {
                    modelUsername.setValue(modelUsernameValue);
                }
            }
        }
    };
    // Pending rebind flags; all set until the first binding.
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    /**
     * mapBindings walks the inflated root and fills a 29-slot array using sIncludes and
     * sViewsWithIds. The private constructor then takes the views out of that array.
     */
    public ActivityLoginOfflineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityLoginOfflineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local observation ids, matching cases 0 to 12 in onFieldChange. Each
        // slot is cast to the type the base constructor expects at that position. A view of
        // another type at that slot makes construction throw ClassCastException.
        super(bindingComponent, root, 13
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.quaberen.agmegm.databinding.SingleChoiceItemBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (com.quaberen.agmegm.databinding.SingleChoiceItemBinding) bindings[15]
            , (android.widget.LinearLayout) bindings[21]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.btnBack.setTag(null);
        this.btnFinish.setTag(null);
        this.edtPassword.setTag(null);
        this.edtTel.setTag(null);
        this.edtUsername.setTag(null);
        this.groupMethod.setTag(null);
        this.imgLogo.setTag(null);
        // The root is kept in this class and is the target of the activity's setLanguage,
        // setPassValidate, setLoading, setError and setLoginResult adapters.
        this.loginRoot = (android.widget.LinearLayout) bindings[0];
        this.loginRoot.setTag(null);
        // Links the included binding to this one so this binding drives its rebinds. topbar and
        // userChoice are linked the same way below.
        setContainedBinding(this.phoneChoice);
        this.titleGroupChoiceLogin.setTag(null);
        setContainedBinding(this.topbar);
        this.txtDescription.setTag(null);
        this.txtForgotPwd.setTag(null);
        this.txtPassword.setTag(null);
        this.txtTel.setTag(null);
        this.txtUsername.setTag(null);
        setContainedBinding(this.userChoice);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        loginClickListener = new com.quaberen.agmegm.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with just 0x4000 and schedules the first pass. That
        // pass attaches the text watchers and the finish-button listener, and refreshes every
        // model-derived view.
        invalidateAll();
    }

    /**
     * Assigns 0x4000 rather than ORing it in. That bit lies inside every 0x6xxx and 0x7000 mask in
     * executeBindings, so a full invalidate refreshes everything from the model and also
     * reattaches the watchers. The included bindings are invalidated before requestRebind, so the
     * requested pass covers them too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        topbar.invalidateAll();
        userChoice.invalidateAll();
        phoneChoice.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any of this binding's own bits is set, or if any of the three
     * included bindings has pending work. The flags are read under the same lock the setters use.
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
        if (userChoice.hasPendingBindings()) {
            return true;
        }
        if (phoneChoice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 4, the model, is accepted. Any other id leaves state untouched and returns
     * false, so the caller knows it was not handled. A non-model object passed under id 4 fails
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setModel((com.quaberen.agmegm.viewModel.LoginOfflineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x2000, so the scheduled pass reads the new one. For
     * example, mDirtyFlags 0x0 becomes 0x2000, which passes the 0x77bb test. Every 0x6xxx and
     * 0x7000 block then re-reads and re-registers its source, but the 0x4000-only watcher block
     * does not run.
     */
    @Override
    public void setModel(@Nullable com.quaberen.agmegm.viewModel.LoginOfflineViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the three included bindings so their LiveData observers share this
     * screen's lifecycle. Without an owner, LiveData sources are read but their changes are not
     * observed.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.topbar.setLifecycleOwner(lifecycleOwner);
        this.userChoice.setLifecycleOwner(lifecycleOwner);
        this.phoneChoice.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches on the local id, the same number passed to updateRegistration or
     * updateLiveDataRegistration for that source, to a handler that sets one dirty bit. Returning
     * true tells the base class a rebind is needed. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelLanguage((com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages>) object, fieldId);
            case 1 :
                return onChangeModelMethodChoose((androidx.databinding.ObservableField<com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin>) object, fieldId);
            case 2 :
                return onChangeUserChoice((com.quaberen.agmegm.databinding.SingleChoiceItemBinding) object, fieldId);
            case 3 :
                return onChangeModelPassword((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelImageURL((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelLogin((com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ClassStore>) object, fieldId);
            case 6 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 7 :
                return onChangeModelError((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception>) object, fieldId);
            case 8 :
                return onChangeModelUsername((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelPhoneNumber((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelIsLoading((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangePhoneChoice((com.quaberen.agmegm.databinding.SingleChoiceItemBinding) object, fieldId);
            case 12 :
                return onChangeModelPassValidate((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole value, sets the bit; other field ids return false.
     * Each handler below follows this shape with its own bit, from 0x1 for language up to 0x1000
     * for passValidate.
     */
    private boolean onChangeModelLanguage(com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages> ModelLanguage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMethodChoose(androidx.databinding.ObservableField<com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin> ModelMethodChoose, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Ids 2, 6 and 11 belong to the included bindings. Their bits 0x4, 0x40 and 0x800 are outside
     * the 0x77bb mask, so such a change skips every model read and reaches the includes only
     * through executeBindingsOn.
     */
    private boolean onChangeUserChoice(com.quaberen.agmegm.databinding.SingleChoiceItemBinding UserChoice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPassword(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> ModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImageURL(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> ModelImageURL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLogin(com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ClassStore> ModelLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelError(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception> ModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelUsername(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> ModelUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneNumber(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> ModelPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLoading(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> ModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePhoneChoice(com.quaberen.agmegm.databinding.SingleChoiceItemBinding PhoneChoice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPassValidate(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> ModelPassValidate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block below is gated by a mask made of its own source bit plus 0x2000 (model replaced)
     * and 0x4000 (full invalidate). A lone source change therefore touches only that source's
     * views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while views are
        // being updated sets a fresh bit, and the next pass handles it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mModel once so the whole pass works on one model even if setModel runs meanwhile.
        com.quaberen.agmegm.viewModel.LoginOfflineViewModel model = mModel;
        com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin methodLoginMethodChooseGet = null;
        com.quaberen.agmegm.utility.Language.Languages modelLanguageValue = null;
        java.lang.String btnBackText = null;
        java.lang.String btnFinishText = null;
        java.lang.String titleGroupChoiceLoginText = null;
        java.lang.String txtDescriptionText = null;
        java.lang.String txtForgotPwdText = null;
        java.lang.String txtPasswordText = null;
        java.lang.String txtTelText = null;
        java.lang.String txtUsernameText = null;
        java.lang.String userChoiceText = null;
        java.lang.String phoneChoiceText = null;
        java.lang.String modelPasswordValue = null;
        java.lang.String modelImageURLValue = null;
        com.quaberen.agmegm.classes.ClassStore modelLoginResult = null;
        java.lang.Exception modelErrorValue = null;
        java.lang.String modelUsernameValue = null;
        java.lang.String modelPhoneNumberValue = null;
        OnClickListenerImpl modelOnBackClick = null;
        boolean modelLoading = false;
        boolean modelPassValidateValue = false;

        // 0x77bb is the union of every mask used below, without the included-binding bits. For
        // example, a lone password change gives dirtyFlags 0x8, and 0x8 & 0x77bb is nonzero. Only
        // the 0x6008 block reads, and only edtPassword's text is set.
        if ((dirtyFlags & 0x77bbL) != 0) {


            if ((dirtyFlags & 0x6001L) != 0) {

                // read model.language
                com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages> modelLanguage = null;
                if (model != null) {
                    modelLanguage = model.language;
                }
                // Re-registers observation id 0 on the current language event, moving it off the
                // old event when the model changed. With no model it registers null, which drops
                // the old observation.
                updateLiveDataRegistration(0, modelLanguage);


                if (modelLanguage != null) {
                    // read model.language.value
                    modelLanguageValue = modelLanguage.getValue();
                }

                // Only an exact TH value selects the Thai strings. EN, any other value, a null
                // value or a null model all select the English ones. For example, TH gives
                // R.string.login_th for btnFinish, and null gives R.string.login_en.
                boolean languageNote = ((modelLanguageValue == com.quaberen.agmegm.utility.Language.Languages.TH));
                if((dirtyFlags & 0x6001L) != 0) {
                    if(languageNote) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                }


                    // read languageNote ? @string/password_th : @string/password_en
                    txtPasswordText = txtPassword.getResources().getString(languageNote ? R.string.password_th : R.string.password_en);
                    // read languageNote ? @string/offline_description_th : @string/offline_description_en
                    txtDescriptionText = txtDescription.getResources().getString(languageNote ? R.string.offline_description_th : R.string.offline_description_en);
                    // read languageNote ? @string/titlegroupchoicelogin_th : @string/titlegroupchoicelogin_en
                    titleGroupChoiceLoginText = titleGroupChoiceLogin.getResources().getString(languageNote ? R.string.titlegroupchoicelogin_th : R.string.titlegroupchoicelogin_en);
                    // read languageNote ? @string/userpassword_th : @string/userpassword_en
                    userChoiceText = ((languageNote) ? (getRoot().getResources().getString(R.string.userpassword_th)) : (getRoot().getResources().getString(R.string.userpassword_en)));
                    // read languageNote ? @string/forgot_pwd_th : @string/forgot_pwd_en
                    txtForgotPwdText = txtForgotPwd.getResources().getString(languageNote ? R.string.forgot_pwd_th : R.string.forgot_pwd_en);
                    // read languageNote ? @string/login_th : @string/login_en
                    btnFinishText = btnFinish.getResources().getString(languageNote ? R.string.login_th : R.string.login_en);
                    // read languageNote ? @string/label_observe_th : @string/label_observe_en
                    txtTelText = ((languageNote) ? (txtTel.getResources().getString(R.string.label_observe_th)) : (txtTel.getResources().getString(R.string.label_observe_en)));
                    // read languageNote ? @string/username_th : @string/username_en
                    txtUsernameText = ((languageNote) ? (txtUsername.getResources().getString(R.string.username_th)) : (txtUsername.getResources().getString(R.string.username_en)));
                    // read languageNote ? @string/phone_number_th : @string/phone_number_en
                    phoneChoiceText = getRoot().getResources().getString(languageNote ? R.string.phone_number_th : R.string.phone_number_en);
                    // read languageNote ? @string/back_th : @string/back_en
                    btnBackText = btnBack.getResources().getString(languageNote ? R.string.back_th : R.string.back_en);
            }
            // methodChoose is an ObservableField, so it is read with get() and registered through
            // updateRegistration instead of the LiveData variant.
            if ((dirtyFlags & 0x6002L) != 0) {

                // read model.methodChoose
                androidx.databinding.ObservableField<com.quaberen.agmegm.viewModel.LoginOfflineViewModel.MethodLogin> modelMethodChoose = null;
                if (model != null) {
                    modelMethodChoose = model.methodChoose;
                }
                updateRegistration(1, modelMethodChoose);


                if (modelMethodChoose != null) {
                    // read model.methodChoose.get()
                    methodLoginMethodChooseGet = modelMethodChoose.get();
                }
            }
            // This block and the imageURL, login, error, username and phoneNumber blocks share one
            // pattern. Each fetches the event from the model, registers it under its local id,
            // then takes its value, leaving null when either is missing.
            if ((dirtyFlags & 0x6008L) != 0) {

                // read model.password
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelPassword = null;
                if (model != null) {
                    modelPassword = model.password;
                }
                updateLiveDataRegistration(3, modelPassword);


                if (modelPassword != null) {
                    // read model.password.value
                    modelPasswordValue = modelPassword.getValue();
                }
            }
            // A null URL is still passed to setImageURL, so that adapter sees null both when the
            // model is missing and when no value has been set.
            if ((dirtyFlags & 0x6010L) != 0) {

                // read model.imageURL
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelImageURL = null;
                if (model != null) {
                    modelImageURL = model.imageURL;
                }
                updateLiveDataRegistration(4, modelImageURL);


                if (modelImageURL != null) {
                    // read model.imageURL.value
                    modelImageURLValue = modelImageURL.getValue();
                }
            }
            // The login result is only forwarded to setLoginResult on the root; no view in this
            // binding shows it directly.
            if ((dirtyFlags & 0x6020L) != 0) {

                // read model.login
                com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ClassStore> modelLogin = null;
                if (model != null) {
                    modelLogin = model.login;
                }
                updateLiveDataRegistration(5, modelLogin);


                if (modelLogin != null) {
                    // read model.login.value
                    modelLoginResult = modelLogin.getValue();
                }
            }
            // A null error also reaches setError, for example after the model is replaced by one
            // whose error event holds no value.
            if ((dirtyFlags & 0x6080L) != 0) {

                // read model.error
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception> modelError = null;
                if (model != null) {
                    modelError = model.error;
                }
                updateLiveDataRegistration(7, modelError);


                if (modelError != null) {
                    // read model.error.value
                    modelErrorValue = modelError.getValue();
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                // read model.username
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelUsername = null;
                if (model != null) {
                    modelUsername = model.username;
                }
                updateLiveDataRegistration(8, modelUsername);


                if (modelUsername != null) {
                    // read model.username.value
                    modelUsernameValue = modelUsername.getValue();
                }
            }
            // The back listener depends only on the model, so only bits 0x2000 and 0x4000 matter.
            // One OnClickListenerImpl is kept and re-pointed at the current model. With a null
            // model this block is skipped, modelOnBackClick stays null, and btnBack's listener is
            // set to null below.
            if ((dirtyFlags & 0x6000L) != 0 && model != null) {
                // read model::onBackClick, reusing the listener instance
                OnClickListenerImpl backListener = this.mModelOnBackClickAndroidViewViewOnClickListener;
                if (backListener == null) {
                    backListener = new OnClickListenerImpl();
                    this.mModelOnBackClickAndroidViewViewOnClickListener = backListener;
                }
                modelOnBackClick = backListener.setValue(model);
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                // read model.phoneNumber
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelPhoneNumber = null;
                if (model != null) {
                    modelPhoneNumber = model.phoneNumber;
                }
                updateLiveDataRegistration(9, modelPhoneNumber);


                if (modelPhoneNumber != null) {
                    // read model.phoneNumber.value
                    modelPhoneNumberValue = modelPhoneNumber.getValue();
                }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                // read model.isLoading
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> modelIsLoading = null;
                if (model != null) {
                    modelIsLoading = model.isLoading;
                }
                // safeUnbox turns a missing event or a null value into false, so setLoading
                // receives false, never null.
                updateLiveDataRegistration(10, modelIsLoading);


                // read model.isLoading.value
                modelLoading = androidx.databinding.ViewDataBinding.safeUnbox(modelIsLoading != null ? modelIsLoading.getValue() : null);
            }
            // Mask 0x7000 is 0x1000 for passValidate plus the model and invalidate bits. A null
            // value is again unboxed to false.
            if ((dirtyFlags & 0x7000L) != 0) {

                // read model.passValidate
                com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> modelPassValidate = null;
                if (model != null) {
                    modelPassValidate = model.passValidate;
                }
                updateLiveDataRegistration(12, modelPassValidate);


                // read model.passValidate.value
                modelPassValidateValue = androidx.databinding.ViewDataBinding.safeUnbox(modelPassValidate != null ? modelPassValidate.getValue() : null);
            }
        }
        // Runs even when the model is null, which replaces the back button's earlier listener with
        // null.
        if ((dirtyFlags & 0x6000L) != 0) {
            this.btnBack.setOnClickListener(modelOnBackClick);
        }
        // setLanguage receives the raw language value, possibly null, in the same step as the
        // resolved labels.
        if ((dirtyFlags & 0x6001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnBack, btnBackText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnFinish, btnFinishText);
            com.quaberen.agmegm.LoginOfflineActivity.setLanguage(this.loginRoot, modelLanguageValue);
            this.phoneChoice.setTextChoice(phoneChoiceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleGroupChoiceLogin, titleGroupChoiceLoginText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescription, txtDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtForgotPwd, txtForgotPwdText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPassword, txtPasswordText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTel, txtTelText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtUsername, txtUsernameText);
            this.userChoice.setTextChoice(userChoiceText);
        }
        // Only a full invalidate enters here, not setModel. The finish listener and the three
        // watchers read mModel when they fire, so they need no rewiring after a model change.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.btnFinish.setOnClickListener(loginClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTel, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneTextChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, usernameTextChanged);
        }
        // TextViewBindingAdapter.setText leaves the box unchanged when its text already matches.
        // So an echo of the user's own typing keeps the caret and does not loop back through the
        // watcher.
        if ((dirtyFlags & 0x6008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtPassword, modelPasswordValue);
        }
        // setCursorPosition runs after setText so that it works on the text just placed in the
        // box.
        if ((dirtyFlags & 0x6200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTel, modelPhoneNumberValue);
            com.quaberen.agmegm.LoginOfflineActivity.setCursorPosition(this.edtTel, modelPhoneNumberValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtUsername, modelUsernameValue);
        }
        // Gives the radio group both the method to show and the inverse listener that writes the
        // user's picks back into model.methodChoose.
        if ((dirtyFlags & 0x6002L) != 0) {
            com.quaberen.agmegm.LoginOfflineActivity.setListener(this.groupMethod, methodLoginMethodChooseGet, this.methodCheckedChanged);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            com.quaberen.agmegm.ParticipantType.setImageURL(this.imgLogo, modelImageURLValue);
        }
        // These adapters take the root layout rather than a single view. Each runs only when its
        // own bit, the model bit or the invalidate bit is set.
        if ((dirtyFlags & 0x7000L) != 0) {
            com.quaberen.agmegm.LoginOfflineActivity.setPassValidate(this.loginRoot, modelPassValidateValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            com.quaberen.agmegm.LoginOfflineActivity.setLoading(this.loginRoot, modelLoading);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            com.quaberen.agmegm.LoginOfflineActivity.setError(this.loginRoot, modelErrorValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            com.quaberen.agmegm.LoginOfflineActivity.setLoginResult(this.loginRoot, modelLoginResult);
        }
        // The included bindings are executed after this binding's own views have been updated.
        executeBindingsOn(topbar);
        executeBindingsOn(userChoice);
        executeBindingsOn(phoneChoice);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.quaberen.agmegm.viewModel.LoginOfflineViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = (model) != (null);
        // The finish button does nothing when no model is bound. Otherwise the model's
        // onLoginClick runs, without the clicked view.
        if (modelJavaLangObjectNull) {

            model.onLoginClick();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model this listener forwards to, set through setValue before the listener is
         * attached.
         */
        private com.quaberen.agmegm.viewModel.LoginOfflineViewModel value;
        /**
         * Returns this listener for a non-null model and null otherwise. The caller can attach the
         * result directly, and a null model clears the button's listener.
         */
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.LoginOfflineViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the stored model's onBackClick.
            this.value.onBackClick(arg0); 
        }
    }
}

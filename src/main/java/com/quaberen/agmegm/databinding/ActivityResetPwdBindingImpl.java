/*
 * Connects a reset-password layout to a ResetPwdViewModel whose SingleLiveEvent fields drive the
 * views: username is two-way bound to an EditText, language picks English or Thai strings, and
 * imageURL, isLoading, error and resetPwdLiveData are handed to static ResetPwdActivity methods.
 * Each change notification sets one bit in mDirtyFlags and asks for a rebind. executeBindings then
 * takes a snapshot of the bits and refreshes only the views whose masks match. The back button
 * calls model.onBackClick and the finish button calls model.onLoginClick. The included topbar
 * binding is invalidated, given the lifecycle owner and executed together with this one.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implementing the Listener interface lets the shared mCallback1 send the finish button's clicks
 * back into _internalCallbackOnClick.
 */
public class ActivityResetPwdBindingImpl extends ActivityResetPwdBinding implements com.quaberen.agmegm.generated.callback.OnClickListener.Listener {

    /**
     * Declares 18 binding slots; only root slot 0 holds an include, which places the topbar layout
     * in slot 8.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no expressions to slots 9 to 17, so mapBindings can still hand
     * those views to the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"topbar"},
            new int[] {8},
            new int[] {com.quaberen.agmegm.R.layout.topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtCompanyTitle, 9);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtRequireTitle, 10);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtRequireItem, 11);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.userPasswordField, 12);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.txtPrefixUsername, 13);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.sectionDiv, 14);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.tvText, 15);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.splitLine, 16);
        sViewsWithIds.put(com.quaberen.agmegm.R.id.buttonPanel, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private com.quaberen.agmegm.databinding.ActivityResetPwdBindingImpl.OnClickListenerImpl mModelOnBackClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers

    private androidx.databinding.InverseBindingListener edtUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Inverse handler for the username EditText; it runs on each text change and pushes the
        // new text into the model.
        @Override
        public void onChange() {
            // writes the edited text back into model.username
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtUsername);
            // localize variables for thread safety
            // model
            com.quaberen.agmegm.viewModel.ResetPwdViewModel model = mModel;
            // model.username
            com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelUsername = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.username != null
            boolean modelUsernameJavaLangObjectNull = false;



            // With no model, or a model whose username event is null, the typed text is dropped
            // and nothing is written.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelUsernameJavaLangObjectNull = (model.username) != (null);
                if (modelUsernameJavaLangObjectNull) {




                    modelUsername = model.username;

                    // Setting the value notifies observers, so onChangeModelUsername marks bit 0x2
                    // and the next pass writes the same text back into the EditText.
                    modelUsername.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Bits 0x1 to 0x40 match local field ids 0 to 6 (error, username, language, resetPwdLiveData,
     * imageURL, topbar, isLoading), 0x80 means a new model and 0x100 means a full rebind. It
     * starts at -1 so every bit is set until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    public ActivityResetPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an 18-slot array laid out as described by
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityResetPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of local observable fields, ids 0 to 6, that onFieldChange can
        // receive.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[16]
            , (com.quaberen.agmegm.databinding.TopbarBinding) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            );
        // Clears the tags that were used to find these views, so the views no longer carry them.
        this.btnBack.setTag(null);
        this.btnFinish.setTag(null);
        this.edtUsername.setTag(null);
        this.imgLogo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers topbar as a child binding, so a change in it reaches onFieldChange as local
        // field 5.
        setContainedBinding(this.topbar);
        this.txtDescription.setTag(null);
        this.txtTagName.setTag(null);
        this.txtUsername.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.quaberen.agmegm.generated.callback.OnClickListener(this, 1);
        // Has to run last: it replaces the -1 start value with the full-rebind bit and schedules
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but every mask in executeBindings includes 0x100, so
                // all blocks still run.
                mDirtyFlags = 0x100L;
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
        // Pending work in the included topbar counts as pending work here, because executeBindings
        // runs it too.
        if (topbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the binding id of the "model" variable
        if (4 == variableId) {
            setModel((com.quaberen.agmegm.viewModel.ResetPwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.quaberen.agmegm.viewModel.ResetPwdViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Id 4 is the model property; observers of this binding hear about the new model before
        // the rebind runs.
        notifyPropertyChanged(4);
        // The 0x80 bit set above is part of every model-derived mask, so the next pass reads every
        // field from the new model.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // SingleLiveEvent fields are only observed while a lifecycle owner is set, so the include
        // gets the same owner.
        topbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration (or 5 for topbar); unknown
        // ids return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelError((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception>) object, fieldId);
            case 1 :
                return onChangeModelUsername((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelLanguage((com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages>) object, fieldId);
            case 3 :
                return onChangeModelResetPwdLiveData((com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ResetPwd>) object, fieldId);
            case 4 :
                return onChangeModelImageURL((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeTopbar((com.quaberen.agmegm.databinding.TopbarBinding) object, fieldId);
            case 6 :
                return onChangeModelIsLoading((com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for a change of the whole object
    private boolean onChangeModelError(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception> ModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each of these handlers only reacts to field id 0, sets its own dirty bit and returns true so
     * a rebind is requested; any other field id is ignored.
     */
    private boolean onChangeModelUsername(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> ModelUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLanguage(com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages> ModelLanguage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelResetPwdLiveData(com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ResetPwd> ModelResetPwdLiveData, int fieldId) {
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
    private boolean onChangeTopbar(com.quaberen.agmegm.databinding.TopbarBinding Topbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsLoading(com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> ModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets a bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Exception> modelError = null;
        java.lang.Exception modelErrorValue = null;
        com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelUsername = null;
        java.lang.String modelUsernameValue = null;
        com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.utility.Language.Languages> modelLanguage = null;
        com.quaberen.agmegm.utility.Language.Languages modelLanguageValue = null;
        com.quaberen.agmegm.classes.SingleLiveEvent<com.quaberen.agmegm.classes.ResetPwd> modelResetPwdLiveData = null;
        com.quaberen.agmegm.classes.ResetPwd modelResetPwdLiveDataValue = null;
        android.view.View.OnClickListener holderViewModelOnBackClickAndroidViewViewOnClickListener = null;
        com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.String> modelImageURL = null;
        java.lang.String modelImageURLValue = null;
        com.quaberen.agmegm.classes.SingleLiveEvent<java.lang.Boolean> modelIsLoading = null;
        boolean modelIsLoadingValue = false;
        com.quaberen.agmegm.viewModel.ResetPwdViewModel model = mModel;
        java.lang.String languageENTHTxtDescriptionAndroidStringResetPwdDescriptionThTxtDescriptionAndroidStringResetPwdDescriptionEn = null;
        java.lang.String languageENTHBtnFinishAndroidStringReset_pwdBtnFinishAndroidStringReset_pwd_th = null;
        java.lang.String languageENTHTxtTagNameAndroidStringReset_pwdTxtTagNameAndroidStringReset_pwd_th = null;
        java.lang.String languageENTHBtnBackAndroidStringBack_thBtnBackAndroidStringBack_en = null;
        java.lang.String languageENTHTxtUsernameAndroidStringUsername_thTxtUsernameAndroidStringUsername_en = null;
        boolean languageENTH = false;

        // 0x1df is every model-derived bit plus 0x80 and 0x100; only the topbar bit 0x20 is left
        // out, since that case needs no value from the model.
        if (((dirtyFlags & 0x1dfL) != 0)) {


            // Each block follows the same pattern: with a null model the event stays null,
            // updateLiveDataRegistration drops the old observer for that slot, and the value
            // passed on is null.
            if (((dirtyFlags & 0x181L) != 0)) {

                    if (model != null) {
                        // read model.error
                        modelError = model.error;
                    }
                    updateLiveDataRegistration(0, modelError);

                    if (modelError != null) {
                        modelErrorValue = modelError.getValue();
                    }
            }
            if (((dirtyFlags & 0x182L) != 0)) {

                    if (model != null) {
                        // read model.username
                        modelUsername = model.username;
                    }
                    updateLiveDataRegistration(1, modelUsername);

                    if (modelUsername != null) {
                        modelUsernameValue = modelUsername.getValue();
                    }
            }
            if (((dirtyFlags & 0x184L) != 0)) {

                        if (model != null) {
                            // read model.language
                            modelLanguage = model.language;
                        }
                        updateLiveDataRegistration(2, modelLanguage);

                        if (modelLanguage != null) {
                            modelLanguageValue = modelLanguage.getValue();
                        }
                        // Only TH selects Thai strings; any other value, including a null language
                        // or model, selects the English resources.
                        languageENTH = (modelLanguageValue) == (com.quaberen.agmegm.utility.Language.Languages.TH);
                    // The extra bits are set only in the local copy and record which branch of the
                    // language test was taken.
                    if ((dirtyFlags & 0x184L) != 0) {

                        if (languageENTH) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                        }
                    }


                    if (!languageENTH) {
                        languageENTHTxtDescriptionAndroidStringResetPwdDescriptionThTxtDescriptionAndroidStringResetPwdDescriptionEn = txtDescription.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_description_en);
                    } else {
                        languageENTHTxtDescriptionAndroidStringResetPwdDescriptionThTxtDescriptionAndroidStringResetPwdDescriptionEn = txtDescription.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_description_th);
                    }
                    if (!languageENTH) {
                        languageENTHBtnFinishAndroidStringReset_pwdBtnFinishAndroidStringReset_pwd_th = btnFinish.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_en);
                    } else {
                        languageENTHBtnFinishAndroidStringReset_pwdBtnFinishAndroidStringReset_pwd_th = btnFinish.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_th);
                    }
                    if (!languageENTH) {
                        languageENTHTxtTagNameAndroidStringReset_pwdTxtTagNameAndroidStringReset_pwd_th = txtTagName.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_en);
                    } else {
                        languageENTHTxtTagNameAndroidStringReset_pwdTxtTagNameAndroidStringReset_pwd_th = txtTagName.getResources().getString(com.quaberen.agmegm.R.string.reset_pwd_th);
                    }
                    if (!languageENTH) {
                        languageENTHBtnBackAndroidStringBack_thBtnBackAndroidStringBack_en = btnBack.getResources().getString(com.quaberen.agmegm.R.string.back_en);
                    } else {
                        languageENTHBtnBackAndroidStringBack_thBtnBackAndroidStringBack_en = btnBack.getResources().getString(com.quaberen.agmegm.R.string.back_th);
                    }
                    if (!languageENTH) {
                        languageENTHTxtUsernameAndroidStringUsername_thTxtUsernameAndroidStringUsername_en = txtUsername.getResources().getString(com.quaberen.agmegm.R.string.username_en);
                    } else {
                        languageENTHTxtUsernameAndroidStringUsername_thTxtUsernameAndroidStringUsername_en = txtUsername.getResources().getString(com.quaberen.agmegm.R.string.username_th);
                    }
            }
            if (((dirtyFlags & 0x188L) != 0)) {

                    if (model != null) {
                        // read model.resetPwdLiveData
                        modelResetPwdLiveData = model.resetPwdLiveData;
                    }
                    updateLiveDataRegistration(3, modelResetPwdLiveData);

                    if (modelResetPwdLiveData != null) {
                        modelResetPwdLiveDataValue = modelResetPwdLiveData.getValue();
                    }
            }
            if (((dirtyFlags & 0x190L) != 0)) {

                    if (model != null) {
                        // read model.imageURL
                        modelImageURL = model.imageURL;
                    }
                    updateLiveDataRegistration(4, modelImageURL);

                    if (modelImageURL != null) {
                        modelImageURLValue = modelImageURL.getValue();
                    }
            }
            // Runs only for a new model or a full rebind; the listener instance is reused and
            // repointed at the current model.
            if (((dirtyFlags & 0x180L) != 0)) {

                    if (model != null) {
                        // read model::onBackClick
                        holderViewModelOnBackClickAndroidViewViewOnClickListener = (((mModelOnBackClickAndroidViewViewOnClickListener == null) ? (mModelOnBackClickAndroidViewViewOnClickListener = new com.quaberen.agmegm.databinding.ActivityResetPwdBindingImpl.OnClickListenerImpl()) : mModelOnBackClickAndroidViewViewOnClickListener).setValue(model));
                    }
            }
            // Example: isLoading posting true sets 0x40, so this block and the one at the end
            // match while every other block is skipped.
            if (((dirtyFlags & 0x1c0L) != 0)) {

                    if (model != null) {
                        // read model.isLoading
                        modelIsLoading = model.isLoading;
                    }
                    updateLiveDataRegistration(6, modelIsLoading);

                    // safeUnbox turns a null event or null value into false.
                    modelIsLoadingValue = ViewDataBinding.safeUnbox((modelIsLoading != null) ? modelIsLoading.getValue() : null);
            }
        }
        // A null model leaves the listener null, which removes any earlier click handler from
        // btnBack.
        if ((dirtyFlags & 0x180L) != 0) {

            this.btnBack.setOnClickListener(holderViewModelOnBackClickAndroidViewViewOnClickListener);
        }
        // These six calls share the 0x184 mask, so a language change refreshes every translated
        // label and the root's language setting together.
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnBack, languageENTHBtnBackAndroidStringBack_thBtnBackAndroidStringBack_en);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnFinish, languageENTHBtnFinishAndroidStringReset_pwdBtnFinishAndroidStringReset_pwd_th);
            com.quaberen.agmegm.ResetPwdActivity.setLanguage(this.mboundView0, modelLanguageValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescription, languageENTHTxtDescriptionAndroidStringResetPwdDescriptionThTxtDescriptionAndroidStringResetPwdDescriptionEn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTagName, languageENTHTxtTagNameAndroidStringReset_pwdTxtTagNameAndroidStringReset_pwd_th);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtUsername, languageENTHTxtUsernameAndroidStringUsername_thTxtUsernameAndroidStringUsername_en);
        }
        // The click callback and text watcher are attached only on a full rebind, because they
        // never change with the model.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnFinish.setOnClickListener(mCallback1);
            // Only the after-change slot is used, and it feeds the inverse handler that writes
            // text back into model.username.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtUsernameandroidTextAttrChanged);
        }
        // Example: typing sets username through the inverse handler, the event fires bit 0x2, and
        // this call sends the same string back to the EditText.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtUsername, modelUsernameValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            com.quaberen.agmegm.ResetPwdActivity.setImageURL(this.imgLogo, modelImageURLValue);
        }
        // The four ResetPwdActivity calls below all act on the root LinearLayout, not on a child
        // view.
        if ((dirtyFlags & 0x1c0L) != 0) {

            com.quaberen.agmegm.ResetPwdActivity.setLoading(this.mboundView0, modelIsLoadingValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.quaberen.agmegm.ResetPwdActivity.setError(this.mboundView0, modelErrorValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            com.quaberen.agmegm.ResetPwdActivity.setResult(this.mboundView0, modelResetPwdLiveDataValue);
        }
        // Runs the included topbar's own pending bindings as the last step of this pass.
        executeBindingsOn(topbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.quaberen.agmegm.viewModel.ResetPwdViewModel model = mModel;



        // sourceId is not checked because mCallback1, id 1, is the only callback; a null model
        // makes the click do nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {




            model.onLoginClick();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model that receives onBackClick; one instance is kept per binding and
         * repointed on each new model.
         */
        private com.quaberen.agmegm.viewModel.ResetPwdViewModel value;
        public OnClickListenerImpl setValue(com.quaberen.agmegm.viewModel.ResetPwdViewModel value) {
            this.value = value;
            // Returns null for a null model, so the button ends up with no listener rather than
            // one holding a null model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is not null here, because setValue returns this instance only after storing a
            // non-null model.
            this.value.onBackClick(arg0); 
        }
    }
}

/*
 * Shows a ParticipantTypeItem's register_type_en and register_type_th strings in two text views
 * inside a GridLayout root. The model is read through plain getters with no observable fields. Its
 * text therefore changes only when setModel sets bit 0 or invalidateAll sets bit 1, and
 * executeBindings then rewrites both views together.
 */
package com.quaberen.agmegm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ParticipantItemBindingImpl extends ParticipantItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found by its binding tag, not by its id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.GridLayout mboundView0;

    public ParticipantItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the GridLayout root at 0 and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ParticipantItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so later changes inside the model never trigger a rebind by
        // themselves.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.GridLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtEN.setTag(null);
        this.txtTH.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 alone is enough, because the only mask, 0x3, includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id this class treats as model, and it is also passed to notifyPropertyChanged.
        if (4 == variableId) {
            setModel((com.quaberen.agmegm.classes.ParticipantTypeItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.quaberen.agmegm.classes.ParticipantTypeItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no field change can request a rebind.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelRegister_type_th = null;
        com.quaberen.agmegm.classes.ParticipantTypeItem model = mModel;
        java.lang.String modelRegister_type_en = null;

        // 0x3 covers the model bit and the invalidate bit, so either one refreshes both texts.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves both strings null, which clears both views.
                if (model != null) {
                    // read model.register_type_th
                    modelRegister_type_th = model.getRegister_type_th();
                    // read model.register_type_en
                    modelRegister_type_en = model.getRegister_type_en();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEN, modelRegister_type_en);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTH, modelRegister_type_th);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

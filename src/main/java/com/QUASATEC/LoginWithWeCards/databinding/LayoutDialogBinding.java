/*
 * Binds the views of the layout_dialog layout to typed fields. A static id-to-slot table tells
 * mapBindings where each view goes, and the constructor casts those slots into fields. Every
 * static inflate and bind overload ends in that constructor. The layout has no variables or
 * expressions, so the dirty flags only record that a rebind was requested, and executeBindings
 * does no view work.
 */
package com.QUASATEC.LoginWithWeCards.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.QUASATEC.LoginWithWeCards.CustomView.WeCardCustomTextView;
import com.alvarix.android.R;

@SuppressWarnings("unchecked")
public class LayoutDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is kept for
        // the root, so these ids use 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ctvMessage, 1);
        sViewsWithIds.put(R.id.cbtn_ok, 2);
    }

    @NonNull
    public final WeCardCustomTextView cbtnOk;
    @NonNull
    public final WeCardCustomTextView ctvMessage;
    @NonNull
    private final ConstraintLayout mboundView0;
     /**
      * Starts with every bit set, and invalidateAll narrows it to the single bit 0x1; any nonzero
      * value counts as pending.
      */
     private long mDirtyFlags = -1L;
    public LayoutDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the message text at 1 and the OK button at 2, matching the
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cbtnOk = (WeCardCustomTextView) bindings[2];
        this.ctvMessage = (WeCardCustomTextView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the plain layout tag that bind checked, after the root has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist, so any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only reads and clears the flags under the lock; with nothing bound, the value it reads
        // is not used.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutDialogBinding>inflate(inflater, R.layout.layout_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the layout is inflated detached and handed to bind, which checks the
        // root tag.
        return bind(inflater.inflate(R.layout.layout_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutDialogBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not the one data binding puts on this layout, so a
        // view from another layout fails here instead of at a cast.
        if (!"layout/layout_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutDialogBinding(bindingComponent, view);
    }
}

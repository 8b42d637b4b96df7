/*
 * Binds the 25 identified views of the loginscreen layout to public fields: image views, text
 * views, input layouts with their edit texts, a scroll view and nested constraint layouts. A
 * static table maps each view id to a slot, mapBindings fills a 26-slot array from the inflated
 * tree, and the constructor casts each slot to its field. Every inflate and bind overload ends in
 * that constructor. The layout declares no variables, so the dirty flags only track whether a
 * rebind was requested, and executeBindings touches no view.
 */
package com.QUASATEC.LoginWithWeCards.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.QUASATEC.LoginWithWeCards.CustomView.WeCardCustomTextView;
import com.QUASATEC.LoginWithWeCards.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unchecked")
public class LoginscreenBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers run from 1 to 25 with no gaps or repeats; slot 0 is the root, so the array
        // passed to mapBindings needs 26 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title_bar, 1);
        sViewsWithIds.put(R.id.iv_we_card_logo, 2);
        // Many ids come from the com.alvarix.android R class. They must resolve to the ids
        // used in the inflated layout, or that view is not found for its slot.
        sViewsWithIds.put(com.alvarix.android.R.id.tv_title, 3);
        sViewsWithIds.put(com.alvarix.android.R.id.iv_close, 4);
        sViewsWithIds.put(R.id.vd_below_title_bar, 5);
        sViewsWithIds.put(com.alvarix.android.R.id.svLogin, 6);
        sViewsWithIds.put(com.alvarix.android.R.id.layout_sign_in_with, 7);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_sign_in_title, 8);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_to_con_with, 9);
        sViewsWithIds.put(R.id.til_country_code, 10);
        sViewsWithIds.put(com.alvarix.android.R.id.tiet_country_code, 11);
        sViewsWithIds.put(R.id.til_phone_number, 12);
        sViewsWithIds.put(com.alvarix.android.R.id.tiet_phone_number, 13);
        sViewsWithIds.put(R.id.til_password, 14);
        sViewsWithIds.put(com.alvarix.android.R.id.tiet_password, 15);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_to_con_we, 16);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_create_account, 17);
        sViewsWithIds.put(com.alvarix.android.R.id.btnSignin, 18);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_privacy, 19);
        sViewsWithIds.put(com.alvarix.android.R.id.tv_terms, 20);
        sViewsWithIds.put(com.alvarix.android.R.id.layout_confirm, 21);
        sViewsWithIds.put(R.id.client_app_logo, 22);
        sViewsWithIds.put(R.id.tv_press_ok, 23);
        sViewsWithIds.put(com.alvarix.android.R.id.btnCancel, 24);
        sViewsWithIds.put(com.alvarix.android.R.id.btnOk, 25);
    }

    @NonNull
    public final WeCardCustomTextView btnCancel;
    @NonNull
    public final WeCardCustomTextView btnOk;
    @NonNull
    public final WeCardCustomTextView btnSignin;
    @NonNull
    public final ImageView clientAppLogo;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivWeCardLogo;
    @NonNull
    public final ConstraintLayout layoutConfirm;
    @NonNull
    public final ConstraintLayout layoutSignInWith;
    @NonNull
    public final ConstraintLayout layoutTitleBar;
    /**
     * The root ConstraintLayout stays private; callers reach it through getRoot, which
     * ViewDataBinding provides.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final NestedScrollView svLogin;
    @NonNull
    public final TextInputEditText tietCountryCode;
    @NonNull
    public final TextInputEditText tietPassword;
    @NonNull
    public final TextInputEditText tietPhoneNumber;
    @NonNull
    public final TextInputLayout tilCountryCode;
    @NonNull
    public final TextInputLayout tilPassword;
    @NonNull
    public final TextInputLayout tilPhoneNumber;
    @NonNull
    public final WeCardCustomTextView tvCreateAccount;
    @NonNull
    public final WeCardCustomTextView tvPressOk;
    @NonNull
    public final WeCardCustomTextView tvPrivacy;
    @NonNull
    public final WeCardCustomTextView tvSignInTitle;
    @NonNull
    public final WeCardCustomTextView tvTerms;
    @NonNull
    public final WeCardCustomTextView tvTitle;
    @NonNull
    public final WeCardCustomTextView tvToConWe;
    @NonNull
    public final WeCardCustomTextView tvToConWith;
    /**
     * A plain View, so it is cast to View and not to a narrower type.
     */
    @NonNull
    public final View vdBelowTitleBar;
     /**
      * -1 sets every bit; invalidateAll replaces this with 0x1 before any rebind runs, and any
      * nonzero value reads as pending.
      */
     private long mDirtyFlags = -1L;
    public LoginscreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 26 is one more than the highest slot, 25, so the root at slot 0 and every listed id have
        // a place.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        // Each cast must match the view's class in the layout; a mismatch throws
        // ClassCastException here, during construction.
        this.btnCancel = (WeCardCustomTextView) bindings[24];
        this.btnOk = (WeCardCustomTextView) bindings[25];
        this.btnSignin = (WeCardCustomTextView) bindings[18];
        this.clientAppLogo = (ImageView) bindings[22];
        this.ivClose = (ImageView) bindings[4];
        this.ivWeCardLogo = (ImageView) bindings[2];
        this.layoutConfirm = (ConstraintLayout) bindings[21];
        this.layoutSignInWith = (ConstraintLayout) bindings[7];
        this.layoutTitleBar = (ConstraintLayout) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the plain tag that bind matched, so the root no longer carries the layout marker
        // once bound.
        this.mboundView0.setTag(null);
        this.svLogin = (NestedScrollView) bindings[6];
        this.tietCountryCode = (TextInputEditText) bindings[11];
        this.tietPassword = (TextInputEditText) bindings[15];
        this.tietPhoneNumber = (TextInputEditText) bindings[13];
        this.tilCountryCode = (TextInputLayout) bindings[10];
        this.tilPassword = (TextInputLayout) bindings[14];
        this.tilPhoneNumber = (TextInputLayout) bindings[12];
        this.tvCreateAccount = (WeCardCustomTextView) bindings[17];
        this.tvPressOk = (WeCardCustomTextView) bindings[23];
        this.tvPrivacy = (WeCardCustomTextView) bindings[19];
        this.tvSignInTitle = (WeCardCustomTextView) bindings[8];
        this.tvTerms = (WeCardCustomTextView) bindings[20];
        this.tvTitle = (WeCardCustomTextView) bindings[3];
        this.tvToConWe = (WeCardCustomTextView) bindings[16];
        this.tvToConWith = (WeCardCustomTextView) bindings[9];
        this.vdBelowTitleBar = (View) bindings[5];
        // Stores this binding on the root, so the library can find it from the view later.
        setRootTag(root);
        // Requests the first rebind; executeBindings then only clears the flags.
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
            // True from construction until executeBindings clears the flags, and true again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing anything, since the layout declares none.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever schedules a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        // The read and the reset happen under the same lock as invalidateAll, so a flag it sets
        // cannot be cleared without first being read.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LoginscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default binding component and goes through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id comes from the com.alvarix.android R class, the same class most of the
        // view ids above use.
        return DataBindingUtil.<LoginscreenBinding>inflate(inflater, com.alvarix.android.R.layout.loginscreen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LoginscreenBinding inflate(@NonNull LayoutInflater inflater) {
        // The same path with no parent: inflates detached and goes through bind.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginscreenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attach set to false returns the layout's own root, which bind then
        // checks by its tag.
        return bind(inflater.inflate(com.alvarix.android.R.layout.loginscreen, null, false), bindingComponent);
    }
    @NonNull
    public static LoginscreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginscreenBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The expected tag is the one data binding writes on this layout's root, so a view from
        // any other layout fails here with a RuntimeException. An already bound root, whose tag
        // the constructor cleared, fails here too.
        if (!"layout/loginscreen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginscreenBinding(bindingComponent, view);
    }
}

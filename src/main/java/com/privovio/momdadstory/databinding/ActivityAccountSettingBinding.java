/*
 * Gives typed access to the views of the activity_account_setting layout. inflate builds the view
 * tree and hands its root to bind, which looks up five child views by ID and stores them with the
 * root in final fields. bind returns a holder only when every lookup succeeds. The first ID it
 * cannot find ends the search and is reported in a NullPointerException by its resource name.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.button.MaterialButton;

/** ActivityAccountSettingBinding 類別 */
public final class ActivityAccountSettingBinding implements ViewBinding {
    /** 根視圖 ConstraintLayout */
    @NonNull private final ConstraintLayout rootView;
    /** 顯示帳號文字 */
    @NonNull public final TextView accountTextView;
    /** 顯示目前登入的帳號 */
    @NonNull public final TextView currentLoginAccountTextView;
    /** 分隔線 View */
    @NonNull public final View dividerView;
    /** 登出按鈕 */
    @NonNull public final MaterialButton logoutMaterialButton;
    /** 工具列 Toolbar */
    @NonNull public final Toolbar toolbar;

    /** 私有建構函式，初始化所有 View 對象 */
    private ActivityAccountSettingBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView accountTextView,
            @NonNull TextView currentLoginAccountTextView,
            @NonNull View dividerView,
            @NonNull MaterialButton logoutMaterialButton,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountTextView = accountTextView;
        this.currentLoginAccountTextView = currentLoginAccountTextView;
        this.dividerView = dividerView;
        this.logoutMaterialButton = logoutMaterialButton;
        this.toolbar = toolbar;
    }

    /** 返回根視圖 */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root is private and reachable only here; it is the same view that was passed to
        // bind, cast to ConstraintLayout.
        return rootView;
    }

    /** 展開視圖，準備與 ActivityAccountSettingBinding 相關的 UI 元件 */
    @NonNull
    public static ActivityAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the view gets no parent layout
        // params and stays detached.
        return inflate(inflater, null, false);
    }

    /** 展開視圖，支援 ViewGroup 和 attachToParent 參數 */
    @NonNull
    public static ActivityAccountSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 加載佈局資源
        View root = inflater.inflate(R.layout.activity_account_setting, parent, false);
        // Inflating with attach false makes inflate return the layout's own root rather than the
        // parent, which is what bind needs. When attachToParent is true the caller must pass a
        // non-null parent, since the view is added to it here by hand.
        if (attachToParent) {
            parent.addView(root);
        }
        // 返回 ActivityAccountSettingBinding 物件
        return bind(root);
    }

    /** 綁定視圖，將傳入的 View 與 ActivityAccountSettingBinding 關聯 */
    @NonNull
    public static ActivityAccountSettingBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the ID of the first missing view in
        // lookup order.
        int id;
        // Every failed lookup breaks out of this labelled block to the throw below; the return
        // inside is reached only when all five views exist.
        missingId: {
            // 找到對應元件的 ID
            id = R.id.account_textView;
            TextView accountTextView = rootView.findViewById(id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.current_login_account_textView;
            TextView currentLoginAccountTextView = rootView.findViewById(id);
            if (currentLoginAccountTextView == null) {
                break missingId;
            }

            id = R.id.divider_view;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.logout_materialButton;
            MaterialButton logoutMaterialButton = rootView.findViewById(id);
            if (logoutMaterialButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // 返回 ActivityAccountSettingBinding 物件
            return new ActivityAccountSettingBinding(
                    (ConstraintLayout) rootView, accountTextView, currentLoginAccountTextView,
                    dividerView, logoutMaterialButton, toolbar);
        }
        // 拋出 NullPointerException，提示缺少的視圖 ID
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

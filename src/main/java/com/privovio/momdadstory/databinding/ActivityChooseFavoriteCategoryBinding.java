/*
 * Gives typed access to the activity_choose_favorite_category layout, whose root is a FrameLayout
 * holding an included loading layout. inflate builds the tree and passes its root to bind. bind
 * casts the root, checks for loading_include and wraps it in a LayoutLoadingBinding. The same root
 * object fills both rootView and frameLayout.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/** ActivityChooseFavoriteCategoryBinding 類別 */
public final class ActivityChooseFavoriteCategoryBinding implements ViewBinding {
    /** 根視圖 FrameLayout */
    @NonNull private final FrameLayout rootView;
    /** 與根視圖相同的 FrameLayout */
    @NonNull public final FrameLayout frameLayout;
    /** 加載中畫面佈局 LayoutLoadingBinding */
    @NonNull public final LayoutLoadingBinding loadingInclude;

    /** 私有建構函式，初始化所有 View 對象 */
    private ActivityChooseFavoriteCategoryBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout frameLayout,
            @NonNull LayoutLoadingBinding loadingInclude) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.loadingInclude = loadingInclude;
    }

    /** 返回根視圖 */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same object as the public frameLayout field.
        return rootView;
    }

    /** 展開視圖，準備與 ActivityChooseFavoriteCategoryBinding 相關的 UI 元件 */
    @NonNull
    public static ActivityChooseFavoriteCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false, so the view is inflated without parent layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    /** 展開視圖，支援 ViewGroup 和 attachToParent 參數 */
    @NonNull
    public static ActivityChooseFavoriteCategoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 加載佈局資源
        View root = inflater.inflate(R.layout.activity_choose_favorite_category, parent, false);
        // Inflate attaches false so that the layout root, not the parent, is returned. A true flag
        // with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // 返回 ActivityChooseFavoriteCategoryBinding 物件
        return bind(root);
    }

    /** 綁定視圖，將傳入的 View 與 ActivityChooseFavoriteCategoryBinding 關聯 */
    @NonNull
    public static ActivityChooseFavoriteCategoryBinding bind(@NonNull View rootView) {
        // 指定視圖類型
        FrameLayout root = (FrameLayout) rootView;
        // 找到 loading_include 元件
        View loadingView = rootView.findViewById(R.id.loading_include);
        // The cast above runs first, so a root that is not a FrameLayout throws ClassCastException
        // before this check; loading_include is the only child view required.
        if (loadingView == null) {
            // 拋出 NullPointerException，提示缺少的視圖 ID
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading_include));
        }
        // Wraps the include's root view found above.
        LayoutLoadingBinding loadingInclude = LayoutLoadingBinding.bind(loadingView);
        // 返回 ActivityChooseFavoriteCategoryBinding 物件
        return new ActivityChooseFavoriteCategoryBinding(root, root, loadingInclude);
    }
}

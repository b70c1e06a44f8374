/*
 * Gives typed access to the views of the activity_category layout. inflate builds the tree and
 * hands its root to bind. bind looks up seven views by ID, wraps loading_include in a
 * LayoutLoadingBinding, and stores everything with the root in final fields. It returns only when
 * every lookup succeeds; the first missing ID ends the search and is reported in a
 * NullPointerException by its resource name.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/** ActivityCategoryBinding 類別 */
public final class ActivityCategoryBinding implements ViewBinding {
    /** 根視圖 ConstraintLayout */
    @NonNull private final ConstraintLayout rootView;
    /** 顯示分類描述的 TextView */
    @NonNull public final TextView categoryDescriptionTextView;
    /** 顯示分類標題的 TextView */
    @NonNull public final TextView categoryTitleTextView;
    /** 顯示分類圖片 ImageView */
    @NonNull public final ImageView categoryTopImageView;
    /** 加載中佈局 LayoutLoadingBinding */
    @NonNull public final LayoutLoadingBinding loadingInclude;
    /** 顯示單一故事標題 */
    @NonNull public final TextView singleStoryTitleTextView;
    /** 顯示故事列表的 RecyclerView */
    @NonNull public final RecyclerView storyRecyclerView;
    /** 工具列 Toolbar */
    @NonNull public final Toolbar toolbar;

    /** 私有建構函式，初始化所有 View 對象 */
    private ActivityCategoryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView categoryDescriptionTextView,
            @NonNull TextView categoryTitleTextView,
            @NonNull ImageView categoryTopImageView,
            @NonNull LayoutLoadingBinding loadingInclude,
            @NonNull TextView singleStoryTitleTextView,
            @NonNull RecyclerView storyRecyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.categoryDescriptionTextView = categoryDescriptionTextView;
        this.categoryTitleTextView = categoryTitleTextView;
        this.categoryTopImageView = categoryTopImageView;
        this.loadingInclude = loadingInclude;
        this.singleStoryTitleTextView = singleStoryTitleTextView;
        this.storyRecyclerView = storyRecyclerView;
        this.toolbar = toolbar;
    }

    /** 返回根視圖 */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object that was passed to bind, cast to ConstraintLayout there.
        return rootView;
    }

    /** 展開視圖，準備與 ActivityCategoryBinding 相關的 UI 元件 */
    @NonNull
    public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and attachToParent false, so the view gets no parent layout params and is
        // left detached.
        return inflate(inflater, null, false);
    }

    /** 展開視圖，支援 ViewGroup 和 attachToParent 參數 */
    @NonNull
    public static ActivityCategoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 加載佈局資源
        View root = inflater.inflate(R.layout.activity_category, parent, false);
        // The inflate above always attaches false, so it returns the layout root rather than the
        // parent. When this flag is true the parent must be non-null, since the view is added to
        // it here manually.
        if (attachToParent) {
            parent.addView(root);
        }
        // 返回 ActivityCategoryBinding 物件
        return bind(root);
    }

    /** 綁定視圖，將傳入的 View 與 ActivityCategoryBinding 關聯 */
    @NonNull
    public static ActivityCategoryBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was not found. For
        // example, it holds R.id.category_top_imageView if only the image view is absent.
        int id;
        // A null lookup breaks from this block to the throw below. The block's last statement is a
        // return, so control reaches the throw only through a break.
        missingId: {
            // 找到對應元件的 ID
            id = R.id.category_description_textView;
            TextView categoryDescriptionTextView = rootView.findViewById(id);
            if (categoryDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.category_title_textView;
            TextView categoryTitleTextView = rootView.findViewById(id);
            if (categoryTitleTextView == null) {
                break missingId;
            }

            id = R.id.category_top_imageView;
            ImageView categoryTopImageView = rootView.findViewById(id);
            if (categoryTopImageView == null) {
                break missingId;
            }

            id = R.id.loading_include;
            // findViewById with an include ID returns the included layout's root; it is
            // null-checked before LayoutLoadingBinding.bind wraps it.
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            // Only the nested binding is passed to the constructor; the raw include view is not
            // stored.
            LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

            id = R.id.single_story_title_textView;
            TextView singleStoryTitleTextView = rootView.findViewById(id);
            if (singleStoryTitleTextView == null) {
                break missingId;
            }

            id = R.id.story_recyclerView;
            RecyclerView storyRecyclerView = rootView.findViewById(id);
            if (storyRecyclerView == null) {
                break missingId;
            }

            // Last lookup; a layout that lacks this toolbar but holds the other six views still
            // fails here.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // 返回 ActivityCategoryBinding 物件
            return new ActivityCategoryBinding((ConstraintLayout) rootView, categoryDescriptionTextView,
                    categoryTitleTextView, categoryTopImageView, binding_loadingInclude,
                    singleStoryTitleTextView, storyRecyclerView, toolbar);
        }
        // 拋出 NullPointerException，提示缺少的視圖 ID
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

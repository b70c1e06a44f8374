/*
 * Binds the views of the fragment_profile layout to typed final fields, so callers reach them
 * without repeated lookups. A binding comes either from inflate, which inflates the layout and
 * hands its root to bind, or from bind called directly on an existing view tree. bind looks up
 * every required id under the root in a fixed order. It then either builds the binding from all of
 * them or throws a NullPointerException naming the first id it could not find. The nested loading
 * layout is wrapped in its own LayoutLoadingBinding, and getRoot returns the ConstraintLayout the
 * whole tree hangs from.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * fragment_profile 的 viewBinding
 */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Root of the tree, kept private and exposed through getRoot; bind casts the view it is given
     * to ConstraintLayout, so a root of another type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public fields are final and set once in the constructor, so they keep pointing at the
     * views found at bind time even if the tree is changed later.
     */
    @NonNull
    public final CardView aboutUsCardView;

    @NonNull
    public final View aboutUsDividerView;

    @NonNull
    public final TextView aboutUsTitleTextView;

    @NonNull
    public final TextView accountSettingTextView;

    @NonNull
    public final TextView accountTextView;

    @NonNull
    public final CardView authorityCardView;

    @NonNull
    public final TextView authorityTextView;

    @NonNull
    public final ShapeableImageView avatarShapeImageView;

    /**
     * A ConstraintLayout helper rather than a visible widget, yet it is still required: bind fails
     * if the layout has no view with this id.
     */
    @NonNull
    public final Barrier basicInfoBottomBarrier;

    /**
     * Setting a ConstraintLayout Group's visibility applies it to every view the group references,
     * so one call can show or hide a whole set of views.
     */
    @NonNull
    public final Group basicInfoLoggedInGroup;

    @NonNull
    public final Group basicInfoNotLoggedInGroup;

    @NonNull
    public final TextView customerServiceMailTextView;

    @NonNull
    public final TextView encourageUsTextView;

    @NonNull
    public final TextView interestManagementTextView;

    /**
     * Holds a nested binding rather than a plain view; bind builds it from the include root found
     * under R.id.loading_include.
     */
    @NonNull
    public final LayoutLoadingBinding loadingInclude;

    @NonNull
    public final MaterialButton logInImmediatelyMaterialButton;

    @NonNull
    public final CardView memberInfoCardView;

    @NonNull
    public final View memberInfoDividerView;

    @NonNull
    public final TextView memberInfoTitleTextView;

    @NonNull
    public final TextView modifyNicknameAndAvatarTextView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView notLoggedInTextView;

    @NonNull
    public final TextView shareToFriendTextView;

    @NonNull
    public final TextView termsOfServiceTextView;

    /**
     * Looked up by R.id.toolbar, which the search layout's binding also uses; each binding
     * searches only its own root, so the two do not clash.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which reaches this call only after every lookup
     * has returned a non-null view.
     */
    private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull CardView aboutUsCardView,
            @NonNull View aboutUsDividerView, @NonNull TextView aboutUsTitleTextView,
            @NonNull TextView accountSettingTextView, @NonNull TextView accountTextView,
            @NonNull CardView authorityCardView, @NonNull TextView authorityTextView,
            @NonNull ShapeableImageView avatarShapeImageView, @NonNull Barrier basicInfoBottomBarrier,
            @NonNull Group basicInfoLoggedInGroup, @NonNull Group basicInfoNotLoggedInGroup,
            @NonNull TextView customerServiceMailTextView, @NonNull TextView encourageUsTextView,
            @NonNull TextView interestManagementTextView,
            @NonNull LayoutLoadingBinding loadingInclude,
            @NonNull MaterialButton logInImmediatelyMaterialButton, @NonNull CardView memberInfoCardView,
            @NonNull View memberInfoDividerView, @NonNull TextView memberInfoTitleTextView,
            @NonNull TextView modifyNicknameAndAvatarTextView, @NonNull TextView nameTextView,
            @NonNull TextView notLoggedInTextView, @NonNull TextView shareToFriendTextView,
            @NonNull TextView termsOfServiceTextView, @NonNull Toolbar toolbar) {
        // Plain assignments with no checks; non-null arguments are guaranteed by bind, the only
        // caller.
        this.rootView = rootView;
        this.aboutUsCardView = aboutUsCardView;
        this.aboutUsDividerView = aboutUsDividerView;
        this.aboutUsTitleTextView = aboutUsTitleTextView;
        this.accountSettingTextView = accountSettingTextView;
        this.accountTextView = accountTextView;
        this.authorityCardView = authorityCardView;
        this.authorityTextView = authorityTextView;
        this.avatarShapeImageView = avatarShapeImageView;
        this.basicInfoBottomBarrier = basicInfoBottomBarrier;
        this.basicInfoLoggedInGroup = basicInfoLoggedInGroup;
        this.basicInfoNotLoggedInGroup = basicInfoNotLoggedInGroup;
        this.customerServiceMailTextView = customerServiceMailTextView;
        this.encourageUsTextView = encourageUsTextView;
        this.interestManagementTextView = interestManagementTextView;
        this.loadingInclude = loadingInclude;
        this.logInImmediatelyMaterialButton = logInImmediatelyMaterialButton;
        this.memberInfoCardView = memberInfoCardView;
        this.memberInfoDividerView = memberInfoDividerView;
        this.memberInfoTitleTextView = memberInfoTitleTextView;
        this.modifyNicknameAndAvatarTextView = modifyNicknameAndAvatarTextView;
        this.nameTextView = nameTextView;
        this.notLoggedInTextView = notLoggedInTextView;
        this.shareToFriendTextView = shareToFriendTextView;
        this.termsOfServiceTextView = termsOfServiceTextView;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root passed to bind, typed as ConstraintLayout instead of View through a
     * covariant override of the ViewBinding method.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so LayoutInflater cannot resolve the root's XML layout
        // parameters against any container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout parameters suited to that container, but
        // attachToRoot is always false; with true, LayoutInflater would return the parent instead
        // of the layout root.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws only after the root has already
        // been added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Labelled block: each step stores its id in id before the lookup, so a break leaves id
        // holding the id that failed and falls through to the throw after the block; only the
        // final return leaves normally.
        missingId: {
            // Lookups run in this fixed order and the first null wins; for example, if both
            // name_textView and toolbar were missing, the message would name only name_textView.
            id = R.id.about_us_cardView;
            CardView aboutUsCardView = rootView.findViewById(id);
            if (aboutUsCardView == null) {
                break missingId;
            }

            // Declared as plain View, so a view of any type with this id passes; the typed lookups
            // rely on findViewById's generic return and throw ClassCastException if the found view
            // has another type.
            id = R.id.about_us_divider_view;
            View aboutUsDividerView = rootView.findViewById(id);
            if (aboutUsDividerView == null) {
                break missingId;
            }

            id = R.id.about_us_title_textView;
            TextView aboutUsTitleTextView = rootView.findViewById(id);
            if (aboutUsTitleTextView == null) {
                break missingId;
            }

            id = R.id.account_setting_textView;
            TextView accountSettingTextView = rootView.findViewById(id);
            if (accountSettingTextView == null) {
                break missingId;
            }

            id = R.id.account_textView;
            TextView accountTextView = rootView.findViewById(id);
            if (accountTextView == null) {
                break missingId;
            }

            id = R.id.authority_cardView;
            CardView authorityCardView = rootView.findViewById(id);
            if (authorityCardView == null) {
                break missingId;
            }

            id = R.id.authority_textView;
            TextView authorityTextView = rootView.findViewById(id);
            if (authorityTextView == null) {
                break missingId;
            }

            id = R.id.avatar_shapeImageView;
            ShapeableImageView avatarShapeImageView = rootView.findViewById(id);
            if (avatarShapeImageView == null) {
                break missingId;
            }

            id = R.id.basic_info_bottom_barrier;
            Barrier basicInfoBottomBarrier = rootView.findViewById(id);
            if (basicInfoBottomBarrier == null) {
                break missingId;
            }

            id = R.id.basic_info_logged_in_group;
            Group basicInfoLoggedInGroup = rootView.findViewById(id);
            if (basicInfoLoggedInGroup == null) {
                break missingId;
            }

            id = R.id.basic_info_not_logged_in_group;
            Group basicInfoNotLoggedInGroup = rootView.findViewById(id);
            if (basicInfoNotLoggedInGroup == null) {
                break missingId;
            }

            id = R.id.customer_service_mail_textView;
            TextView customerServiceMailTextView = rootView.findViewById(id);
            if (customerServiceMailTextView == null) {
                break missingId;
            }

            id = R.id.encourage_us_textView;
            TextView encourageUsTextView = rootView.findViewById(id);
            if (encourageUsTextView == null) {
                break missingId;
            }

            id = R.id.interest_management_textView;
            TextView interestManagementTextView = rootView.findViewById(id);
            if (interestManagementTextView == null) {
                break missingId;
            }

            // The include is found as a plain View and then given to LayoutLoadingBinding.bind,
            // whose result is what the loadingInclude field holds.
            id = R.id.loading_include;
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

            id = R.id.log_in_immediately_materialButton;
            MaterialButton logInImmediatelyMaterialButton = rootView.findViewById(id);
            if (logInImmediatelyMaterialButton == null) {
                break missingId;
            }

            id = R.id.member_info_cardView;
            CardView memberInfoCardView = rootView.findViewById(id);
            if (memberInfoCardView == null) {
                break missingId;
            }

            id = R.id.member_info_divider_view;
            View memberInfoDividerView = rootView.findViewById(id);
            if (memberInfoDividerView == null) {
                break missingId;
            }

            id = R.id.member_info_title_textView;
            TextView memberInfoTitleTextView = rootView.findViewById(id);
            if (memberInfoTitleTextView == null) {
                break missingId;
            }

            id = R.id.modify_nickname_and_avatar_textView;
            TextView modifyNicknameAndAvatarTextView = rootView.findViewById(id);
            if (modifyNicknameAndAvatarTextView == null) {
                break missingId;
            }

            id = R.id.name_textView;
            TextView nameTextView = rootView.findViewById(id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.not_logged_in_textView;
            TextView notLoggedInTextView = rootView.findViewById(id);
            if (notLoggedInTextView == null) {
                break missingId;
            }

            id = R.id.share_to_friend_textView;
            TextView shareToFriendTextView = rootView.findViewById(id);
            if (shareToFriendTextView == null) {
                break missingId;
            }

            id = R.id.terms_of_service_textView;
            TextView termsOfServiceTextView = rootView.findViewById(id);
            if (termsOfServiceTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the cast assumes the root itself is a
            // ConstraintLayout.
            return new FragmentProfileBinding((ConstraintLayout) rootView, aboutUsCardView,
                    aboutUsDividerView, aboutUsTitleTextView, accountSettingTextView, accountTextView,
                    authorityCardView, authorityTextView, avatarShapeImageView, basicInfoBottomBarrier,
                    basicInfoLoggedInGroup, basicInfoNotLoggedInGroup, customerServiceMailTextView,
                    encourageUsTextView, interestManagementTextView, binding_loadingInclude,
                    logInImmediatelyMaterialButton, memberInfoCardView, memberInfoDividerView,
                    memberInfoTitleTextView, modifyNicknameAndAvatarTextView, nameTextView,
                    notLoggedInTextView, shareToFriendTextView, termsOfServiceTextView, toolbar);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for a
        // readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller either gets a binding with every field
        // filled or no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

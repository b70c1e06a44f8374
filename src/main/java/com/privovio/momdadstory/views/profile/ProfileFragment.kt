/*
 * Shows the user's profile screen and switches its layout between logged-in and logged-out states,
 * reading login data from the view model's loginLibrarySP and memberProfileCache. Clicks lead to
 * login, interest management, account settings, nickname or avatar editing, store rating, copying
 * the support email, sharing and terms of service. Results come back through three activity-result
 * launchers: login and account-setting results re-run checkIsLogin, while gallery and camera
 * results hand an image Uri to viewModel.changeAvatar, whose avatarUrl LiveData then redraws the
 * avatar. View state lives in _binding, which is valid only between onCreateView and
 * onDestroyView.
 */
package com.privovio.momdadstory.views.profile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.FragmentProfileBinding
import com.privovio.momdadstory.extensions.copyToClipboard
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.extensions.shareTo
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.login.LoginEvent
import com.privovio.momdadstory.utils.LoginIntentProvider
import com.privovio.momdadstory.views.TermsOfServiceActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import java.io.File

/**
 * The annotation lets the permission library supply takePhotoWithPermissionCheck and
 * choosePhotoFromGalleryWithPermissionCheck, which run the annotated methods once the listed
 * permissions are granted.
 */
@RuntimePermissions
class ProfileFragment : Fragment(), IDealLoginSuccess, Parcelable {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so
     * callbacks must only touch it while the view exists.
     */
    private val binding: FragmentProfileBinding
        get() = _binding!!

    internal val viewModel: ProfileViewModel by viewModel()

    /**
     * Shared by the login button, the request-login dialog and the account settings screen; any
     * RESULT_OK from them refreshes the logged-in or logged-out layout.
     */
    private val loginTypeChangeResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    checkIsLogin()
                }
            }

    private val choosePhotoResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    // A result with no data Uri is ignored rather than passed on as null.
                    val uri = it.data?.data ?: return@registerForActivityResult
                    viewModel.changeAvatar(uri)
                }
            }

    /**
     * Created lazily on the first takePhoto and then reused, so every capture writes to the same
     * file and Uri; it is a plain field and is not saved with instance state.
     */
    private var captureUri: Uri? = null
    private val captureResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    // The camera result intent is not read; the image is taken from the Uri handed
                    // to the camera as EXTRA_OUTPUT, and nothing happens if that field is null.
                    captureUri?.let { uri ->
                        viewModel.changeAvatar(uri)
                    }
                }
            }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileFragment> = object : Parcelable.Creator<ProfileFragment> {
            // The parcel holds only the marker written by writeToParcel: a nonzero int yields a
            // brand-new fragment without view or view model state, and 0 yields null.
            override fun createFromParcel(source: Parcel): ProfileFragment? =
                    if (source.readInt() != 0) ProfileFragment() else null
            override fun newArray(size: Int): Array<ProfileFragment?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again with each new view.
        initObserver()
        initOnEditNameSuccessListener()
        return binding.root
    }

    private fun initObserver() {
        // 載入中
        viewModel.isLoading().observe(viewLifecycleOwner, {
            binding.loadingInclude.root.visibility = if (it) View.VISIBLE else View.GONE
        })

        // 資料修改失敗
        viewModel.modifyDataError.observe(viewLifecycleOwner, {
            requireContext().showNetworkErrorDialog()
        })

        // 使用者頭像
        viewModel.avatarUrl.observe(viewLifecycleOwner, { avatarUrl ->
            Glide.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.img_default_avatar)
                    .into(binding.avatarShapeImageView)
        })
    }

    /**
     * 收到修改名稱成功的callback後，再update 名稱
     */
    private fun initOnEditNameSuccessListener() {
        // Keyed by "on_edit_success"; the dialog is shown in the same parentFragmentManager, so
        // the result reaches this listener rather than a child manager.
        parentFragmentManager.setFragmentResultListener(
                "on_edit_success", viewLifecycleOwner, { _, result ->

            // 關閉修改名稱Dialog
            val nameDialogFragmentTag = EditNameDialogFragment::class.java.simpleName
            (parentFragmentManager.findFragmentByTag(nameDialogFragmentTag) as? DialogFragment)?.dismiss()
            // A blank or missing nickname leaves the current name untouched while the dialog is
            // still dismissed.
            val nickname = result.getString("nickname", "")
            if (!nickname.isNullOrBlank()) {
                binding.nameTextView.text = nickname
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.logInImmediatelyMaterialButton.setOnClickListener {
            // 紀錄登入按鈕+ 登入
            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
            loginTypeChangeResult.launch(
                    LoginIntentProvider.getLoginIntent(
                            requireContext(),
                            this
                    )
            )
        }

        // 前往興趣管理頁面
        binding.interestManagementTextView.setOnClickListener {
            // Login is checked on each click, not cached, so it reflects the state at the moment
            // of the tap.
            if (viewModel.loginLibrarySP.isLogin) {
                startActivity(InterestManagementActivity.createIntent(requireContext()))
            } else {
                showRequestLoginDialog()
            }

        }

        // 前往帳號設定頁面
        binding.accountSettingTextView.setOnClickListener {
            // Launched through the login launcher so that a RESULT_OK from account settings also
            // refreshes the login layout.
            loginTypeChangeResult.launch(AccountSettingActivity.createIntent(requireContext()))
        }

        // 修改暱稱/頭貼
        binding.modifyNicknameAndAvatarTextView.setOnClickListener {
            // 判斷是否有先登入
            if (viewModel.loginLibrarySP.isLogin.not()) {
                showRequestLoginDialog()
                return@setOnClickListener
            }

            // The position passed as which follows the array order, so 0 is change name and 1 is
            // change photo; reordering the strings requires reordering the cases.
            AlertDialog.Builder(requireContext())
                    .setItems(
                            arrayOf(
                                    getString(R.string.change_name),
                                    getString(R.string.change_photo)
                            )
                    ) { _, which ->
                        when (which) {
                            0 -> {
                                // 修改暱稱
                                val editNameDialogFragment = EditNameDialogFragment.newInstance()
                                // This tag must match the one used in
                                // initOnEditNameSuccessListener, or the dialog will not be found
                                // and dismissed after a successful edit.
                                val tag = EditNameDialogFragment::class.java.simpleName
                                editNameDialogFragment.show(parentFragmentManager, tag)
                            }
                            1 -> {
                                // 修改頭貼
                                AlertDialog.Builder(requireContext())
                                        .setItems(
                                                arrayOf(
                                                        getString(R.string.camera),
                                                        getString(R.string.photo_album)
                                                )
                                        ) { _, index ->
                                            when (index) {
                                                // In the nested menu, 0 is camera and 1 is album,
                                                // following its own array order; each goes through
                                                // the permission check before running.
                                                0 -> takePhotoWithPermissionCheck()
                                                1 -> choosePhotoFromGalleryWithPermissionCheck()
                                            }
                                        }
                                        .show()
                            }

                        }
                    }
                    .show()
        }

        // 前往Google Play 評分
        binding.encourageUsTextView.setOnClickListener {
            intentToGooglePlayStorePage()
        }

        // 複製客服信箱到剪貼簿
        binding.customerServiceMailTextView.setOnClickListener {
            // The string shown in the dialog and the one copied come from the same resource, so
            // they always match.
            val customerServiceEmail = getString(R.string.customer_service_email)
            AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.mail_us_the_problem_and_we_will_handle_it_asap))
                    .setMessage(customerServiceEmail)
                    .setPositiveButton(getString(R.string.copy)) { _, _ ->
                        requireContext().copyToClipboard(customerServiceEmail)
                        Toast.makeText(
                                requireContext(),
                                getString(R.string.copy_to_clipboard),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    }
                    .show()
        }

        // 分享給朋友一起加入
        binding.shareToFriendTextView.setOnClickListener {
            // A safe call on context, so a click while detached does nothing instead of throwing.
            context?.shareTo(
                    getString(R.string.text_share_app_to_friend_subject),
                    getString(R.string.text_share_app_to_friend_body),
                    getString(R.string.share_to)
            )
        }

        // 顯示服務條款
        binding.termsOfServiceTextView.setOnClickListener {
            startActivity(TermsOfServiceActivity.createIntent(requireContext()))
        }

        // 根據目前登入狀態，顯示對應的UI
        checkIsLogin()
    }

    /**
     * 前往Google Play Store 頁面
     */
    @SuppressLint("WrongConstant")
    private fun intentToGooglePlayStorePage() {
        val appPackageName = requireContext().packageName
        val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName")
        )
        // Opens the store page without keeping it in history and as its own document task; the
        // lint suppression covers this flag combination.
        val flags =
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        intent.addFlags(flags)
        // Tries the store's market scheme first, then the web page; if neither resolves to an
        // activity, the click does nothing.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            val httpIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
            )
            if (httpIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(httpIntent)
            }
        }
    }

    /**
     * 判斷是否有登入
     */
    private fun checkIsLogin() {
        // Reads the login state and cached profile synchronously; it is called here, after login
        // or account-setting results, and when the view is set up.
        if (viewModel.loginLibrarySP.isLogin) {
            binding.basicInfoNotLoggedInGroup.visibility = View.GONE
            binding.basicInfoLoggedInGroup.visibility = View.VISIBLE
            binding.accountSettingTextView.visibility = View.VISIBLE
            Glide.with(this)
                    .load(viewModel.memberProfileCache.data.headImagePath)
                    .placeholder(R.drawable.img_default_avatar)
                    .into(binding.avatarShapeImageView)
            binding.nameTextView.text = viewModel.memberProfileCache.data.nickName
            binding.accountTextView.text = viewModel.loginLibrarySP.showAccount
            binding.authorityTextView.run {
                text = context.getString(R.string.normal_small_ear)
                setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_star, null),
                        null, null, null
                )
            }
        } else {
            binding.basicInfoNotLoggedInGroup.visibility = View.VISIBLE
            binding.basicInfoLoggedInGroup.visibility = View.GONE
            binding.accountSettingTextView.visibility = View.GONE
            // Resetting to the default image stops a previously loaded avatar from staying visible
            // after logout.
            binding.avatarShapeImageView.setImageResource(R.drawable.img_default_avatar)
        }
    }

    /**
     * 從相簿選取照片
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun choosePhotoFromGallery() {
        val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).apply {
            // setDataAndType replaces the data given in the constructor with the same Uri plus an
            // image MIME type, limiting the picker to images.
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        choosePhotoResult.launch(intent)
    }

    /**
     * 拍照
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun takePhoto() {
        if (captureUri == null) {
            captureUri = getCaptureUri()
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        captureResult.launch(intent)
    }

    /**
     * 取得拍照所需Uri
     */
    private fun getCaptureUri(): Uri {
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // The file name is fixed, so each new photo overwrites the previous capture in the app's
        // own pictures directory.
        val file = File(dir, "captureImage.jpg")
        val authority = "com.privovio.momdadstory.fileprovider"
        // getUriForFile throws if the authority does not match a declared FileProvider or if the
        // file's directory is not covered by its paths.
        return FileProvider.getUriForFile(requireContext(), authority, file)
    }

    /**
     * 相機、相簿權限請求結果
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Forwards to the permission library's two-argument overload, which runs takePhoto or
        // choosePhotoFromGallery when the request code matches and permissions are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 顯示請先登入的Dialog
     */
    private fun showRequestLoginDialog() {
        // The confirm callback records the same analytics event and starts the same login flow as
        // the login button, so both paths end in checkIsLogin.
        LoginIntentProvider.showRequestLoginDialog(requireContext()) {
            // 紀錄登入按鈕 + 登入
            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
            loginTypeChangeResult.launch(
                    LoginIntentProvider.getLoginIntent(requireContext(), this)
            )
        }
    }

    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        // The toast is posted to the main thread through the fragment's lifecycle scope, so this
        // callback may be invoked from any thread.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(
                    context,
                    "登入成功",
                    Toast.LENGTH_SHORT
            ).show()
        }

        // 從本地更新一次會員資料
        get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)

        // When the given context is an Activity it is finished with RESULT_OK; if that activity
        // was started by loginTypeChangeResult, this is the result that triggers checkIsLogin.
        val activity = context as? Activity

        if (activity != null) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        // 紀錄登入成功事件
        AnalyticsHelper.log(LoginEvent.OnLoginSuccess)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy while the fragment instance
        // itself lives on.
        _binding = null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the nonzero marker that createFromParcel checks; no other fragment state is
        // written.
        dest.writeInt(1)
    }
}

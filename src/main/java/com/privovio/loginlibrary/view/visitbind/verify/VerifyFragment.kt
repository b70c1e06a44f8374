/*
 * Drives the SMS verification-code screen: it shows the phone number, counts down the seconds left
 * to enter the code and the wait before a resend is allowed, and submits the typed code through
 * VerifyViewModel. Start-up values come from the arguments bundle or saved state in onCreate, and
 * setMyArguments can replace them later, which redraws the screen and restarts the countdown. The
 * countdown runs as a chain of one-second Handler posts that is started in onResume and stopped in
 * onPause. While verification is unfinished, a give-up dialog is installed as the activity's
 * back-press handler. When verification succeeds, a guest moves on to the password screen and
 * anyone else gets RESULT_OK and the activity finishes.
 */
package com.privovio.loginlibrary.view.visitbind.verify

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.privovio.loginlibrary.R
import com.privovio.loginlibrary.VisitBindingHelper
import com.privovio.loginlibrary.extension.getColorCompat
import com.privovio.loginlibrary.extension.getRequestButtonBackground
import com.privovio.loginlibrary.extension.getRequestButtonTextColor
import com.privovio.loginlibrary.extension.replaceFragment
import com.privovio.loginlibrary.extension.setEditTextBorderColorAndWidth
import com.privovio.loginlibrary.extension.setToolbar
import com.privovio.loginlibrary.module.callback.IGetUseParam
import com.privovio.loginlibrary.module.callback.IHandleDealBackPressed
import com.privovio.loginlibrary.module.callback.IHandleSmsBroadcast
import com.privovio.loginlibrary.module.callback.OnCustomDialogDismissListener
import com.privovio.loginlibrary.module.log.LoggerAdapter
import com.privovio.loginlibrary.module.sms.SmsVerifyUtil
import com.privovio.loginlibrary.module.variable.VerifyData
import com.privovio.loginlibrary.module.variable.event.english.Click
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.BaseFragment
import com.privovio.loginlibrary.view.customdialog.CustomDialogFragment
import com.privovio.loginlibrary.view.visitbind.base.SmsViewModel
import com.privovio.loginlibrary.view.visitbind.registery.RegistryCellphoneDealBackPressed
import com.privovio.loginlibrary.view.visitbind.registery.RegistryCellphonePasswordFragment
import com.privovio.tools_android.extension.hideKeyBoard

import java.lang.ref.WeakReference
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 輸入簡訊驗證碼
 */
class VerifyFragment : BaseFragment(), TextWatcher {
    /**
     * The delegate is lazy, so the parameter lambda runs on first access in observeViewModel,
     * after onCreate has loaded verifyCodeDuration and verifyCodeResendInterval; reading it
     * earlier would pass the -1 defaults.
     */
    private val verifyViewModel: VerifyViewModel by viewModel {
        parametersOf(VerifyData(verifyCodeDuration, verifyCodeResendInterval))
    }
    /**
     * Shared with the activity scope, so an SMS code captured elsewhere arrives here through
     * smsCode.
     */
    private val smsViewModel: SmsViewModel by sharedViewModel()

    /**
     * 點擊完成確認類型
     */
    private var showEventCode: EventCode? = null

    /**
     * Only REGISTRY_CELLPHONE or BINDING_CELLPHONE are produced by the constants here; the value
     * is stored and saved but no branch in this class reads it.
     */
    private var verifyType = REGISTRY_CELLPHONE

    /**
     * 驗證碼限制可以打的最大時間，單位:秒
     */
    private var verifyCodeDurationMax = -1

    /**
     * 驗證碼輸入倒數時間
     */
    private var verifyCodeDuration = -1

    /**
     * 驗證碼重新發送間隔
     */
    private var verifyCodeResendInterval = -1

    /**
     * Each countdown chain keeps the instance that was current when it started; initView swaps in
     * a new one, so clearing isContinue on the old one ends only the old chain and cannot stop the
     * new one.
     */
    private var timeCountControl: TimeCountControl = TimeCountControl(true)

    /**
     * 驗證手機
     */
    private var cellphone = ""

    /**
     * 國碼
     */
    private var showCountryCode = ""

    /**
     * 註冊密碼
     */
    private var password = ""

    /**
     * Main-looper handler, so tick callbacks can touch views directly.
     */
    private val timeHandler = Handler(Looper.getMainLooper())

    /**
     * 是否驗證完成
     */
    private var isVerifyFinish = false

    private var pageTitle = ""

    /**
     * True at zero or below, including the -1 default, so a screen opened without a duration
     * counts as already expired.
     */
    private fun isOperationOverTime(): Boolean {
        return verifyCodeDuration <= 0
    }

    private class TimeCountControl(var isContinue: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Arguments are read after saved state, so for any key present in both, the arguments
         * value wins; a null bundle is skipped.
         */
        initBundle(savedInstanceState)
        initBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.visit_bind_fragment_verify,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping any empty area of the page hides the soft keyboard.
        requireView().setOnClickListener {
            activity?.hideKeyBoard()
        }
        (activity as? AppCompatActivity)?.setToolbar(
            pageTitle,
            requireView().findViewById<Toolbar>(R.id.normal_toolbar),
            requireView().findViewById<TextView>(R.id.toolbar_title_textView)
        )
        // The button and the IME done/go/send actions both lead to sendCheckRegistryVerifyCode.
        requireView().findViewById<Button>(R.id.sendRequest_button)?.setOnClickListener {
            sendCheckRegistryVerifyCode()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Null or false results are ignored; only a true value moves the flow forward.
        verifyViewModel.isVerifySuccess.observe(viewLifecycleOwner, Observer {
            if (it == null || !it) return@Observer
            // The guest flag decides the exit: a guest continues to password setup with the typed
            // code, and anyone else returns the phone number to the caller.
            if (getKoin().get<LoginLibrarySharedPreferenceManager>().guest) {
                val registryCellphonePasswordFragment =
                    RegistryCellphonePasswordFragment.newInstance(
                        showCountryCode, cellphone,
                        requireView().findViewById<EditText>(R.id.verify_code_editText).text.toString()
                    )
                // Must run before isVerifyFinish is set, because cancelGiveUpDialog returns early
                // once verification is finished and would leave the back handler installed.
                cancelGiveUpDialog()
                isVerifyFinish = true
                activity?.hideKeyBoard()
                (activity as? AppCompatActivity)
                    ?.replaceFragment(
                        registryCellphonePasswordFragment,
                        "RegistryCPFull"
                    )
            } else {
                // Non-guest path: hands the caller a success intent built from the verified phone
                // number, then closes the activity.
                activity?.setResult(
                    Activity.RESULT_OK,
                    VisitBindingHelper.createSuccessDataIntent(cellphone)
                )
                activity?.finish()
            }
        })

        with(verifyViewModel) {
            // Fires after a resend succeeds: it arms the SMS consent receiver when the activity
            // supports it, then resets the screen with the new duration used as both the maximum
            // and the remaining time, keeping the same phone, password and title. setMyArguments
            // redraws the page and restarts the countdown.
            showVerifyData.observe(viewLifecycleOwner, Observer {
                (activity as? IHandleSmsBroadcast)?.let { context ->
                    SmsVerifyUtil.registerSmsConsentReceiver(context)
                }
                setMyArguments(
                    REGISTRY_CELLPHONE,
                    it.verifyCodeDuration,
                    it.verifyCodeDuration,
                    it.verifyCodeResendInterval,
                    showCountryCode,
                    cellphone,
                    password,
                    pageTitle
                )
            })
            // The error dialog reports back to this fragment, and onConfirmClick and onCancelClick
            // then branch on showEventCode, which this path leaves unchanged.
            error.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                activity?.hideKeyBoard()
                val errorDialog = CustomDialogFragment.newInstance(
                    it,
                    false,
                    ApiAction.DEFAULT,
                    this@VerifyFragment
                )
                errorDialog.show(
                    parentFragmentManager,
                    "Error_CustomDialog",
                    true
                )
            })
        }


        // Auto-fill from a received SMS: writing the text also enables the send button, even if
        // the countdown has already expired.
        smsViewModel.smsCode.observe(viewLifecycleOwner, Observer {
            if (null == it) return@Observer
            requireView().findViewById<EditText>(R.id.verify_code_editText).setText(it)
            requireView().findViewById<Button>(R.id.sendRequest_button).isEnabled = true
        })
    }

    companion object {
        const val REGISTRY_CELLPHONE = 1
        const val BINDING_CELLPHONE = 2

        private const val COUNTRY_CODE_KEY = "country_code_key"
        private const val CELLPHONE_KEY = "cellphone_key"
        private const val PASSWORD_KEY = "password_key"
        private const val VERIFY_TYPE_KEY = "VerifyTypeKey"
        private const val VERIFY_CODE_DURATION_MAX_NUM_KEY = "verify_code_duration_num_key"
        private const val VERIFY_CODE_DURATION_KEY = "verify_code_duration_key"
        private const val VERIFY_CODE_RESEND_INTERVAL_KEY = "verify_code_resend_interval_key"
        private const val PAGE_TITLE_KEY = "verify_page_title_key"

        /**
         * Private, so callers go through createFragment, which can reuse an instance that already
         * exists.
         */
        private fun newInstance(
            type: Int, verifyCodeDurationMaxNum: Int, verifyCodeDuration: Int,
            verifyCodeResendInterval: Int, countryCode: String, cellphone: String, password: String?, pageTitle: String?
        ): VerifyFragment {
            // Everything travels in the arguments bundle that initBundle reads in onCreate.
            return VerifyFragment().apply {
                arguments = Bundle().apply {
                    putInt(VERIFY_TYPE_KEY, type)
                    putInt(VERIFY_CODE_DURATION_KEY, verifyCodeDuration)
                    putInt(VERIFY_CODE_DURATION_MAX_NUM_KEY, verifyCodeDurationMaxNum)
                    putInt(VERIFY_CODE_RESEND_INTERVAL_KEY, verifyCodeResendInterval)
                    putString(COUNTRY_CODE_KEY, countryCode)
                    putString(CELLPHONE_KEY, cellphone)
                    putString(PASSWORD_KEY, password)
                    putString(PAGE_TITLE_KEY, pageTitle)
                }
            }
        }

        /**
         * The tag createFragment looks up, so the caller is expected to add the fragment under
         * this tag.
         */
        const val TAG = "VerifyFragment"

        /**
         * Countdown tick length in milliseconds, so both counters are measured in seconds.
         */
        private const val ONE_SECOND = 1000L


        /**
         * If a VerifyFragment is already registered under TAG, it is updated in place with
         * setMyArguments and returned; otherwise a new instance is built with the same values.
         */
        fun createFragment(
            manager: FragmentManager, type: Int, verifyCodeDurationMaxNum: Int,
            verifyCodeDuration: Int, verifyCodeResendInterval: Int, countryCode: String, cellphone: String, password: String?, pageTitle: String?
        ): Fragment =
            (manager.findFragmentByTag(TAG) as? VerifyFragment)?.apply {
                setMyArguments(
                    type,
                    verifyCodeDurationMaxNum,
                    verifyCodeDuration,
                    verifyCodeResendInterval,
                    countryCode,
                    cellphone,
                    password,
                    pageTitle
                )
            }
                ?: newInstance(
                    type,
                    verifyCodeDurationMaxNum,
                    verifyCodeDuration,
                    verifyCodeResendInterval,
                    countryCode,
                    cellphone,
                    password,
                    pageTitle
                )
    }


    /**
     * Writes the current remaining seconds rather than the starting ones; the page title is not
     * written here and is restored only from arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(VERIFY_TYPE_KEY, verifyType)
        outState.putInt(VERIFY_CODE_DURATION_MAX_NUM_KEY, verifyCodeDurationMax)
        outState.putInt(VERIFY_CODE_DURATION_KEY, verifyCodeDuration)
        outState.putInt(VERIFY_CODE_RESEND_INTERVAL_KEY, verifyCodeResendInterval)
        outState.putString(COUNTRY_CODE_KEY, showCountryCode)
        outState.putString(CELLPHONE_KEY, cellphone)
        outState.putString(PASSWORD_KEY, password)
    }

    /**
     * Runs before super.onResume: it registers the input callbacks, restarts the countdown from
     * the current remaining seconds and installs the give-up back handler.
     */
    override fun onResume() {
        initEditTextCallback()
        initView()
        setGiveUpDialog()
        super.onResume()

    }

    /**
     * Mirrors onResume. Because the countdown stops here, time spent paused is not subtracted from
     * the remaining seconds.
     */
    override fun onPause() {
        stopCountDown()
        removeEditTextCallback()
        cancelGiveUpDialog()
        activity?.hideKeyBoard()
        super.onPause()
    }

    /**
     * 初始bundle資料取得
     */
    private fun initBundle(bundle: Bundle?) {
        if (bundle == null) return
        // Missing numeric keys fall back to -1, which isOperationOverTime treats as expired;
        // missing strings become empty.
        verifyType = bundle.getInt(VERIFY_TYPE_KEY, REGISTRY_CELLPHONE)
        verifyCodeDuration = bundle.getInt(VERIFY_CODE_DURATION_KEY, -1)
        verifyCodeDurationMax = bundle.getInt(VERIFY_CODE_DURATION_MAX_NUM_KEY, -1)
        verifyCodeResendInterval = bundle.getInt(VERIFY_CODE_RESEND_INTERVAL_KEY, -1)

        showCountryCode = bundle.getString(
            COUNTRY_CODE_KEY,
            ""
        )
        cellphone = bundle.getString(
            CELLPHONE_KEY,
            ""
        )
        password = bundle.getString(
            PASSWORD_KEY,
            ""
        )
        pageTitle = bundle.getString(
            PAGE_TITLE_KEY,
            ""
        )
    }

    /**
     * Replaces both the arguments bundle and the fields, so a later onCreate reads the new values.
     * The view is redrawn on the UI thread only while an activity is attached; otherwise the
     * values are only stored.
     */
    fun setMyArguments(
        type: Int,
        verifyCodeDurationMaxNum: Int,
        verifyCodeDuration: Int,
        verifyCodeResendInterval: Int,
        countryCode: String,
        cellphone: String,
        password: String?,
        pageTitle: String?
    ) {
        val bundle = Bundle()
        bundle.putInt(VERIFY_TYPE_KEY, type)
        bundle.putInt(VERIFY_CODE_DURATION_MAX_NUM_KEY, verifyCodeDurationMaxNum)
        bundle.putInt(VERIFY_CODE_DURATION_KEY, verifyCodeDuration)
        bundle.putInt(VERIFY_CODE_RESEND_INTERVAL_KEY, verifyCodeResendInterval)
        bundle.putString(COUNTRY_CODE_KEY, countryCode)
        bundle.putString(CELLPHONE_KEY, cellphone)
        bundle.putString(PASSWORD_KEY, password)
        bundle.putString(PAGE_TITLE_KEY, pageTitle)
        arguments = bundle
        this.verifyType = type
        this.verifyCodeDurationMax = verifyCodeDurationMaxNum
        this.verifyCodeDuration = verifyCodeDuration
        this.verifyCodeResendInterval = verifyCodeResendInterval
        this.showCountryCode = countryCode
        this.cellphone = cellphone
        // Null password and title are stored as empty strings so the fields stay non-null.
        this.password = password ?: ""
        this.pageTitle = pageTitle ?: ""
        this.activity?.runOnUiThread {
            initView()
        }

    }

    /**
     * EditText註冊Listener
     */
    private fun initEditTextCallback() {
        // The fragment itself is the TextWatcher, which keeps the send button's enabled state in
        // step with the input.
        requireView().findViewById<EditText>(R.id.verify_code_editText)
            .addTextChangedListener(this)
        requireView().findViewById<EditText>(R.id.verify_code_editText)
            .setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // These IME actions submit the code and return true to consume the event; any
                    // other action returns false and is handled normally.
                    EditorInfo.IME_ACTION_DONE,
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_SEND -> {
                        sendCheckRegistryVerifyCode()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
    }

    /**
     * Only the text watcher is removed; the editor action listener stays, and the next onResume
     * sets it again.
     */
    private fun removeEditTextCallback() {
        requireView().findViewById<EditText>(R.id.verify_code_editText)
            .removeTextChangedListener(this)
    }

    /**
     * 初始化畫面
     */
    private fun initView() {
        setStyleSetting()
        // Stops any running chain before a fresh control object is created, so two chains can
        // never tick the counters at once.
        stopCountDown()
        timeCountControl = TimeCountControl(true)
        // Leading zeros are dropped from the number shown, e.g. "0912345678" appears as
        // "912345678" after the country code.
        requireView().findViewById<TextView>(R.id.verify_account_textView).text =
            getString(
                R.string.visit_bind_verify_cellphone_text,
                showCountryCode,
                StringBuilder(cellphone).trimStart('0').toString()
            )

        // Uses the maximum duration, not the remaining time, so the help text shows the full
        // allowed window in whole minutes.
        requireView().findViewById<TextView>(R.id.verify_code_input_info_textView).text =
            formatInputInfo(verifyCodeDurationMax)

        setCountDownTextAbout()

        requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
            .setOnClickListener {
                sendResendVerifyCodeRequest()
            }
        // Starts the countdown only after the resend button text has been set for the current
        // interval.
        countDownVerifyDuration()
    }

    /**
     * 設置style
     */
    private fun setStyleSetting() {
        // Styling applies only when the activity implements IGetUseParam, supplies a style and
        // that style is not the default; otherwise the layout's own look stays.
        val verifyCodeStyle = (activity as? IGetUseParam)?.verifyCodeStyle ?: return
        if (verifyCodeStyle.isDefault) {
            return
        }
        //toolbar title
        requireView().findViewById<TextView>(R.id.toolbar_title_textView)
            .setTextColor(requireContext().getColorCompat(verifyCodeStyle.titleTextColor))
        //背景
        requireView().findViewById<ConstraintLayout>(R.id.verify_page_constraintLayout)
            .setBackgroundResource(verifyCodeStyle.backgroundColor)
        //已傳送簡訊提示
        requireView().findViewById<TextView>(R.id.verify_messageInfo_textView)
            .setTextColor(
                requireContext().getColorCompat(
                    verifyCodeStyle.verifyCodeSendHasDoneInfoTextColor
                )
            )
        //手機號碼
        requireView().findViewById<TextView>(R.id.verify_account_textView)
            .setTextColor(
                requireContext().getColorCompat(verifyCodeStyle.cellphoneTextColor)
            )
        //說明
        requireView().findViewById<TextView>(R.id.verify_code_input_info_textView)
            .setTextColor(
                requireContext().getColorCompat(verifyCodeStyle.editTextInputInfoTextColor)
            )
        //驗證碼輸入
        requireView().findViewById<EditText>(R.id.verify_code_editText)
            .setTextColor(
                ColorStateList.valueOf(
                    requireContext().getColorCompat(
                        verifyCodeStyle.editTextTextColor
                    )
                )
            )
        //驗證碼輸入提示
        requireView().findViewById<EditText>(R.id.verify_code_editText)
            .setHintTextColor(
                requireContext().getColorCompat(verifyCodeStyle.editTextHintTextColor)
            )
        //驗證碼輸入背景顏色
        (requireView().findViewById<TextView>(R.id.verify_editText_background_textView).background.mutate() as? GradientDrawable)
            ?.setColor(
                requireContext().getColorCompat(
                    verifyCodeStyle.editTextBackgroundColor
                )
            )
        //Edittext 外框
        requireContext().setEditTextBorderColorAndWidth(
            requireView().findViewById<TextView>(R.id.verify_editText_background_textView),
            verifyCodeStyle.editTextBorderColor, verifyCodeStyle.editTextBorderWidth
        )
        //送出申請按鈕
        requireView().findViewById<Button>(R.id.sendRequest_button).background =
            requireContext().getRequestButtonBackground(
                verifyCodeStyle.requestButtonStyleSetting
            )
        // Button colors come from the same request-button setting that supplied its background
        // drawable.
        requireView().findViewById<Button>(R.id.sendRequest_button)
            .setTextColor(
                requireContext().getRequestButtonTextColor(
                verifyCodeStyle.requestButtonStyleSetting))
    }

    /**
     * 設定返回時的放棄驗證對話框
     */
    private fun setGiveUpDialog() {
        // Once verification is finished, back navigation is no longer intercepted.
        if (isVerifyFinish) {
            return
        }
        // Back presses then show the give-up confirmation instead of leaving; the dialog is shown
        // only while the fragment is still added to a manager.
        val handleBackPressed = RegistryCellphoneDealBackPressed(true) {
            activity?.hideKeyBoard()
            val fragment = CustomDialogFragment.newInstance(
                EventCode.GIVE_UP_REGISTRY_VERIFY,
                false,
                ApiAction.DEFAULT,
                GiveUpDialogDismissListener(WeakReference(this))
            )
            // Guards parentFragmentManager, which is unavailable once the fragment has been
            // detached.
            if (isAdded) {
                fragment.show(parentFragmentManager, "Error_CustomDialog", true)
            }
        }
        (activity as? IHandleDealBackPressed)?.let {
            // Only activities implementing IHandleDealBackPressed get the handler; for any other
            // activity the call does nothing.
            it.dealBackPressed = handleBackPressed
        }
    }

    /**
     * Removes the give-up handler so back navigation behaves normally again; it is kept as-is
     * after verification finishes.
     */
    private fun cancelGiveUpDialog() {
        if (isVerifyFinish) {
            return
        }

        (activity as? IHandleDealBackPressed)?.let {
            it.dealBackPressed = null
        }
    }

    /**
     * 文字說明輸入有效時間
     */
    private fun formatInputInfo(duration: Int): String {
        // Integer division drops partial minutes: 300 gives 5, 90 gives 1, and the -1 default
        // gives 0.
        val min = duration / 60
        return getString(R.string.visit_bind_verify_code_editInfo_textView, min)
    }

    /**
     * 顯示
     *
     * 倒數秒數
     */
    private fun countDownVerifyDuration() {
        // An already expired timer only marks the control stopped; nothing is posted and no
        // overtime dialog appears from here.
        if (isOperationOverTime()) {
            timeCountControl.isContinue = false

        } else {
            // Captured locally so the posted callback checks the control that belonged to this
            // chain, not whichever one is current when it runs.
            val timeCountControl = timeCountControl
            timeHandler.postDelayed(
                {
                    if (!timeCountControl.isContinue) {
                        return@postDelayed
                    }
                    // Both counters drop together each second. The resend counter keeps falling
                    // below zero, which setCountDownTextAbout treats the same as zero.
                    verifyCodeDuration -= 1
                    verifyCodeResendInterval -= 1

                    // Reaching zero ends the chain and shows the overtime dialog, e.g. a duration
                    // of 3 ticks to 2, 1, then 0 and shows the dialog about three seconds after
                    // starting.
                    if (isOperationOverTime()) {
                        requireView().findViewById<Button>(R.id.sendRequest_button).isEnabled =
                            false
                        showCustomDialogOnUi(EventCode.OPERATION_OVERTIME, ApiAction.DEFAULT, false)

                    } else {
                        setCountDownTextAbout()
                        // Each tick schedules the next one, forming a one-second chain.
                        countDownVerifyDuration()
                    }
                }, ONE_SECOND
            )
        }
    }

    private fun setCountDownTextAbout() {
        // A positive interval shows the waiting state: plain ununderlined text with the seconds
        // left, the "unable" color and the button disabled; zero or less shows bold underlined
        // resend text and enables the button.
        if (verifyCodeResendInterval > 0) {
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .typeface = Typeface.DEFAULT
            // Clears only the underline bit and keeps the other paint flags.
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .paintFlags = requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .paintFlags
                .and(Paint.UNDERLINE_TEXT_FLAG.inv())
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .text =
                getString(
                    R.string.visit_bind_reSend_waitingTime_text,
                    verifyCodeResendInterval
                )
            // A style color is used when the activity provides one, otherwise the library default
            // color.
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .setTextColor(
                    requireContext().getColorCompat(
                        activity?.let { it as? IGetUseParam }?.verifyCodeStyle?.resendButtonUnableTextColor
                            ?: R.color.visit_bind_reSend_verifyCode_waiting_textColor
                    )
                )
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button).isEnabled =
                false
        } else {
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .paintFlags = requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .paintFlags
                .or(Paint.UNDERLINE_TEXT_FLAG)
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .text =
                getString(
                    R.string.visit_bind_reSend_verifyCode_text
                )
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button)
                .setTextColor(
                    requireContext().getColorCompat(
                        activity?.let { it as? IGetUseParam }?.verifyCodeStyle?.resendButtonEnableTextColor
                            ?: R.color.visit_bind_reSend_verifyCode_textColor
                    )
                )
            requireView().findViewById<Button>(R.id.reSend_verifyCode_button).isEnabled =
                true
        }
    }

    /**
     * 停止倒數計時
     */
    private fun stopCountDown() {
        // Only flips the flag; an already posted tick still runs but returns at its first check
        // without touching the counters.
        timeCountControl.isContinue = false
    }

    /**
     * 發送重新發送驗證碼Request
     */
    private fun sendResendVerifyCodeRequest() {
        // The country code is passed as stored, without the "+" removal that the verify request
        // applies.
        verifyViewModel.reSendGetVerifyCode(
            showCountryCode,
            cellphone
        )
    }

    /**
     * Acts on the dialog last recorded in showEventCode: confirming the overtime dialog asks for a
     * new code, and confirming an already-registered notice leaves the screen. Any other code does
     * nothing, and nothing happens once verification is finished.
     */
    override fun onConfirmClick(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        if (isVerifyFinish) {
            return
        }
        when (showEventCode) {
            EventCode.OPERATION_OVERTIME -> {
                sendResendVerifyCodeRequest()
            }
            EventCode.CELLPHONE_IS_ALREADY_REGISTRY,
            EventCode.ALREADY_REGISTRY_MOBILE -> {
                directBackPressed()
            }
            else -> {

            }
        }
    }

    /**
     * 取消
     */
    override fun onCancelClick(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        // Cancelling the overtime dialog leaves the screen; cancelling any other dialog does
        // nothing.
        if (isVerifyFinish) {
            return
        }
        when (showEventCode) {
            EventCode.OPERATION_OVERTIME -> {
                directBackPressed()
            }
            else -> {

            }
        }
    }

    override fun onDismiss(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
    }

    /**
     * Sets canDealEvent to false on the installed handler, when it is a
     * RegistryCellphoneDealBackPressed, before calling the activity's onBackPressed; it is used
     * for the overtime, already-registered and give-up-confirm exits.
     */
    internal fun directBackPressed() {
        ((activity as? IHandleDealBackPressed)?.dealBackPressed as? RegistryCellphoneDealBackPressed)?.canDealEvent =
            false
        activity?.onBackPressed()
    }

    override fun showCustomDialog(
        code: EventCode,
        apiAction: ApiAction,
        isSuccess: Boolean
    ) {
        // Records which dialog is showing so the confirm and cancel callbacks can react to it; the
        // caller's apiAction is replaced by ApiAction.DEFAULT.
        showEventCode = code
        super.showCustomDialog(code, ApiAction.DEFAULT, isSuccess)
    }

    override fun showCustomDialogOnUi(
        code: EventCode,
        apiAction: ApiAction,
        isSuccess: Boolean
    ) {
        // Same recording as showCustomDialog, for the UI-thread variant used by the countdown and
        // the send path.
        showEventCode = code
        super.showCustomDialogOnUi(code, ApiAction.DEFAULT, isSuccess)
    }

    /**
     * edit 變動
     */
    override fun afterTextChanged(s: Editable?) {
        // The send button is enabled only while time remains and the field is not empty; after
        // expiry it stays disabled whatever is typed.
        if (isOperationOverTime()) {
            requireView().findViewById<Button>(R.id.sendRequest_button).isEnabled = false
        } else {
            requireView().findViewById<Button>(R.id.sendRequest_button).isEnabled =
                !s.isNullOrEmpty()
        }
    }


    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * 送出確認驗證碼
     */
    private fun sendCheckRegistryVerifyCode() {
        // The click is logged before the expiry check, so it is logged even when the code is not
        // sent.
        LoggerAdapter.logEvent(Click.verifyCode())
        // An expired timer shows the overtime dialog instead of sending, and that dialog's confirm
        // then offers a resend.
        if (isOperationOverTime()) {
            requireView().findViewById<Button>(R.id.sendRequest_button).isEnabled = false
            showCustomDialogOnUi(EventCode.OPERATION_OVERTIME, ApiAction.DEFAULT, false)

        } else {
            // The country code is sent without a leading "+".
            val verifyCode =
                requireView().findViewById<EditText>(R.id.verify_code_editText).text.toString()
            verifyViewModel.verifyCode(
                showCountryCode.removePrefix("+"),
                cellphone,
                verifyCode
            )
        }
    }

    /**
     * Holds the fragment only weakly, so the dialog's listener does not hold the fragment
     * strongly.
     */
    private class GiveUpDialogDismissListener(
        private val weakFragment: WeakReference<VerifyFragment>
    ) : OnCustomDialogDismissListener {
        override fun onConfirmClick(
            isSuccess: Boolean,
            errorCode: ErrorCode?,
            apiAction: ApiAction?
        ) {
            // Confirm gives up: it removes the back handler first, then leaves through
            // directBackPressed.
            weakFragment.get()?.cancelGiveUpDialog()
            weakFragment.get()?.directBackPressed()
        }

        override fun onCancelClick(
            isSuccess: Boolean,
            errorCode: ErrorCode?,
            apiAction: ApiAction?
        ) {
            // Cancel calls the activity's onBackPressed directly and leaves the installed handler
            // and its canDealEvent unchanged.
            weakFragment.get()?.activity?.onBackPressed()
        }

        override fun onDismiss(
            isSuccess: Boolean,
            errorCode: ErrorCode?,
            apiAction: ApiAction?
        ) {
        }
    }
}

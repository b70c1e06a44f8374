package com.privovio.loginlibrary.view.base

import android.content.Intent
import androidx.fragment.app.Fragment
import com.privovio.loginlibrary.module.callback.IDoWithLogin
import com.privovio.loginlibrary.module.callback.IShowCustomDialog
import com.privovio.loginlibrary.module.service.base.GetServiceContract
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ErrorCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibraryCommandMethod
import com.privovio.loginlibrary.view.customdialog.CustomDialogFragment

/**
 * Fragment 基本Class
 */
@Suppress("QuestionableName")
open class BaseFragment : Fragment(), ServiceManager, IShowCustomDialog, IDoWithLogin {

    /**
     * Service 集合
     */
    private val _serviceCollection = mutableListOf<GetServiceContract<*, *>>()

    /**
     * override ServiceContract collection.
     */
    override fun getServiceCollection(): MutableList<GetServiceContract<*, *>> {
        return _serviceCollection
    }

    /**
     * Get Parent Activity for get module and use setUiResponser.
     */
    internal fun getParentActivity(): LoginLibraryMainActivity? {
        return activity as? LoginLibraryMainActivity
    }

    /**
     * 取得 loginType
     * 如果是[LoginType.FOR_APP]代表這次初始化是由App引入
     */
    protected fun getLoginType(): LoginType {
        // Falls back to DEFAULT when the host is not a LoginLibraryMainActivity or its module or
        // manager is absent, so callers never receive null.
        return getParentActivity()?.loginModule?.loginManager?.getLoginType() ?: LoginType.DEFAULT
    }

    /**
     * 更新 loginType
     * 如果是[LoginType.FOR_APP]代表這次初始化是由App引入
     */
    protected fun setLoginType(type: LoginType) {
        // Does nothing when the host activity is not a LoginLibraryMainActivity, so the type is
        // then not stored anywhere.
        getParentActivity()?.loginModule?.loginManager?.setLoginType(type)
    }

    /**
     * 清除所有Service
     */
    override fun onPause() {
        // Cancels running service tasks before the fragment pauses, so that their results do not
        // arrive while the page is hidden.
        cancelServices()
        super.onPause()
    }

    /**
     * Start a specify Intent(Activity) to Work.
     */
    override fun startActivityIntent(intent: Intent) {
        activity?.startActivity(intent)
    }

    /**
     * Set ModuleUiResponse to support ModuleUi display.
     */
    protected fun setModuleUiResponse() {
        getParentActivity()?.loginModule?.uiResponser = this@BaseFragment
    }

    /**
     * To show API error custom dialog.
     * Default set is error display.
     */
    override fun showCustomDialog(code: EventCode, apiAction: ApiAction) {
        showCustomDialogOnUi(code, apiAction, false)
    }

    /**
     * To show API custom dialog on UI thread.
     * Default set is error display.
     */
    override fun showCustomDialogOnUi(
        code: EventCode,
        apiAction: ApiAction
    ) {
        showCustomDialogOnUi(code, apiAction, false)
    }

    /**
     * To show API custom dialog.
     * @param isSuccess True is success display. Otherwise (False) is error display.
     */
    override fun showCustomDialog(
        code: EventCode,
        apiAction: ApiAction,
        isSuccess: Boolean
    ) {
        // Throws if the fragment is not attached to an activity; callers off the main thread
        // should use showCustomDialogOnUi.
        requireActivity().let {
            LoginLibraryCommandMethod.closeKeyBoard(it)
            CustomDialogFragment.newInstance(
                code,
                isSuccess,
                apiAction,
                this
            )
                .show(parentFragmentManager, "Error_CustomDialog", true)
        }
    }

    /**
     * To show API custom dialog on UI thread.
     * @param isSuccess True is success display. Otherwise (False) is error display.
     */
    override fun showCustomDialogOnUi(
        code: EventCode,
        apiAction: ApiAction,
        isSuccess: Boolean
    ) {
        // Posts to the main thread only while an activity is attached; when detached the request
        // is silently dropped.
        activity?.runOnUiThread {
            // By the time the posted block runs the fragment may have detached, in which case
            // requireActivity throws.
            requireActivity().let {
                LoginLibraryCommandMethod.closeKeyBoard(it)
                CustomDialogFragment.newInstance(
                    code,
                    isSuccess,
                    apiAction,
                    this
                )
                    .show(parentFragmentManager, "Error_CustomDialog", true)
            }
        }
    }

    /**
     * Let collection to clear service task.
     */
    override fun cancelServices() {
        // Each task is cancelled before the list is emptied, so no task is dropped while still
        // running.
        getServiceCollection().forEach {
            it.cancelService()
        }
        // Clearing lets the same collection be reused after resume without cancelling stale tasks
        // twice.
        getServiceCollection().clear()
    }

    /**
     * Add Service Task to collection.
     */
    override fun addService(service: GetServiceContract<*, *>) {
        getServiceCollection().add(service)
    }

    /**
     * Dialog button(Confirm) implement mode.
     */
    override fun onConfirmClick(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        // show what you want to do page.
    }

    /**
     * Dialog button(Cancel) implement mode.
     */
    override fun onCancelClick(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        // show what you want to do page.
    }

    /**
     * Dialog dismiss implement mode.
     */
    override fun onDismiss(isSuccess: Boolean, errorCode: ErrorCode?, apiAction: ApiAction?) {
        // show what you want to do page.
    }

    /**
     * Override Loading panel to show loading acting.
     */
    override fun startLoading() {
        // show what you want to do page.
    }

    /**
     * override Hide Loading panel to close loading acting.
     */
    override fun closeLoading() {
        // show what you want to do page.
    }
}

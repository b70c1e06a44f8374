/*
 * Fills profile and account data for MemberProfileManager. The nickname and image come from
 * backend2's profile mutation, run on a main-thread coroutine, while the account comes straight
 * from the login preferences. Both report through callbacks; getMemberProfile answers
 * asynchronously, and getAccountInfo answers before it returns.
 */
package com.privovio.loginlibrary.module.provider.data

import android.content.Context
import com.privovio.backend2.profile.service.ProfileWeb
import com.privovio.backend2.profile.service.api.mutationmyusergraphqlinfo.MutationData
import com.privovio.loginlibrary.module.provider.rule.MemberProfileProvider
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.service.base.ServiceManager
import com.privovio.loginlibrary.module.variable.loginlibraryenum.ApiAction
import com.privovio.loginlibrary.module.variable.loginlibraryenum.EventCode
import com.privovio.loginlibrary.util.CellphoneString
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

class MemberProfileDataProvider : MemberProfileProvider, KoinComponent {

    /**
     * The profile mutation with nothing to change answers the member's current profile.
     */
    override fun getMemberProfile(context: Context, serviceManager: ServiceManager,
                                  success: (nickName: String?, headImagePath: String?) -> Unit, failure: OnFailure) {
        // Launched on GlobalScope, so the request is not cancelled along with the calling screen.
        GlobalScope.launch(Dispatchers.Main) {
            // Gson reads the answer as a map of strings, so any key missing from it yields null
            // below.
            get<ProfileWeb>().mutationMyUserGraphQlInfo<Map<String, String>>(
                MutationData.Builder().build(), object : TypeToken<Map<String, String>>() {}.type
            ).onSuccess {
                success(it["nickname"], it["image"])
            }.onFailure {
                // Every failure, whatever its cause, is reported the same way.
                failure(EventCode.DEFAULT_ERROR, ApiAction.MEMBER_PROFILE)
            }
        }
    }

    /**
     * The account is the cellphone the member logged in with.
     */
    override fun getAccountInfo(context: Context, serviceManager: ServiceManager,
                                success: (cellphone: String, fbEmail: String?) -> Unit, failure: OnFailure) {
        val account = get<LoginLibrarySharedPreferenceManager>().userAccount
        // An empty stored account gives an empty cellphone; fbEmail is always null.
        success(if (account.isEmpty()) "" else CellphoneString("+886", account).value(), null)
    }
}

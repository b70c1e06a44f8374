package com.privovio.loginlibrary.view.visitbind.registery

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.privovio.loginlibrary.view.base.BaseFragment

/**
 * The page where a guest who verified a cellphone sets the password of the new account; this app
 * has no guest accounts and opens none of its screens.
 */
class RegistryCellphonePasswordFragment : BaseFragment() {

    companion object {
        private const val COUNTRY_CODE_KEY = "country_code_key"
        private const val CELLPHONE_KEY = "cellphone_key"
        private const val VERIFY_CODE_KEY = "verify_code_key"

        /**
         * Kept in the arguments, so the country code, cellphone and verify code come back when the
         * system recreates the fragment.
         */
        fun newInstance(countryCode: String, cellphone: String, verifyCode: String): Fragment =
            RegistryCellphonePasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(COUNTRY_CODE_KEY, countryCode)
                    putString(CELLPHONE_KEY, cellphone)
                    putString(VERIFY_CODE_KEY, verifyCode)
                }
            }
    }
}

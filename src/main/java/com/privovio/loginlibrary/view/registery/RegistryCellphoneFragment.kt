package com.privovio.loginlibrary.view.registery

import com.privovio.loginlibrary.view.base.BaseFragment

/**
 * The cellphone registration page; this app opens none of its screens.
 */
class RegistryCellphoneFragment : BaseFragment()

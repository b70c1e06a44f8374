package com.privovio.loginlibrary.view.registery

import com.privovio.loginlibrary.view.base.BaseFragment

/**
 * The e-mail registration page; this app opens none of its screens.
 */
class RegistryEmailFragment : BaseFragment()

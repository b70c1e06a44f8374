/*
 * Delegates every MemberProfileProvider call to the provider given at construction.
 */
package com.privovio.loginlibrary.module.manager

import com.privovio.loginlibrary.module.provider.rule.MemberProfileProvider

class MemberProfileManager(provider: MemberProfileProvider) : MemberProfileProvider by provider

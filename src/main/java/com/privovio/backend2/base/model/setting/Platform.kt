/*
 * The platform a Setting reports; Android is the only value and the default.
 */
package com.privovio.backend2.base.model.setting

enum class Platform {
    Android
}

/*
 * Keeps the shared setting, Gson and virtual-assets service, and declares no calls yet.
 */
package com.privovio.backend2.virtualassets.service

import com.privovio.backend2.base.model.setting.Setting
import com.google.gson.Gson

class VirtualAssetsWebImpl(
    private val setting: Setting,
    private val gson: Gson,
    private val service: VirtualAssetsService
) : VirtualAssetsWeb

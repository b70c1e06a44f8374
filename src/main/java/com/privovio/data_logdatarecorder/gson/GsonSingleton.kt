/*
 * Holds one shared lenient Gson instance, created once with the companion object.
 */
package com.privovio.data_logdatarecorder.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson 單例物件
 */
class GsonSingleton {
    companion object {
        val INSTANCE: Gson = GsonBuilder().setLenient().create()
    }
}

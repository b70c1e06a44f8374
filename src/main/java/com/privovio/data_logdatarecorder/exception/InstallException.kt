package com.privovio.data_logdatarecorder.exception

/**
 * 沒有調用初始設定的錯誤
 */
class InstallException(
    override val message: String = "Please call LogDataRecorder.initialization() in Application.onCreate()"
) : Exception()

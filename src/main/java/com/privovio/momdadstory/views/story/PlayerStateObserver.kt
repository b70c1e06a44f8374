package com.privovio.momdadstory.views.story

import androidx.lifecycle.Observer

/**
 * 不處理狀態變化的 Observer
 */
val PlayerStateObserver = Observer<Boolean> {

}

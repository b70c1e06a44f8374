/*
 * Post-page tracking events: upload singletons carry only a name, while OnPostSuccess keeps one
 * name and records its source under post_success_from.
 */
package com.privovio.momdadstory.models.event.post

import com.privovio.momdadstory.models.event.Event

/**
 * 在貼文頁面
 */
open class MakePostEvent(
    override val name: String
): Event() {

    /**
     * 在貼文頁面 上傳照片成功的時候
     */
    object OnPhotoUploadedSuccess : MakePostEvent("post_photo")

    /**
     * 在貼文頁面 上傳聲音成功的時候
     */
    object OnRecordUploadedSuccess : MakePostEvent("post_vocal")

    /**
     * 在貼文頁面 貼文發佈成功的時候
     */
    open class OnPostSuccess(from: String) : MakePostEvent("post_success") {
        /**
         * This runs after the base constructor, so the parameter map already exists here.
         */
        init {
            setParameters("post_success_from" to from)
        }
    }
    object OnPostSuccessFromStory : OnPostSuccess("storypage")
    object OnPostSuccessFromForum : OnPostSuccess("discussion")
}

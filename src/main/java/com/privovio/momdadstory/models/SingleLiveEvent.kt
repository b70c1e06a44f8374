/*
 * Wraps MutableLiveData so each set value reaches observers at most once: setValue raises a
 * pending flag, and the wrapped observer clears it atomically before forwarding.
 */
package com.privovio.momdadstory.models

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 解決 LiveData 收事件的問題
 */
class SingleLiveEvent<T>: MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    public override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches synchronously, so observers see the flag.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Used for cases where t is nullable
     */
    fun call() {
        value = null
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // 解決 activity 轉向後，依舊會收到事件。而且也解決重複多次觸發同個 observer 的問題
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                // Only the observer that wins compareAndSet forwards the value; other observers,
                // and later lifecycle redeliveries, are skipped.
                observer.onChanged(t)
            }
        })
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}

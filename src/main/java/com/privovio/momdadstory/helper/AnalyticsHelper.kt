/*
 * Sends each Event to three analytics services in turn: Firebase gets the parameters as a Bundle,
 * Flurry gets them only when the map is non-empty, and Mixpanel gets them as a JSONObject built
 * from Gson's JSON text of the map. The Mixpanel client comes lazily from Koin, so Koin must be
 * started before the first log call.
 */
package com.privovio.momdadstory.helper

import android.os.Bundle
import com.privovio.momdadstory.models.event.Event
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

object AnalyticsHelper: KoinComponent {
    private val mixpanel by inject<MixpanelAPI>()

    fun log(event: Event) {
        //firebase
        Firebase.analytics.logEvent(event.name, event.parameters.toBundle())

        //flurry
        if (event.parameters.isNullOrEmpty()) {
            FlurryAgent.logEvent(event.name)
        } else {
            FlurryAgent.logEvent(event.name, event.parameters)
        }

        //mixpanel
        val gson = Gson()
        var json: JSONObject? = null
        // If the Gson output cannot be parsed, json stays null and Mixpanel records the event name
        // with no properties.
        try {
            json = JSONObject(gson.toJson(event.parameters))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (json == null) {
            mixpanel.track(event.name)
        } else {
            mixpanel.track(event.name, json)
        }
    }

    /**
     * Copies every entry as a string extra, so a map of two entries yields a Bundle of two string
     * keys.
     */
    private fun Map<String, String>.toBundle(): Bundle {
        val bundle = Bundle()
        for ((key, value) in this) {
            bundle.putString(key, value)
        }
        return bundle
    }
}

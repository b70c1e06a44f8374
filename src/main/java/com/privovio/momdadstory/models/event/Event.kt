/*
 * Base for tracked events: subclasses supply a name, and string parameters collect in a map kept
 * per instance.
 */
package com.privovio.momdadstory.models.event

abstract class Event {

    /**
     * event的名稱
     */
    abstract val name: String

    private val parameterMap = mutableMapOf<String,String>()

    fun setParameters(vararg parameters:Pair<String,String>){
        if(parameters.isEmpty()) return
        for ((key, value) in parameters) {
            // A repeated key keeps the last value.
            parameterMap[key] = value
        }
    }

    val parameters:Map<String,String>
        get() = parameterMap
}

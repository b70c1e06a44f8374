/*
 * Base for named analytics events carrying key/value parameters; each setParameters overload
 * converts its input and replaces the stored set outright, discarding earlier parameters.
 */
package com.privovio.analytics.user.model.event

abstract class UserEvent {
    interface Parameter{
        val key : String
        val value : String
    }

    private var parameters = setOf<UserEvent.Parameter>()

    abstract val name : String

    fun setParameters(parameters : Map<String, String>){
        setParameters(parameters.map { param -> DataParameter(key= param.key, value = param.value)}.toSet())
    }

    /**
     * Equal pairs collapse in the set, but one key with two values keeps both.
     */
    fun setParameters(vararg parameters: Pair<String, String>) {
        setParameters(parameters.map {ent-> DataParameter(key=ent.first, value = ent.second) }.toSet())
    }

    fun setParameters(vararg parameters: Parameter){
        this.parameters = parameters.toSet()
    }

    fun setParameters(parameters: Set<Parameter>){
        this.parameters = parameters
    }

    fun getParameters() : Set<Parameter>{
        return parameters
    }
}

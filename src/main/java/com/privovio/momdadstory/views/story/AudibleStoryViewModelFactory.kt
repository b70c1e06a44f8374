/*
 * Supplies an AudibleStoryViewModel on demand by asking Koin for the ViewModel scoped to the given
 * owner, with an optional qualifier and parameters.
 */
package com.privovio.momdadstory.views.story

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AudibleStoryViewModelFactory(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AudibleStoryViewModel {
    /**
     * Null qualifier or parameters pass straight through to Koin.
     */
    override fun invoke(): AudibleStoryViewModel =
        owner.getViewModel(AudibleStoryViewModel::class, qualifier, parameters)
}

/*
 * Coordinates an on-screen tutorial made of showcases, each with ordered steps, and tracks which
 * showcase and step is current. Screens register steps through addShowcaseStep. Each registration
 * becomes a lazy coroutine queued on a channel, and a consumer started in init runs them one at a
 * time, so the shared map and its database lookups are handled in arrival order. After each new
 * step, the showable count and starting indices are recomputed. onShowNextStep then walks through
 * steps and showcases, saving a showcase as no longer showable once its last step is passed.
 */
package com.syvoto.mobile.igsmart.viewModel.showcase

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.syvoto.mobile.igsmart.db.repo.ShowcaseRepo
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseModel
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseStepData
import com.syvoto.mobile.igsmart.model.showcase.ShowcaseType
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap

class ShowcaseViewModel(
    application: Application,
    private val userRepository: UserRepository,
    private val showcaseRepo: ShowcaseRepo,
) : IgSmartBaseViewModel(application) {

    /**
     * Keyed by each type's orderToBeShown; insertion order matters because setupIndexVars starts
     * at the first showable key in that order.
     */
    val showcasesByIndex: MutableStateFlow<LinkedHashMap<Int, ShowcaseModel>> =
        MutableStateFlow(LinkedHashMap())

    private val showcaseCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val showcaseCountFlow = showcaseCount.asStateFlow()

    private val showcaseIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    val showcaseIndexFlow = showcaseIndex.asStateFlow()

    private val stepIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    val stepIndexFlow = stepIndex.asStateFlow()

    /**
     * Holds jobs that have not started yet; joining a lazy job starts it, so the consumer below
     * runs each one to completion before the next.
     */
    private val stepChannel: Channel<Job> = Channel(Channel.UNLIMITED)

    init {
        // Consuming jobs from 'stepChannel' and execute them.
        viewModelScope.launch {
            stepChannel.consumeEach {
                it.join()
            }
        }
    }

    /**
     * With no logged user, the user id falls back to an empty string; a null result from the repo
     * ends in a thrown Error.
     */
    private suspend fun getOrAddShowcaseInDB(context: Context, showcaseType: ShowcaseType): ShowcaseModel =
        showcaseRepo.getOrAddNewShowcase(
            context = context,
            userId = userRepository.getLoggedUserSync(context)?.userId ?: "",
            showcaseKey = showcaseType.tagName,
            newCanBeShownValue = true
        ) ?: throw Error("Couldn't add new showcase in DB.")

    fun addShowcaseStep(context: Context, showcaseType: ShowcaseType, stepData: ShowcaseStepData) {
        if (!userRepository.isLogged(context)) {
            Log.e("ShowcaseViewModel", "addShowcaseStep: STILL NO LOGGED USER!")
            return
        }
        // Queued lazily instead of launched directly, so two steps of the same new showcase cannot
        // both miss the map and add the showcase twice.
        stepChannel.trySend(viewModelScope.launch(start = CoroutineStart.LAZY) {
            val showcasesMap = showcasesByIndex.value
            val steps = showcasesMap.getOrPut(showcaseType.orderToBeShown) {
                getOrAddShowcaseInDB(context, showcaseType)
            }.steps
            // A step already recorded (a later layout pass repeats it) leaves the tutorial where it is
            if (steps[stepData.stepTagName.index] != null) return@launch
            steps[stepData.stepTagName.index] = stepData
            withContext(coroutineContext) {
                setupIndexVars()
            }
        })
    }

    // Counts the showcases that can still be shown and have a first step, and resets the step index.
    private fun setupIndexVars() {
        // Example: with keys inserted as 2 then 0, both showable and both with a step 0,
        // showcaseIndex becomes 2 and the count becomes 2. With none showable, showcaseIndex keeps
        // its old value and the count becomes 0.
        val showableShowcases = showcasesByIndex.value.filter { (_, showcase) ->
            showcase.canBeShown && showcase.steps[0] != null
        }
        if (showableShowcases.keys.firstOrNull() != null) {
            showcaseIndex.update { showableShowcases.keys.first() }
        }
        stepIndex.value = 0
        showcaseCount.value = showableShowcases.size
    }

    fun onShowNextStep(context: Context) {
        viewModelScope.launch {
            // No showcase at the current index means there is nothing to show, so both indices and
            // the count are zeroed.
            val showcase = showcasesByIndex.value[showcaseIndex.value] ?: run {
                resetIndexVars()
                return@launch
            }
            // Example: on step 1 of a showcase whose steps end at 1, steps[2] is null, so the
            // showcase is hidden and saved, and the index moves on only if key showcaseIndex + 1
            // exists.
            if (showcase.steps[stepIndex.value + 1] != null) {
                stepIndex.value++
            } else {
                showcase.canBeShown = false
                showcaseRepo.updateShowcase(
                    context,
                    userRepository.getLoggedUserSync(context)?.userId ?: "",
                    showcase.type.tagName,
                    showcase.canBeShown
                )
                // Only the next consecutive key is checked here, and its canBeShown flag is not
                // read.
                if (showcasesByIndex.value[showcaseIndex.value + 1] != null) {
                    showcaseIndex.value++
                    stepIndex.value = 0
                } else resetIndexVars()
            }
        }
    }

    /**
     * Public, so callers can clear the tutorial position; the count drops to zero along with both
     * indices.
     */
    fun resetIndexVars() {
        showcaseIndex.value = 0
        stepIndex.value = 0
        showcaseCount.value = 0
    }
}

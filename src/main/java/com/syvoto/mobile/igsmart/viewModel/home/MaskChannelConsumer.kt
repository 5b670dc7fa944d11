package com.syvoto.mobile.igsmart.viewModel.home

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach

/**
 * Waits for each queued job in turn, so that they run one after another.
 */
internal suspend fun ReceiveChannel<Job>.joinQueuedJobs() {
    // Each job is joined before the next one is received. Returns once the channel is closed and
    // drained.
    consumeEach { it.join() }
}

/*
 * As a task listener, it finds the connection for its key and decides from the root and
 * per-connection telemetry settings whether to report. When it does, it posts a MethodInvocation
 * wrapped in a TelemetryMessage to the manager's handler as message 18. As an animation spec,
 * period is one iteration including the start delay, methodId the iteration count, key the repeat
 * mode and offset a start offset. getAdjustedTime folds play time into one iteration, and l and m
 * forward that time to the wrapped animation with a start velocity chosen by pickStartValue.
 */
package app.gms.client;

import android.os.Handler;
import android.os.SystemClock;

import androidx.compose.animation.core.RepeatMode;
import androidx.compose.animation.core.d0_2;
import androidx.compose.animation.core.f0_2;
import androidx.compose.animation.core.m_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.zzk;

/**
 * Serves two roles: a task completion listener that reports method invocation telemetry, and a
 * repeating wrapper around a duration-based animation spec. The fields hold the values of
 * whichever constructor was used.
 */
public final class RepeatSpecTelemetry implements r2.c_2, d0_2 {
    public final Object client;
    public final Object key;
    public final int methodId;
    /**
     * With the telemetry constructor, period holds the call's start wall-clock time and offset its
     * start elapsed-realtime value; a period of zero or less turns timing off.
     */
    public final long offset;
    public final long period;

    public RepeatSpecTelemetry(ClientManager clientManager, int methodId, ClientKey clientKey, long period, long offset) {
        this.client = clientManager;
        this.methodId = methodId;
        this.key = clientKey;
        this.period = period;
        this.offset = offset;
    }

    /** Maps a play time onto the current iteration, mirrored on odd iterations unless restarting. */
    public final long getAdjustedTime(long playTime) {
        long startOffset = this.offset;
        // Play times that are zero or negative once the offset is added map to time 0.
        if (playTime + startOffset <= 0) {
            return 0L;
        }
        long shiftedTime = playTime + startOffset;
        long iterationLength = this.period;
        // Example with period 300, methodId 3 and offset 0: play time 400 gives iteration min(1,
        // 2) = 1, so Reverse returns 600 - 400 = 200 and Restart returns 400 - 300 = 100. The
        // clamp stops the index from passing the last iteration.
        long iteration = Math.min(shiftedTime / iterationLength, this.methodId - 1L);
        return ((RepeatMode) this.key != RepeatMode.Restart && iteration % 2 != 0) ? ((iteration + 1) * iterationLength) - shiftedTime : shiftedTime - (iteration * iterationLength);
    }

    public static ConnectionTelemetryConfiguration getTelemetryConfiguration(ClientConnection clientConnection, Q1.e_2 gmsClient, int methodId) {
        zzk connectionInfo = gmsClient.v;
        ConnectionTelemetryConfiguration connectionTelemetryConfiguration = connectionInfo == null ? null : connectionInfo.d;
        // Returns null when there is no connection info, no telemetry configuration, or the
        // configuration's b flag is false.
        if (connectionTelemetryConfiguration == null || !connectionTelemetryConfiguration.b) {
            return null;
        }
        int[] includedMethods = connectionTelemetryConfiguration.d;
        // When an inclusion list is present it decides alone: the method must appear in it, and
        // the exclusion list is not consulted.
        if (includedMethods != null) {
            int index = 0;
            while (true) {
                if (index >= includedMethods.length) {
                    return null;
                }
                if (includedMethods[index] == methodId) {
                    break;
                }
                index++;
            }
        } else {
            int[] excludedMethods = connectionTelemetryConfiguration.f;
            if (excludedMethods != null) {
                for (int index = 0; index < excludedMethods.length; index++) {
                    if (excludedMethods[index] == methodId) {
                        return null;
                    }
                }
            }
        }
        // Even for an allowed method, null is returned once the connection's n reaches the
        // configuration's e, which a later uses as the batch-size limit.
        if (clientConnection.n >= connectionTelemetryConfiguration.e) {
            return null;
        }
        return connectionTelemetryConfiguration;
    }

    @Override // r2.c_2
    public final void a(r2.g_2 task) {
        ClientManager clientManager = (ClientManager) this.client;
        // Nothing is reported unless the manager's c check passes and the root configuration is
        // either absent or has its b flag set.
        if (clientManager.c()) {
            RootTelemetryConfiguration rootTelemetryConfiguration = (RootTelemetryConfiguration) Q1.h_2.d().a;
            if (rootTelemetryConfiguration == null || rootTelemetryConfiguration.b) {
                ClientKey clientKey = (ClientKey) this.key;
                ClientConnection clientConnection = (ClientConnection) clientManager.j.get(clientKey);
                if (clientConnection != null) {
                    com.google.android.gms.common.api.c_2 apiClient = clientConnection.d;
                    // Only clients of type Q1.e_2 are reported, because the service id and
                    // connection info are read from them.
                    if (apiClient instanceof Q1.e_2) {
                        Q1.e_2 gmsClient = (Q1.e_2) apiClient;
                        boolean recordTiming = this.period > 0;
                        int serviceId = gmsClient.q;
                        int version;
                        int batchPeriod;
                        int maxBatchSize;
                        if (rootTelemetryConfiguration != null) {
                            recordTiming &= rootTelemetryConfiguration.c;
                            batchPeriod = rootTelemetryConfiguration.d;
                            maxBatchSize = rootTelemetryConfiguration.e;
                            version = rootTelemetryConfiguration.a;
                            // A per-method configuration applies only when the client has
                            // connection info and g is false. A null result skips the report
                            // entirely; otherwise it replaces the timing flag and the batch size.
                            if (gmsClient.v != null && !gmsClient.g()) {
                                ConnectionTelemetryConfiguration telemetryConfiguration = getTelemetryConfiguration(clientConnection, gmsClient, this.methodId);
                                if (telemetryConfiguration == null) {
                                    return;
                                }
                                recordTiming = telemetryConfiguration.c && this.period > 0;
                                maxBatchSize = telemetryConfiguration.e;
                            }
                        } else {
                            // Without a root configuration, fixed defaults apply: version 0, batch
                            // period 5000 and batch size 100.
                            version = 0;
                            batchPeriod = 5000;
                            maxBatchSize = 100;
                        }
                        int statusCode = 0;
                        int connectionResultCode;
                        // Success gives codes 0 and 0, and the task's d flag gives 100 and -1. An
                        // ApiException gives its status code and its connection result's code, or
                        // -1 when there is none. Any other failure gives 101 and -1.
                        if (task.i()) {
                            connectionResultCode = 0;
                        } else if (((r2.n_2) task).d) {
                            statusCode = 100;
                            connectionResultCode = -1;
                        } else {
                            Exception exception = task.f();
                            if (exception instanceof ApiException) {
                                Status status = ((ApiException) exception).getStatus();
                                statusCode = status.a;
                                ConnectionResult connectionResult = status.d;
                                connectionResultCode = (connectionResult != null) ? connectionResult.b_2 : -1;
                            } else {
                                statusCode = 101;
                                connectionResultCode = -1;
                            }
                        }
                        long startTime;
                        long endTime;
                        int latency;
                        if (recordTiming) {
                            startTime = this.period;
                            long startElapsed = this.offset;
                            endTime = System.currentTimeMillis();
                            // Latency is the elapsed realtime since offset, so an offset of 10000
                            // with a current value of 10250 gives 250. Without timing, both times
                            // are 0 and latency is -1.
                            latency = (int) (SystemClock.elapsedRealtime() - startElapsed);
                        } else {
                            startTime = 0L;
                            endTime = 0L;
                            latency = -1;
                        }
                        MethodInvocation methodInvocation = new MethodInvocation(this.methodId, statusCode, connectionResultCode, startTime, endTime, null, null, serviceId, latency);
                        TelemetryMessage telemetryMessage = new TelemetryMessage(methodInvocation, version, batchPeriod, maxBatchSize);
                        Handler handler = clientManager.n;
                        // The invocation is passed to the manager's handler instead of being
                        // processed here, so it runs on that handler's thread.
                        handler.sendMessage(handler.obtainMessage(18, telemetryMessage));
                    }
                }
            }
        }
    }

    @Override // androidx.compose.animation.core.d0_2
    public final boolean b() {
        return false;
    }

    @Override // androidx.compose.animation.core.d0_2
    public final m_2 k(m_2 initialValue, m_2 targetValue, m_2 initialVelocity) {
        return l(j(initialValue, targetValue, initialVelocity), initialValue, targetValue, initialVelocity);
    }

    @Override // androidx.compose.animation.core.d0_2
    public final long j(m_2 initialValue, m_2 targetValue, m_2 initialVelocity) {
        // Total duration is iterations times period minus the start offset, for example 3 × 300 -
        // 100 = 800.
        return (this.methodId * this.period) - this.offset;
    }

    public final m_2 pickStartValue(long playTime, m_2 initialValue, m_2 initialVelocity, m_2 targetValue) {
        long startOffset = this.offset;
        long iterationLength = this.period;
        // Until the first iteration has ended, the caller's initial velocity is kept; after that,
        // the start velocity comes from this spec's l evaluated at the end of the first iteration.
        return playTime + startOffset > iterationLength ? l(iterationLength - startOffset, initialValue, initialVelocity, targetValue) : initialVelocity;
    }

    @Override // androidx.compose.animation.core.d0_2
    public final m_2 l(long playTime, m_2 initialValue, m_2 targetValue, m_2 initialVelocity) {
        long adjustedTime = getAdjustedTime(playTime);
        // The wrapped animation sees only the folded time, so each iteration replays it from its
        // own start, or from its end when mirrored.
        return ((f0_2) this.client).l(adjustedTime, initialValue, targetValue, pickStartValue(playTime, initialValue, initialVelocity, targetValue));
    }

    @Override // androidx.compose.animation.core.d0_2
    public final m_2 m(long playTime, m_2 initialValue, m_2 targetValue, m_2 initialVelocity) {
        long adjustedTime = getAdjustedTime(playTime);
        return ((f0_2) this.client).m(adjustedTime, initialValue, targetValue, pickStartValue(playTime, initialValue, initialVelocity, targetValue));
    }

    public RepeatSpecTelemetry(f0_2 animation, RepeatMode repeatMode, long startOffsetMillis) {
        // This constructor uses a single iteration, so the clamp in getAdjustedTime keeps the
        // iteration at 0 and nothing is mirrored.
        this.methodId = 1;
        this.client = animation;
        this.key = repeatMode;
        int startDelay = animation.f();
        // The sum of animation.n() and animation.f(), and the start offset, are both scaled by
        // 1,000,000, so period and offset share one unit.
        this.period = (animation.n() + startDelay) * 1000000L;
        this.offset = startOffsetMillis * 1000000L;
    }
}

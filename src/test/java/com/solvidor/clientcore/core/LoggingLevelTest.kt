/*
 * Checks that setDefaultLoggingLevel decides which severities a core writes. Each run swaps in a
 * writer that records the severity of every log with a solvidor.core tag, sets the level, then
 * builds a core and dispatches a SetConfig to it. After each test the level is set back to Error
 * and the earlier writers are restored.
 */
package com.solvidor.clientcore.core

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.solvidor.android_core.initialiseCore
import com.solvidor.clientcore.core.api.LoggingLevel
import com.solvidor.clientcore.core.api.setDefaultLoggingLevel
import com.solvidor.clientcore.core.reducers.SetConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LoggingLevelTest {
    /**
     * Synchronized because the core runs on its own executor thread and may log from there.
     */
    private val written: MutableList<Severity> = Collections.synchronizedList(mutableListOf())
    /**
     * Captured at construction so reset can put these writers back.
     */
    private val writers = Logger.config.logWriterList

    @After
    fun reset() {
        setDefaultLoggingLevel(LoggingLevel.Error)
        Logger.setLogWriters(writers)
    }

    private fun severitiesLoggedAt(level: LoggingLevel): Set<Severity> {
        written.clear()
        Logger.setLogWriters(object : LogWriter() {
            override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
                if (tag.startsWith("solvidor.core")) written += severity
            }
        })
        setDefaultLoggingLevel(level)
        initialiseCore(Executors.newSingleThreadExecutor())
            .dispatch(SetConfig("http://127.0.0.1:1", "/rtc", "http://127.0.0.1:1", true))
        return written.toSet()
    }

    @Test
    fun theDefaultLevelGovernsWhatTheClientLogs() {
        // At Debug, at least Debug and Info records appear.
        assertTrue(severitiesLoggedAt(LoggingLevel.Debug).containsAll(listOf(Severity.Debug, Severity.Info)))
        // At Warn, handling a SetConfig writes nothing at all.
        assertEquals(emptySet<Severity>(), severitiesLoggedAt(LoggingLevel.Warn))
    }
}

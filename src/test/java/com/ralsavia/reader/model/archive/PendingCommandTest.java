/*
 * Builds a put command, stores its JSON in a string-set preference and reads it back, checking
 * that the command, issue id and size survive. It then removes the entry: the first remove reports
 * true, a second one false, and the set ends empty.
 */
package com.ralsavia.reader.model.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsavia.reader.util.StringSetPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote archive queues unsent commands as JSON strings in a preference set. */
@RunWith(RobolectricTestRunner.class)
public class PendingCommandTest {

    @Test
    public void queuedCommandSurvivesThePreferenceRoundTrip() {
        StringSetPreference queue = new StringSetPreference("pending", RuntimeEnvironment.getApplication());
        String json = new PendingCommand("put", "42", "ed", "it", "Title", 1.5f).toJson();
        queue.addString(json);

        PendingCommand read = PendingCommand.fromJson(queue.getStringSet().iterator().next());
        assertEquals("put", read.command);
        assertEquals("42", read.issueId);
        // The comparison uses a delta of 0 because 1.5 is exactly representable as a float, so it
        // has to come back unchanged.
        assertEquals(1.5f, read.issueSize, 0f);

        assertTrue(queue.removeString(json));
        assertFalse(queue.removeString(json));
        assertTrue(queue.getStringSet().isEmpty());
    }
}

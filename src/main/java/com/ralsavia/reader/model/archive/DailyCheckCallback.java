/*
 * Wraps the callback given to cleanupIssues: when the daily check finishes it records the current
 * day's time in the app's shared preferences, then forwards the result unchanged.
 */
package com.ralsavia.reader.model.archive;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralsavia.reader.model.Callback;

import java.util.Calendar;
import java.util.GregorianCalendar;

class DailyCheckCallback implements Callback {
    final RemoteIssuesArchive owner;
    final Callback callback;

    DailyCheckCallback(RemoteIssuesArchive owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void accept(Object o) {
        // remember when the daily check ran
        Calendar date = new GregorianCalendar();
        // reset hour, seconds and milliseconds
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.HOUR_OF_DAY, 0);
        long now = date.getTimeInMillis();

        // isFirstStartToday reads this same key in the same preferences file to skip further
        // checks until a day has passed; commit writes synchronously, so the value is stored
        // before the wrapped callback runs.
        SharedPreferences generalPrefs = owner.context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = generalPrefs.edit();
        editor.putLong("remote_archive_last_onstart_ms", now);
        editor.commit();

        callback.accept(o);
    }
}

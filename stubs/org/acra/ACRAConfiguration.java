/* Stand-in for ACRA's configuration: the report type from the application's @ReportsCrashes and
   the form URL, set as a(url). */
package org.acra;

import org.acra.sender.HttpSender;

public class ACRAConfiguration {
    HttpSender.Type reportType = HttpSender.Type.FORM;
    String formUri = "";

    /** Sets the URL reports are posted to. */
    public void a(String uri) {
        formUri = uri;
    }
}

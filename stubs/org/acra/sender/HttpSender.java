/* Stand-in for ACRA's HTTP report sender: posts a crash report to the form URL, as JSON or as a
   form, with the JDK's HTTP client. */
package org.acra.sender;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSender {
    public enum Type {
        FORM("application/x-www-form-urlencoded"),
        JSON("application/json");

        final String contentType;

        Type(String contentType) {
            this.contentType = contentType;
        }
    }

    private final Type type;
    private final String formUri;

    public HttpSender(Type type, String formUri) {
        this.type = type;
        this.formUri = formUri;
    }

    public int send(String report) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(formUri).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The report is written as given for either type, whereas ACRA's real FORM sender
        // url-encodes the report's fields.
        connection.setRequestProperty("Content-Type", type.contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(report.getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }
}

/*
 * Extends IOException, so code that handles I/O failures also catches a rejected request.
 */
package com.ralsavia.reader.exception;

import java.io.IOException;

/**
 * The server answered a request with HTTP 400; the message is the body it sent.
 */
public class BadRequestException extends IOException {

    public BadRequestException(String message) {
        super(message);
    }
}

// Stand-in for the LINE SDK (com.linecorp.linesdk; it needs the LINE app or server, not here): LineApiError.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}

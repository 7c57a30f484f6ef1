// Stand-in for the LINE SDK (com.linecorp.linesdk; it needs the LINE app or server, not here): LineApiResponseCode.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR
}

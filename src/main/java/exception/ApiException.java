/*
 * Builds its message from the code, the message and the URL; 404 with "Not Found" gives "404 Not
 * Found : " followed by the URL.
 */
package exception;

/**
 * An answer that came back but did not succeed: its HTTP code and message, and the URL asked.
 */
public class ApiException extends Exception {

    public ApiException(int code, String message, String url) {
        super(code + " " + message + " : " + url);
    }
}

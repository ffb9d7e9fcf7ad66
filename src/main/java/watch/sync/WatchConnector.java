package watch.sync;

import com.github.scribejava.core.model.Token;

/**
 * 워치를 연결하는 인터페이스
 *
 **/

public interface WatchConnector {
    String getDeviceId();

    /**
     * Opens a session for the given access token and returns its Token.
     */
    Token openSession(String accessToken);
}

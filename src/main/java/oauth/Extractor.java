package oauth;

import model.Response;
import model.SyncConfig;
import exceptions.OAuthException;

import java.io.IOException;

/**
 * Turns a Response into a T. I/O and OAuth failures propagate as checked exceptions.
 */
public interface Extractor<T extends SyncConfig> {
    T extract(Response response) throws IOException, OAuthException;
}

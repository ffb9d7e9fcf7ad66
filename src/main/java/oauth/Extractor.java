/*
 * Converts an HTTP Response into a Token subtype, throwing IOException or OAuthException when it
 * cannot.
 */
package oauth;

import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.exceptions.OAuthException;

import java.io.IOException;

public interface Extractor<T extends Token> {
    T extract(Response response) throws IOException, OAuthException;
}

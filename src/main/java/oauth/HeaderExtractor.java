package oauth;

import com.github.scribejava.core.model.OAuthRequest;

/**
 * Strategy interface for the header extraction.
 */
public interface HeaderExtractor {
    /**
     * Creates an OAuth header for the given {@link OAuthRequest}
     * @param request OAuth request
     * @return valid OAuth header
     */
    String getHeader(OAuthRequest request);
}

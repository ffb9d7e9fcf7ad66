package oauth;

import com.github.scribejava.core.model.OAuthRequest;

/**
 * Strategy interface for base-string extraction.
 */
public interface BaseStringExtractor {
    /**
     * Extracts an OAuth string from the given {@link OAuthRequest}
     * @param request OAuth request
     * @return concatenated base string
     */
    String getBaseString(OAuthRequest request);
}

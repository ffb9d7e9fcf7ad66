/*
 * Supplies one shared OAuth 1 request-token extractor. The base class reads the token and secret
 * from the response and hands them, with the raw body, to createToken.
 */
package oauth;

import com.github.scribejava.core.extractors.AbstractOAuth1TokenExtractor;
import com.github.scribejava.core.model.OAuth1RequestToken;

/**
 * Creates {@link OAuth1RequestToken}s.
 */
public class RequestTokenFactory extends AbstractOAuth1TokenExtractor<OAuth1RequestToken> {
    /**
     * INSTANCE is built lazily when getInstance first touches this holder class. Class
     * initialization runs once, so concurrent first calls still share one instance.
     */
    private static class InstanceHolder {
        private static final RequestTokenFactory INSTANCE = new RequestTokenFactory();
    }

    protected RequestTokenFactory() {
    }

    /**
     * Returns the singleton instance
     * @return singleton instance
     */
    public static RequestTokenFactory getInstance() {
        return RequestTokenFactory.InstanceHolder.INSTANCE;
    }

    @Override
    protected OAuth1RequestToken createToken(final String token, final String secret, final String rawResponse) {
        return new OAuth1RequestToken(token, secret, rawResponse);
    }
}

/*
 * Supplies one shared OAuth 1 access-token extractor. The base class parses the token response and
 * calls createToken with the token, secret and raw body.
 */
package oauth;

import com.github.scribejava.core.extractors.AbstractOAuth1TokenExtractor;
import com.github.scribejava.core.model.OAuth1AccessToken;

/**
 * Creates {@link OAuth1AccessToken}s.
 */
public class AccessTokenFactory extends AbstractOAuth1TokenExtractor<OAuth1AccessToken> {
    /**
     * The holder class is initialized, and INSTANCE built, only on the first getInstance call.
     * Class initialization runs only once, even when calls happen at the same time.
     */
    private static class InstanceHolder {
        private static final AccessTokenFactory INSTANCE = new AccessTokenFactory();
    }

    protected AccessTokenFactory() {
    }

    /**
     * Returns the singleton instance
     * @return singleton instance
     */
    public static AccessTokenFactory getInstance() {
        return AccessTokenFactory.InstanceHolder.INSTANCE;
    }

    @Override
    protected OAuth1AccessToken createToken(final String token, final String secret, final String rawResponse) {
        return new OAuth1AccessToken(token, secret, rawResponse);
    }
}

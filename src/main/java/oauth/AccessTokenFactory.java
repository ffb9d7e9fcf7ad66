package oauth;

import model.AuthToken;

/**
 * Creates {@link AuthToken}s.
 */
public class AccessTokenFactory extends AbstractTokenFactory<AuthToken> {
    /**
     * INSTANCE is built when the holder is first touched in getInstance. Class initialisation
     * ensures it is created once.
     */
    private static class InstanceHolder {
        private static final AccessTokenFactory INSTANCE = new AccessTokenFactory();
    }

    /**
     * Protected rather than private, leaving subclassing open.
     */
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
    protected AuthToken createToken(final String token, final String secret, final String rawResponse) {
        return new AuthToken(token, secret, rawResponse);
    }
}

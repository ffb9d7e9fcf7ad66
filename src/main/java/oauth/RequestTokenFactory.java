package oauth;

import model.RequestToken;

/**
 * Creates {@link RequestToken}s.
 */
public class RequestTokenFactory extends AbstractTokenFactory<RequestToken> {
    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and class initialisation makes this thread-safe.
     */
    private static class InstanceHolder {
        private static final RequestTokenFactory INSTANCE = new RequestTokenFactory();
    }

    /**
     * Protected, so subclasses can still be created.
     */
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
    protected RequestToken createToken(final String token, final String secret, final String rawResponse) {
        return new RequestToken(token, secret, rawResponse);
    }
}

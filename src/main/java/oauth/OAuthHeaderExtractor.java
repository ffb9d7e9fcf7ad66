/*
 * Builds an OAuth Authorization header value from a request's OAuth parameters. getHeader first
 * calls validateRequest, which rejects a null request and one with no OAuth parameters. It then
 * writes each parameter as key="encoded value" after the OAuth prefix, in the map's iteration
 * order, joined by commas.
 */
package oauth;

import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.utils.Preconditions;
import com.github.scribejava.core.utils.OAuthEncoder;
import com.github.scribejava.core.exceptions.OAuthParametersMissingException;

import java.util.Map;

/**
 * Implementation of {@link HeaderExtractor}. It pretty much writes the parameter map into a single
 * String
 */
public class OAuthHeaderExtractor implements HeaderExtractor {
    private void validateRequest(final OAuthRequest request) {
        Preconditions.checkNotNull(request, "Cannot extract a header from a null object");

        if (request.getOauthParameters() == null || request.getOauthParameters().size() <= 0) {
            throw new OAuthParametersMissingException(request);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getHeader(final OAuthRequest request) {
        validateRequest(request);
        final Map<String, String> parameters = request.getOauthParameters();

        final StringBuilder header = new StringBuilder("OAuth ");

        for (final Map.Entry<String, String> entry : parameters.entrySet()) {
            // more than just the "OAuth " prefix means a parameter was already written
            if (header.length() > 6) {
                header.append(", ");
            }

            header.append(entry.getKey());
            header.append("=\"");
            // Only values are percent-encoded, and keys go in as given. Example: oauth_nonce with
            // value a b becomes oauth_nonce="a%20b".
            header.append(OAuthEncoder.encode(entry.getValue()));
            header.append('\"');
        }

        // validateRequest guarantees at least one parameter was written, so the realm's leading
        // comma never follows the bare prefix.
        if (request.getRealm() != null && !request.getRealm().isEmpty()) {
            header.append(", ");
            header.append("realm");
            header.append("=\"");
            // The realm is written as it is, without encoding.
            header.append(request.getRealm());
            header.append('\"');
        }

        return header.toString();
    }
}

package oauth;

import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.ParameterList;
import com.github.scribejava.core.utils.Preconditions;
import com.github.scribejava.core.utils.OAuthEncoder;
import com.github.scribejava.core.exceptions.OAuthParametersMissingException;

/**
 * Default implementation of {@link BaseStringExtractor}.
 */
public class DefaultBaseStringExtractor implements BaseStringExtractor {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getBaseString(final OAuthRequest request) {
        // Validates first, so a null request or one without OAuth parameters fails before any part
        // is read.
        validateRequest(request);

        // Method and URL are encoded here. The parameter part is used as returned, so
        // getNormalizedParams must produce its final form. Shape: "POST&<encoded url>&<params>".
        return String.format("%s&%s&%s",
                OAuthEncoder.encode(getMethodName(request)),
                OAuthEncoder.encode(getUrl(request)),
                getNormalizedParams(request));
    }

    /**
     * Verify that the request is not null and that it contains OAuth parameters
     * @param request request
     */
    protected void validateRequest(final OAuthRequest request) {
        Preconditions.checkNotNull(request, "Cannot extract base string from a null object");
        // An empty parameter map is rejected just like a null one.
        if (request.getOauthParameters() == null || request.getOauthParameters().size() <= 0) {
            throw new OAuthParametersMissingException(request);
        }
    }

    /**
     * Extract the body parameters, QueryStrings and OAuth parameters and sort them accordingly for the signature.
     * @param request OAuth request
     * @return Normalized and sorted parameters
     */
    protected String getNormalizedParams(final OAuthRequest request) {
        // All three sources go into one builder before sorting, so the order covers the whole set
        // rather than each source separately.
        final ParameterList parameters = new ParameterList();
        parameters.addAll(request.getQueryStringParams());
        parameters.addAll(request.getBodyParams());
        parameters.addAll(new ParameterList(request.getOauthParameters()));
        return parameters.sort().asOauthBaseString();
    }

    /**
     * Extract the URL to be used in the OAuth signature.
     * @param request OAuth request
     * @return unsigned request URL
     */
    protected String getUrl(final OAuthRequest request) {
        // Uses the sanitized URL, not the raw one.
        return request.getSanitizedUrl();
    }

    /**
     * Extract the HTTP Method name to be used in the OAuth signature
     * @param request OAuth request
     * @return HTTP verb to be used
     */
    protected String getMethodName(final OAuthRequest request) {
        return request.getVerb().name();
    }
}

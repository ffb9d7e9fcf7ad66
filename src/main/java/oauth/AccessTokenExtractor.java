package oauth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.k_2;

import model.AccessToken;
import model.Response;
import utils.Preconditions;
import exceptions.OAuthException;

import java.io.IOException;

public class AccessTokenExtractor implements Extractor<AccessToken> {
    /**
     * One mapper shared by every instance and subclass.
     */
    protected static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Default constructor
     */
    protected AccessTokenExtractor() {
    }

    /**
     * Only access_token is required. tokenType, expiresIn, refreshToken and scope pass as null
     * when their fields are absent.
     */
    private AccessToken parseAccessToken(String body) throws IOException {
        k_2 response = objectMapper.t(body);
        k_2 expiresIn = response.j("expires_in");
        k_2 refreshToken = response.j("refresh_token");
        k_2 scope = response.j("scope");
        k_2 tokenType = response.j("token_type");

        var at = createToken(requireField(response, "access_token", body).g(),
                (tokenType == null) ? null : tokenType.g(),
                (expiresIn == null) ? null : Integer.valueOf(expiresIn.e()),
                (refreshToken == null) ? null : refreshToken.g(),
                (scope == null) ? null : scope.g(),
                response,
                body);
        return at;
    }

    /**
     * A missing field raises OAuthException, and the message includes the whole body.
     */
    protected static k_2 requireField(k_2 json, String param,
                                                                String body) throws OAuthException {
        final k_2 value = json.j(param);

        if (value == null) {
            throw new OAuthException("Response body is incorrect. Can't extract a '" + param + "' from this: '" + body + "'", null);
        } else {
            return value;
        }
    }

    @Override
    public AccessToken extract(Response response) throws IOException {
        final String body = response.getBody();
        // An empty body is rejected before the status code is looked at.
        Preconditions.checkEmptyString(body, "Response body is incorrect. Can't extract a token from an empty string");

        // For non-200 responses, checkErrorResponse runs first, and parsing continues only if it
        // returns normally.
        if (response.getCode() != 200) {
            checkErrorResponse(body);
        }

        return parseAccessToken(body);
    }

    protected AccessToken createToken(final String token, final String tokenType, final Integer expiresIn,
                                   final String refreshToken, final String scope, final k_2 response,
                                   String body) {
        throw null;
    }

    /**
     * Handles a response whose status code is not 200.
     */
    public void checkErrorResponse(String body) throws IOException {
        throw null;
    }
}

/*
 * Turns an OAuth 2 token endpoint response into an OAuth2AccessToken. extract rejects an empty
 * body, sends any non-200 response to checkErrorResponse, and then parses the body as JSON.
 * access_token is required through requireField, while token_type, expires_in, refresh_token and
 * scope become null when absent. The parsed values, the JSON tree and the raw body all go to
 * createToken, which builds the result.
 */
package oauth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.JsonNode;

import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.utils.Preconditions;
import com.github.scribejava.core.exceptions.OAuthException;

import java.io.IOException;

public class AccessTokenExtractor implements Extractor<OAuth2AccessToken> {
    /**
     * A single static mapper is shared by every instance and subclass; here it is only used to
     * read trees.
     */
    protected static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Default constructor
     */
    protected AccessTokenExtractor() {
    }

    private OAuth2AccessToken parseAccessToken(String body) throws IOException {
        JsonNode response = objectMapper.readTree(body);
        JsonNode expiresIn = response.get("expires_in");
        JsonNode refreshToken = response.get("refresh_token");
        JsonNode scope = response.get("scope");
        JsonNode tokenType = response.get("token_type");

        // expires_in is read with asInt, so a text value such as "3600" gives 3600 and non-numeric
        // text gives 0.
        return createToken(requireField(response, "access_token", body).asText(),
                (tokenType == null) ? null : tokenType.asText(),
                (expiresIn == null) ? null : Integer.valueOf(expiresIn.asInt()),
                (refreshToken == null) ? null : refreshToken.asText(),
                (scope == null) ? null : scope.asText(),
                response,
                body);
    }

    protected static JsonNode requireField(JsonNode json, String param,
                                                                String body) throws OAuthException {
        // A key that is present with a JSON null value yields a NullNode rather than null, so it
        // passes this check.
        final JsonNode value = json.get(param);

        if (value == null) {
            // The message embeds the whole body, so the caller can see what was received.
            throw new OAuthException("Response body is incorrect. Can't extract a '" + param + "' from this: '" + body + "'", null);
        } else {
            return value;
        }
    }

    @Override
    public OAuth2AccessToken extract(Response response) throws IOException {
        final String body = response.getBody();
        Preconditions.checkEmptyString(body, "Response body is incorrect. Can't extract a token from an empty string");

        if (response.getCode() != 200) {
            checkErrorResponse(body);
        }

        return parseAccessToken(body);
    }

    /**
     * Receives null for each optional field that was absent, together with the whole JSON tree and
     * the raw body.
     */
    protected OAuth2AccessToken createToken(final String token, final String tokenType, final Integer expiresIn,
                                   final String refreshToken, final String scope, final JsonNode response,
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

package com.syroro.apboa.common.util;

import com.syroro.apboa.common.UserDetail;

/**
 * The user signed in on the current request.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /**
     * Parses the token again on every call, and throws NotAuthException when there is no valid
     * token.
     */
    public static Long getId() {
        String subject = TokenUtils.parseAndValidateToken(TokenUtils.getToken()).getSubject();
        return JsonUtils.parse(subject, UserDetail.class).getId();
    }
}

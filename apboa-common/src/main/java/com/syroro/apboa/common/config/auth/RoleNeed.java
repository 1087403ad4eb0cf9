package com.syroro.apboa.common.config.auth;

import com.syroro.apboa.common.enums.Role;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The roles allowed to call an endpoint; {@link RoleNeedInterceptor} refuses any other.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoleNeed {
    /**
     * An empty list refuses every user, since no role can match.
     */
    Role[] value();
}

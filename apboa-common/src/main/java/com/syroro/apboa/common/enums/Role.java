package com.syroro.apboa.common.enums;

/**
 * Roles a user may hold; endpoints name the ones they need with {@code @RoleNeed}.
 */
public enum Role {
    /**
     * Renaming a constant breaks issued tokens, since their old name then reads as null.
     */
    ADMIN,
    EDIT
}

package com.syroro.apboa.common;

import com.syroro.apboa.common.enums.Role;

import lombok.Data;

/**
 * The signed-in user, carried as JSON in the token's subject.
 */
@Data
public class UserDetail {

    private Long id;

    /**
     * An unknown role name parses as null, which no RoleNeed list contains.
     */
    private Role role;
}

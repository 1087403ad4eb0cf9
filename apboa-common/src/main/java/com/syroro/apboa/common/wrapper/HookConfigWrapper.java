package com.syroro.apboa.common.wrapper;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A hook configuration as given to the sync, matched to the stored one by name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HookConfigWrapper {

    /**
     * Match key against the stored hook's name.
     */
    private String name;

    private String description;
}

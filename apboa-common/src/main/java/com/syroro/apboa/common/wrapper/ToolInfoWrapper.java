package com.syroro.apboa.common.wrapper;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tool description as given to the sync, matched to the stored tool by name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ToolInfoWrapper {

    private String name;

    private String description;

    /**
     * May be null; the tool is still stored, but its category is not listed.
     */
    private String category;
}

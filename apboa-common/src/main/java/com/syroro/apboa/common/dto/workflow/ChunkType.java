package com.syroro.apboa.common.dto.workflow;

/**
 * How a knowledge-base document is cut into chunks: by the regex, or by length (size and overlap).
 */
public enum ChunkType {
    REGEX,
    /**
     * Cuts by size and overlap instead of the regex.
     */
    LENGTH
}

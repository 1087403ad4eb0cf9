/*
 * Serializable chunking settings whose keys Jackson writes in snake_case, with defaults of a
 * blank-line regex split, chunk size 600 and overlap 100.
 */
package com.syroro.apboa.flow.model.knowledgeBase.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syroro.apboa.common.dto.workflow.ChunkType;

import java.io.Serializable;

import lombok.Data;

@Data
public class ProcessConfig implements Serializable {

    @JsonProperty("chunk_type")
    private ChunkType chunkType;
    private String regex = "\\n\\n"; //分段规则
    @JsonProperty("chunk_size")
    private Integer chunkSize = 600;
    @JsonProperty("chunk_overlap")
    private Integer chunkOverlap = 100;
}

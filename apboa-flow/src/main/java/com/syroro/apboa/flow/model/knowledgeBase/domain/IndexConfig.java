/*
 * Serializable index settings holding a name plus an embedding provider and model; Jackson maps
 * the two embedding fields to snake_case keys, and Lombok adds a builder and constructors.
 */
package com.syroro.apboa.flow.model.knowledgeBase.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class IndexConfig implements Serializable {
    private String name;
    @JsonProperty("embedding_provider")
    private String embeddingProvider;
    @JsonProperty("embedding_model")
    private String embeddingModel;

}

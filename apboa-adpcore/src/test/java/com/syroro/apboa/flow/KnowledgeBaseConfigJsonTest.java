package com.syroro.apboa.flow;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syroro.apboa.common.dto.workflow.ChunkType;
import com.syroro.apboa.flow.model.knowledgeBase.domain.IndexConfig;
import com.syroro.apboa.flow.model.knowledgeBase.domain.ProcessConfig;

import org.junit.jupiter.api.Test;

class KnowledgeBaseConfigJsonTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void indexConfigKeepsItsJsonNames() throws Exception {
        // Camel-case Java fields must be written as snake-case JSON names.
        JsonNode json = mapper.valueToTree(IndexConfig.builder().name("kb").embeddingProvider("p").embeddingModel("m").build());
        assertThat(json.get("embedding_provider").asText()).isEqualTo("p");
        assertThat(json.get("embedding_model").asText()).isEqualTo("m");
        // Reading takes snake-case input that carries only some of the fields.
        assertThat(mapper.readValue("{\"name\":\"kb\",\"embedding_model\":\"m\"}", IndexConfig.class).getEmbeddingModel()).isEqualTo("m");
    }

    @Test
    void processConfigKeepsItsJsonNamesAndDefaults() throws Exception {
        // An empty object yields the defaults: regex \n\n, chunks of 600 with an overlap of 100.
        ProcessConfig defaults = mapper.readValue("{}", ProcessConfig.class);
        assertThat(defaults.getRegex()).isEqualTo("\\n\\n");
        assertThat(defaults.getChunkSize()).isEqualTo(600);
        assertThat(defaults.getChunkOverlap()).isEqualTo(100);

        // chunk_type is read by its enum name.
        ProcessConfig read = mapper.readValue("{\"chunk_type\":\"LENGTH\",\"chunk_size\":300,\"chunk_overlap\":20}", ProcessConfig.class);
        assertThat(read.getChunkType()).isEqualTo(ChunkType.LENGTH);
        assertThat(read.getChunkSize()).isEqualTo(300);
        assertThat(read.getChunkOverlap()).isEqualTo(20);
        // Writing must keep the snake-case name as well as reading it.
        assertThat(mapper.valueToTree(read).has("chunk_size")).isTrue();
    }
}

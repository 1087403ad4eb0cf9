package com.syroro.apboa.model;

import static org.assertj.core.api.Assertions.assertThat;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.ModelConfig;
import com.syroro.apboa.common.entity.ModelProvider;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.ModelWrapper;
import com.syroro.apboa.model.service.ModelConfigService;
import com.syroro.apboa.model.service.ModelProviderService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class ModelServicesTest {

    @Autowired
    private ModelConfigService modelConfigService;

    @Autowired
    private ModelProviderService modelProviderService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Tables are wiped before each test because the context and database are shared across tests.
     */
    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM model_config");
        jdbcTemplate.execute("DELETE FROM model_provider");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void aModelComesWithItsProviderAndUsageIsFoundThroughAgentsAndModels() {
        ModelProvider provider = new ModelProvider();
        provider.setName("local");
        modelProviderService.save(provider);
        ModelConfig model = new ModelConfig();
        model.setName("small");
        model.setProviderId(provider.getId());
        modelConfigService.save(model);
        Agent agent = new Agent();
        agent.setName("writer");
        agent.setModelConfigId(model.getId());
        agentMapper.insert(agent);

        ModelWrapper modelWrapper = modelConfigService.getModelWrapperById(model.getId());
        assertThat(modelWrapper.getModel().getName()).isEqualTo("small");
        assertThat(modelWrapper.getProvider().getName()).isEqualTo("local");
        // An id with no model row gives null rather than a wrapper.
        assertThat(modelConfigService.getModelWrapperById(model.getId() + 1)).isNull();
        assertThat(modelConfigService.usedWithAgent(List.of(model.getId()))).containsExactly("writer");
        assertThat(modelProviderService.usedWithModel(List.of(provider.getId()))).containsExactly("small");
        // A provider id that no model names yields an empty list.
        assertThat(modelProviderService.usedWithModel(List.of(provider.getId() + 1))).isEmpty();
    }

    @Test
    void deleteAndUpdateReportWhetherARowChanged() {
        ModelProvider provider = new ModelProvider();
        provider.setName("local");
        modelProviderService.save(provider);
        ModelConfig model = new ModelConfig();
        model.setName("small");
        modelConfigService.save(model);

        model.setName("large");
        provider.setName("remote");
        assertThat(modelConfigService.doUpdate(model)).isTrue();
        assertThat(modelProviderService.doUpdate(provider)).isTrue();
        assertThat(modelConfigService.getById(model.getId()).getName()).isEqualTo("large");
        assertThat(modelProviderService.getById(provider.getId()).getName()).isEqualTo("remote");
        assertThat(modelConfigService.deleteByIds(List.of(model.getId()))).isTrue();
        assertThat(modelProviderService.deleteByIds(List.of(provider.getId()))).isTrue();
        // Once deleted, an update finds no row and reports false instead of inserting one.
        assertThat(modelConfigService.doUpdate(model)).isFalse();
        assertThat(modelProviderService.doUpdate(provider)).isFalse();
    }
}

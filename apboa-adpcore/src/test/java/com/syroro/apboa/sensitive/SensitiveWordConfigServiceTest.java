package com.syroro.apboa.sensitive;

import static org.assertj.core.api.Assertions.assertThat;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SensitiveWordConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.sensitive.service.SensitiveWordConfigService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class SensitiveWordConfigServiceTest {

    @Autowired
    private SensitiveWordConfigService sensitiveWordConfigService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM sensitive_word_config");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void usageCategoriesDeleteAndUpdate() {
        // Two configs share "security" and one has none. Categories must come back distinct, in
        // ascending order, without null.
        SensitiveWordConfig used = config("secrets", "security");
        SensitiveWordConfig unused = config("slurs", "abuse");
        config("keys", "security");
        config("free", null);
        Agent agent = new Agent();
        agent.setName("writer");
        agent.setSensitiveWordConfigId(used.getId());
        agentMapper.insert(agent);

        // Only configs an agent points to count; the unused one adds no name.
        assertThat(sensitiveWordConfigService.usedWithAgent(List.of(used.getId(), unused.getId())))
                .containsExactly("writer");
        assertThat(sensitiveWordConfigService.listCategories()).containsExactly("abuse", "security");

        unused.setCategory("politics");
        assertThat(sensitiveWordConfigService.doUpdate(unused)).isTrue();
        // Moving the only "abuse" config to another category removes "abuse" from the list.
        assertThat(sensitiveWordConfigService.listCategories()).containsExactly("politics", "security");
        assertThat(sensitiveWordConfigService.deleteByIds(List.of(unused.getId()))).isTrue();
        assertThat(sensitiveWordConfigService.getById(unused.getId())).isNull();
        // Once deleted, an update finds no row and reports false.
        assertThat(sensitiveWordConfigService.doUpdate(unused)).isFalse();
    }

    private SensitiveWordConfig config(String name, String category) {
        SensitiveWordConfig config = new SensitiveWordConfig();
        config.setName(name);
        config.setCategory(category);
        sensitiveWordConfigService.save(config);
        return config;
    }
}

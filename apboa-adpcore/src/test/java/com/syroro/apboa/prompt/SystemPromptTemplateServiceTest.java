package com.syroro.apboa.prompt;

import static org.assertj.core.api.Assertions.assertThat;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SystemPromptTemplate;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.prompt.service.SystemPromptTemplateService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class SystemPromptTemplateServiceTest {

    @Autowired
    private SystemPromptTemplateService systemPromptTemplateService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM system_prompt_template");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void usageCategoriesDeleteAndUpdate() {
        // Two templates share "code" and one has none. Categories must come back distinct, in
        // ascending order, without null.
        SystemPromptTemplate used = template("review", "code");
        SystemPromptTemplate unused = template("summary", "text");
        template("lint", "code");
        template("free", null);
        Agent agent = new Agent();
        agent.setName("writer");
        agent.setSystemPromptTemplateId(used.getId());
        agentMapper.insert(agent);

        // Only templates an agent points to count; the unused one adds no name.
        assertThat(systemPromptTemplateService.usedWithAgent(List.of(used.getId(), unused.getId())))
                .containsExactly("writer");
        assertThat(systemPromptTemplateService.listCategories()).containsExactly("code", "text");

        unused.setCategory("notes");
        assertThat(systemPromptTemplateService.doUpdate(unused)).isTrue();
        // Moving the only "text" template to another category removes "text" from the list.
        assertThat(systemPromptTemplateService.listCategories()).containsExactly("code", "notes");
        assertThat(systemPromptTemplateService.deleteByIds(List.of(unused.getId()))).isTrue();
        assertThat(systemPromptTemplateService.getById(unused.getId())).isNull();
        // Once deleted, an update finds no row and reports false.
        assertThat(systemPromptTemplateService.doUpdate(unused)).isFalse();
    }

    private SystemPromptTemplate template(String name, String category) {
        SystemPromptTemplate template = new SystemPromptTemplate();
        template.setName(name);
        template.setCategory(category);
        systemPromptTemplateService.save(template);
        return template;
    }
}

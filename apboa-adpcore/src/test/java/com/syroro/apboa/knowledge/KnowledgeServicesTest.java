package com.syroro.apboa.knowledge;

import static org.assertj.core.api.Assertions.assertThat;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.KnowledgeBaseConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.knowledge.service.AgentKnowledgeBaseService;
import com.syroro.apboa.knowledge.service.KnowledgeBaseConfigService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class KnowledgeServicesTest {

    @Autowired
    private KnowledgeBaseConfigService knowledgeBaseConfigService;

    @Autowired
    private AgentKnowledgeBaseService agentKnowledgeBaseService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Tables are wiped before each test because the context and database are shared across tests.
     */
    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM knowledge_base_config");
        jdbcTemplate.execute("DELETE FROM agent_knowledge_base");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void saveReplacesAKnowledgeBasesAgentsAndTheAgentFindsItsConfig() {
        Long knowledgeId = knowledgeBase("manuals");
        Long writerId = agent("writer");
        Long readerId = agent("reader");
        agentKnowledgeBaseService.insertAgentKnowledge(knowledgeId, List.of(writerId, readerId));

        // The duplicated reader, and the repeated insert after it, still leave a single link.
        agentKnowledgeBaseService.saveAgentKnowledge(knowledgeId, List.of(readerId, readerId));
        agentKnowledgeBaseService.insertAgentKnowledge(knowledgeId, List.of(readerId));

        // Writer lost its link through the save, so only reader remains.
        assertThat(agentKnowledgeBaseService.getAgentIds(List.of(knowledgeId))).containsExactly(readerId);
        assertThat(agentKnowledgeBaseService.getKnowledgeIds(readerId)).containsExactly(knowledgeId);
        assertThat(knowledgeBaseConfigService.usedWithAgent(List.of(knowledgeId))).containsExactly("reader");
        assertThat(knowledgeBaseConfigService.getByAgentId(readerId).getName()).isEqualTo("manuals");
        // An agent without a link gets null, not an error.
        assertThat(knowledgeBaseConfigService.getByAgentId(writerId)).isNull();
    }

    @Test
    void deleteRemovesConfigsWithTheirLinksAndUpdateReportsAChangedRow() {
        Long knowledgeId = knowledgeBase("manuals");
        Long agentId = agent("writer");
        agentKnowledgeBaseService.insertAgentKnowledge(knowledgeId, List.of(agentId));
        // Read back first so the update carries the stored row.
        KnowledgeBaseConfig knowledgeBaseConfig = knowledgeBaseConfigService.getById(knowledgeId);
        knowledgeBaseConfig.setName("guides");

        assertThat(knowledgeBaseConfigService.doUpdate(knowledgeBaseConfig)).isTrue();
        assertThat(knowledgeBaseConfigService.getById(knowledgeId).getName()).isEqualTo("guides");
        // Deleting a config also removes its agent links; updating the deleted row then reports
        // false.
        assertThat(knowledgeBaseConfigService.deleteByIds(List.of(knowledgeId))).isTrue();
        assertThat(knowledgeBaseConfigService.count()).isZero();
        assertThat(agentKnowledgeBaseService.getKnowledgeIds(agentId)).isEmpty();
        assertThat(knowledgeBaseConfigService.doUpdate(knowledgeBaseConfig)).isFalse();
    }

    private Long knowledgeBase(String name) {
        KnowledgeBaseConfig knowledgeBaseConfig = new KnowledgeBaseConfig();
        knowledgeBaseConfig.setName(name);
        knowledgeBaseConfigService.save(knowledgeBaseConfig);
        return knowledgeBaseConfig.getId();
    }

    private Long agent(String name) {
        Agent agent = new Agent();
        agent.setName(name);
        agentMapper.insert(agent);
        return agent.getId();
    }
}

package com.syroro.apboa.studio;

import static org.assertj.core.api.Assertions.assertThat;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.studio.service.AgentStudioService;
import com.syroro.apboa.studio.service.StudioConfigService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class StudioServicesTest {

    @Autowired
    private StudioConfigService studioConfigService;

    @Autowired
    private AgentStudioService agentStudioService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Only the link table and agents are wiped; studio 7 is never stored as a row of its own.
     */
    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM agent_studio");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void takenAgentsAreFoundAndSaveReplacesAStudiosAgents() {
        Long writerId = agent("writer");
        Long readerId = agent("reader");
        Long freeId = agent("free");
        agentStudioService.insertAgentStudio(7L, List.of(writerId, readerId));

        // Only agents already linked to a studio count as taken; the free agent is left out.
        assertThat(agentStudioService.getAgentIds(List.of(writerId, freeId))).containsExactly(writerId);
        assertThat(studioConfigService.usedWithAgent(List.of(writerId, freeId))).containsExactly("writer");
        assertThat(agentStudioService.getStudioIdByAgentId(readerId)).isEqualTo(7L);

        // Save replaces studio 7's agents, so writer and reader lose their studio.
        agentStudioService.saveAgentStudio(7L, List.of(freeId));
        assertThat(agentStudioService.getStudioIdByAgentId(writerId)).isNull();
        assertThat(agentStudioService.getStudioIdByAgentId(freeId)).isEqualTo(7L);

        // Deleting by agent id reports true and leaves none of the three in use.
        assertThat(agentStudioService.deleteAgentStudio(List.of(freeId))).isTrue();
        assertThat(studioConfigService.usedWithAgent(List.of(writerId, readerId, freeId))).isEmpty();
    }

    private Long agent(String name) {
        Agent agent = new Agent();
        agent.setName(name);
        agentMapper.insert(agent);
        return agent.getId();
    }
}

package com.syroro.apboa.hook;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.HookConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.HookConfigWrapper;
import com.syroro.apboa.hook.service.AgentHookService;
import com.syroro.apboa.hook.service.HookConfigService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class HookServicesTest {

    @Autowired
    private HookConfigService hookConfigService;

    @Autowired
    private AgentHookService agentHookService;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Tables are wiped before each test because the context and database are shared across tests.
     */
    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM hook_config");
        jdbcTemplate.execute("DELETE FROM agent_hook");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void syncInsertsNewConfigsAndUpdatesThoseStoredUnderTheSameName() {
        hookConfigService.SyncConfigToDatabase(List.of(new HookConfigWrapper("audit", "old")));
        hookConfigService.SyncConfigToDatabase(List.of(
                new HookConfigWrapper("audit", "new"), new HookConfigWrapper("trace", "calls")));

        assertThat(hookConfigService.list()).extracting(HookConfig::getName, HookConfig::getDescription)
                .containsExactlyInAnyOrder(tuple("audit", "new"), tuple("trace", "calls"));
    }

    @Test
    void saveReplacesAnAgentsLinksAndUsageIsFoundThroughThem() {
        Long agentId = agent("writer");
        Long otherAgentId = agent("reader");
        agentHookService.insertAgentHook(agentId, List.of(1L, 2L));
        agentHookService.insertAgentHook(otherAgentId, List.of(2L));

        // Save replaces the agent's links and drops the duplicate 3. A later insert of an existing
        // link still leaves 3 listed once.
        agentHookService.saveAgentHook(agentId, List.of(3L, 3L));
        agentHookService.insertAgentHook(agentId, List.of(3L));

        assertThat(agentHookService.getHookIds(agentId)).containsExactly(3L);
        // Each agent is listed once even when several of the given hooks point to it.
        assertThat(agentHookService.getAgentIds(List.of(2L, 3L))).containsExactlyInAnyOrder(agentId, otherAgentId);
        assertThat(hookConfigService.usedWithAgent(List.of(3L))).containsExactly("writer");
        // A hook whose links were all replaced is no longer in use.
        assertThat(hookConfigService.usedWithAgent(List.of(1L))).isEmpty();
    }

    @Test
    void deleteRemovesConfigsWithTheirLinksAndUpdateReportsAChangedRow() {
        HookConfig hookConfig = new HookConfig();
        hookConfig.setName("audit");
        hookConfigService.save(hookConfig);
        Long agentId = agent("writer");
        agentHookService.insertAgentHook(agentId, List.of(hookConfig.getId()));

        hookConfig.setDescription("changed");
        assertThat(hookConfigService.doUpdate(hookConfig)).isTrue();
        assertThat(hookConfigService.getById(hookConfig.getId()).getDescription()).isEqualTo("changed");

        // Deleting a config also removes its agent links; updating the deleted row then reports
        // false.
        assertThat(hookConfigService.deleteByIds(List.of(hookConfig.getId()))).isTrue();
        assertThat(hookConfigService.count()).isZero();
        assertThat(agentHookService.getHookIds(agentId)).isEmpty();
        assertThat(hookConfigService.doUpdate(hookConfig)).isFalse();
    }

    private Long agent(String name) {
        Agent agent = new Agent();
        agent.setName(name);
        agentMapper.insert(agent);
        return agent.getId();
    }
}

package com.syroro.apboa.tool;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.syroro.apboa.PlatformTestApplication;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SkillTool;
import com.syroro.apboa.common.entity.ToolConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.ToolInfoWrapper;
import com.syroro.apboa.tool.mapper.ISkillToolMapper;
import com.syroro.apboa.tool.service.AgentToolService;
import com.syroro.apboa.tool.service.ToolService;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = PlatformTestApplication.class)
class ToolServicesTest {

    @Autowired
    private ToolService toolService;

    @Autowired
    private AgentToolService agentToolService;

    @Autowired
    private ISkillToolMapper skillToolMapper;

    @Autowired
    private AgentMapper agentMapper;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Link rows are deleted along with their parent tables, so each test starts from empty tables
     * and counts start at zero.
     */
    @BeforeEach
    void cleanTables() {
        jdbcTemplate.execute("DELETE FROM tool_config");
        jdbcTemplate.execute("DELETE FROM agent_tool");
        jdbcTemplate.execute("DELETE FROM skill_tool");
        jdbcTemplate.execute("DELETE FROM agent");
    }

    @Test
    void syncUpdatesByNameAndCategoriesComeOnceWithoutNulls() {
        // The second sync matches "search" by name and updates its description instead of adding a
        // second row.
        toolService.SyncConfigToDatabase(List.of(new ToolInfoWrapper("search", "old", "web")));
        // "clock" has a null category: it is still stored and listed, but listCategories leaves it
        // out.
        toolService.SyncConfigToDatabase(List.of(new ToolInfoWrapper("search", "new", "web"),
                new ToolInfoWrapper("fetch", "pages", "web"), new ToolInfoWrapper("clock", "time", null)));

        assertThat(toolService.list()).extracting(ToolConfig::getName, ToolConfig::getDescription)
                .containsExactlyInAnyOrder(tuple("search", "new"), tuple("fetch", "pages"), tuple("clock", "time"));
        // "web" comes back once even though two tools carry it.
        assertThat(toolService.listCategories()).containsExactly("web");
    }

    @Test
    void saveReplacesAnAgentsToolsAndDeleteRemovesToolsWithTheirLinks() {
        toolService.SyncConfigToDatabase(List.of(new ToolInfoWrapper("search", "web pages", "web")));
        ToolConfig tool = toolService.list().get(0);
        Agent agent = new Agent();
        agent.setName("writer");
        agentMapper.insert(agent);
        // Links to a tool id that has no row; saveAgentTool must replace it.
        agentToolService.insertAgentTool(agent.getId(), List.of(99L));
        // After the stale link, the doubled id and the repeated insert, only one id may come back.
        agentToolService.saveAgentTool(agent.getId(), List.of(tool.getId(), tool.getId()));
        agentToolService.insertAgentTool(agent.getId(), List.of(tool.getId()));
        SkillTool skillTool = new SkillTool();
        skillTool.setSkillId(5L);
        skillTool.setToolId(tool.getId());
        skillToolMapper.insert(skillTool);

        assertThat(agentToolService.getToolIds(agent.getId())).containsExactly(tool.getId());
        assertThat(toolService.usedWithAgent(List.of(tool.getId()))).containsExactly("writer");
        // A changed category must replace "web" in listCategories.
        tool.setCategory("search");
        assertThat(toolService.doUpdate(tool)).isTrue();
        assertThat(toolService.listCategories()).containsExactly("search");

        // Deleting a tool must also delete its agent_tool and skill_tool links.
        assertThat(toolService.deleteTools(List.of(tool.getId()))).isTrue();
        assertThat(toolService.count()).isZero();
        assertThat(agentToolService.getAgentIds(List.of(tool.getId()))).isEmpty();
        assertThat(skillToolMapper.selectCount(Wrappers.emptyWrapper())).isZero();
        // Updating a tool that no longer exists reports false.
        assertThat(toolService.doUpdate(tool)).isFalse();
    }
}

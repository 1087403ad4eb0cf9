package com.syroro.apboa.tool.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.Agent;
import com.syroro.apboa.common.entity.SkillTool;
import com.syroro.apboa.common.entity.ToolConfig;
import com.syroro.apboa.common.mapper.AgentMapper;
import com.syroro.apboa.common.wrapper.ToolInfoWrapper;
import com.syroro.apboa.tool.mapper.ISkillToolMapper;
import com.syroro.apboa.tool.mapper.ToolMapper;
import com.syroro.apboa.tool.service.AgentToolService;
import com.syroro.apboa.tool.service.ToolService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Tool 服务实现类
 * </p>
 */
@Service
public class ToolServiceImpl extends ServiceImpl<ToolMapper, ToolConfig> implements ToolService {

    private final AgentToolService agentToolService;

    private final ISkillToolMapper skillToolMapper;

    private final AgentMapper agentMapper;

    public ToolServiceImpl(AgentToolService agentToolService, ISkillToolMapper skillToolMapper, AgentMapper agentMapper) {
        this.agentToolService = agentToolService;
        this.skillToolMapper = skillToolMapper;
        this.agentMapper = agentMapper;
    }

    /**
     * Deletes the tools with their agent and skill link rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteTools(List<Long> ids) {
        // Null or empty input returns false before any delete.
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        // Agent and skill link rows go first, all in one transaction, so a failed tool delete
        // keeps every row.
        agentToolService.deleteAgentTool(ids);
        skillToolMapper.delete(Wrappers.<SkillTool>lambdaQuery().in(SkillTool::getToolId, ids));
        return removeByIds(ids);
    }

    /**
     * Inserts the tools not stored yet and updates those stored under the same name.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void SyncConfigToDatabase(List<ToolInfoWrapper> tools) {
        for (ToolInfoWrapper tool : tools) {
            // Matched by name, and one() expects at most one stored tool per name.
            ToolConfig toolConfig = lambdaQuery().eq(ToolConfig::getName, tool.getName()).one();
            // A new tool gets a new row; saveOrUpdate updates a found one by its id.
            if (toolConfig == null) {
                toolConfig = new ToolConfig();
                toolConfig.setName(tool.getName());
            }
            // Description and category are taken from the given tool on every sync.
            toolConfig.setDescription(tool.getDescription());
            toolConfig.setCategory(tool.getCategory());
            saveOrUpdate(toolConfig);
        }
    }

    /**
     * Returns the names of the agents linked to any of the given tools.
     */
    @Override
    public List<Object> usedWithAgent(List<Long> ids) {
        // The link rows give the agent ids, and those ids give the names.
        return agentMapper.selectNames(Agent::getId, agentToolService.getAgentIds(ids));
    }

    /**
     * Returns each category in use once, leaving out tools without one.
     */
    @Override
    public List<String> listCategories() {
        // Only the category column is read. Grouping gives each value once, sorted ascending.
        return lambdaQuery().select(ToolConfig::getCategory).isNotNull(ToolConfig::getCategory)
                .groupBy(ToolConfig::getCategory).orderByAsc(ToolConfig::getCategory).list()
                .stream().map(ToolConfig::getCategory).toList();
    }

    @Override
    public Boolean doUpdate(ToolConfig toolConfig) {
        return updateById(toolConfig);
    }
}

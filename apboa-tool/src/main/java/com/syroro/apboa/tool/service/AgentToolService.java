/*
 * Declares service operations on AgentTool links on top of MyBatis-Plus IService: finding agent
 * ids for a list of tool ids and tool ids for one agent, and inserting, deleting or saving an
 * agent's tool links.
 */
package com.syroro.apboa.tool.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.AgentTool;

import java.util.List;

/**
 * <p>
 * Agent 使用 Tool 的关联表 服务类
 * </p>
 *
 */
public interface AgentToolService extends IService<AgentTool> {

    List<Long> getAgentIds(List<Long> toolIds);

    List<Long> getToolIds(Long agentId);

    Boolean insertAgentTool(Long agentId,List<Long> toolIds);

    Boolean deleteAgentTool(List<Long> ids);

    Boolean saveAgentTool(Long agentId, List<Long> toolIds);

}

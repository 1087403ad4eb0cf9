package com.syroro.apboa.studio.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.AgentStudio;

import java.util.List;

/**
 * 工作室关联节点服务接口
 */
public interface AgentStudioService extends IService<AgentStudio> {
    /**
     * 给定一群不在工作室内的agentId，返回他们被占用的agentId
     * 查哪些已经被占用了
     */
    List<Long> getAgentIds(List<Long> agentIds);

    /**
     * 获取指定agentId所属的工作室ID（当前使用的工作室ID）
     */
    Long getStudioIdByAgentId(Long agentId);

    /**
     * 给定studioId和agentIds，在工作室中插入这些agent，同时更新关联表
     */
    Boolean insertAgentStudio(Long studioId, List<Long> addAgentIds);

    /**
     * 给定agentIds，在工作室中删除这些agent，同时更新关联表
     */
    Boolean deleteAgentStudio(List<Long> deleteAgentIds);

    /**
     * 给定studioId和agentIds，在工作室中保存这些agent，同时更新关联表
     */
    Boolean saveAgentStudio(Long studioId, List<Long> agentIds);
}

package com.syroro.apboa.knowledge.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.AgentKnowledgeBase;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 智能体与知识库绑定关系表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AgentKnowledgeBaseMapper extends BaseMapper<AgentKnowledgeBase> {

}

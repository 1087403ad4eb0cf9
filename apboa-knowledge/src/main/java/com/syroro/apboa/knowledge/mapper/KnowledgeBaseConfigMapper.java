package com.syroro.apboa.knowledge.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.KnowledgeBaseConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 知识库配置表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface KnowledgeBaseConfigMapper extends BaseMapper<KnowledgeBaseConfig> {

}

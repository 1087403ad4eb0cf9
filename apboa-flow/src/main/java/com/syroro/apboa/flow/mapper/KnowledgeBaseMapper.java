package com.syroro.apboa.flow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.flow.entity.KnowledgeBaseEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 知识库
 *
 */
@Mapper
public interface KnowledgeBaseMapper extends BaseMapper<KnowledgeBaseEntity> {
}

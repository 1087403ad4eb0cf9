/*
 * Exposes MyBatis-Plus BaseMapper CRUD operations for SystemPromptTemplate records as a MyBatis
 * mapper.
 */
package com.syroro.apboa.prompt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.SystemPromptTemplate;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SystemPromptTemplateMapper extends BaseMapper<SystemPromptTemplate> {
}

package com.syroro.apboa.tool.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.syroro.apboa.common.entity.SkillTool;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * Skill 绑定 Tool 的关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ISkillToolMapper extends BaseMapper<SkillTool> {

}

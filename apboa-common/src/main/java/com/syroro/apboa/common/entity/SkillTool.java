package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * Link row: a skill is bound to a tool.
 */
@Data
@TableName("skill_tool")
public class SkillTool {

    @TableId(type = IdType.AUTO)
    private Long id;

    private Long skillId;

    /**
     * Removed together with its tool by ToolService.deleteTools.
     */
    private Long toolId;
}

package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A model provider.
 */
@Data
@TableName("model_provider")
public class ModelProvider {

    /**
     * Assigned by the database and set on the entity after insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;
}

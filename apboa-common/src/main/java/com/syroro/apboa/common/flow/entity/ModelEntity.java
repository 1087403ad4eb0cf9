package com.syroro.apboa.common.flow.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A model of the flow module.
 */
@Data
@TableName("model")
public class ModelEntity {

    /**
     * Assigned by the database and set on the entity after insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
}

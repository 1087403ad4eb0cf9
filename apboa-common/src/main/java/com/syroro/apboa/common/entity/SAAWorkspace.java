package com.syroro.apboa.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * A workspace, owned by the account that created it; status 1 when created.
 */
@Data
@TableName("saa_workspace")
public class SAAWorkspace {

    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * Set from the signed-in user on create and update; every workspace lookup filters on it.
     */
    private Long accountId;

    private Integer status;
}

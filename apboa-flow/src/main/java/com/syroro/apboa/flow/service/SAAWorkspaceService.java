package com.syroro.apboa.flow.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.syroro.apboa.common.entity.SAAWorkspace;

import java.util.List;

/**
 * Workspaces; each belongs to the account that created it.
 */
public interface SAAWorkspaceService extends IService<SAAWorkspace> {

    /**
     * Returns all workspaces of the account, or an empty list when it owns none.
     */
    List<SAAWorkspace> listByAccountId(Long accountId);

    /**
     * The condition of one workspace of one account.
     */
    Wrapper<SAAWorkspace> byIdAndAccountId(Long id, Long accountId);
}

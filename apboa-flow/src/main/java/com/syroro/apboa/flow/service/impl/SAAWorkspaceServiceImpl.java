package com.syroro.apboa.flow.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.syroro.apboa.common.entity.SAAWorkspace;
import com.syroro.apboa.flow.mapper.SAAWorkspaceMapper;
import com.syroro.apboa.flow.service.SAAWorkspaceService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SAAWorkspaceServiceImpl extends ServiceImpl<SAAWorkspaceMapper, SAAWorkspace> implements SAAWorkspaceService {

    @Override
    public List<SAAWorkspace> listByAccountId(Long accountId) {
        // Filters on the owner column alone. No order is set, so rows come back in the database's
        // order.
        return list(Wrappers.<SAAWorkspace>lambdaQuery().eq(SAAWorkspace::getAccountId, accountId));
    }

    @Override
    public Wrapper<SAAWorkspace> byIdAndAccountId(Long id, Long accountId) {
        // Both conditions must hold, so an id owned by another account matches no row.
        return Wrappers.<SAAWorkspace>lambdaQuery().eq(SAAWorkspace::getId, id).eq(SAAWorkspace::getAccountId, accountId);
    }
}

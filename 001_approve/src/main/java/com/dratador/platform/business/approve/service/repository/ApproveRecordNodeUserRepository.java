package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeUserDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordNodeUserMapper;

import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus CRUD for users of record nodes; all behaviour comes from ServiceImpl.
 */
@Service
public class ApproveRecordNodeUserRepository extends ServiceImpl<ApproveRecordNodeUserMapper, ApproveRecordNodeUserDO> {
}

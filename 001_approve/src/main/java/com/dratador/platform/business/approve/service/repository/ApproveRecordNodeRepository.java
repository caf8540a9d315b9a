package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordNodeMapper;

import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus CRUD for record nodes; all behaviour comes from ServiceImpl.
 */
@Service
public class ApproveRecordNodeRepository extends ServiceImpl<ApproveRecordNodeMapper, ApproveRecordNodeDO> {
}

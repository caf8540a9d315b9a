/*
 * Persistence service for approval records, using only the generic MyBatis-Plus ServiceImpl
 * operations.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveRecordDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveRecordRepository extends ServiceImpl<ApproveRecordMapper, ApproveRecordDO> {
}

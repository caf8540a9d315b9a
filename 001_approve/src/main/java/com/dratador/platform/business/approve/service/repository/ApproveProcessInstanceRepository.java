/*
 * Persistence service for process instance rows, using only the generic MyBatis-Plus ServiceImpl
 * operations with no added queries.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessInstanceMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveProcessInstanceRepository extends ServiceImpl<ApproveProcessInstanceMapper, ApproveProcessInstanceDO> {
}

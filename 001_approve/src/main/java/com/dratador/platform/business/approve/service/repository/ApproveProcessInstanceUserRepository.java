package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.mapper.ApproveProcessInstanceUserMapper;

import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus CRUD for users of a process instance; behaviour is inherited from ServiceImpl.
 */
@Service
public class ApproveProcessInstanceUserRepository extends ServiceImpl<ApproveProcessInstanceUserMapper, ApproveProcessInstanceUserDO> {
}

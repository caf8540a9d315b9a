package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveFormGroupDO;
import com.dratador.platform.business.approve.mapper.ApproveFormGroupMapper;
import org.springframework.stereotype.Service;

/**
 * MyBatis-Plus ServiceImpl for form group rows; all CRUD comes from the base class.
 */
@Service
public class ApproveFormGroupRepository extends ServiceImpl<ApproveFormGroupMapper, ApproveFormGroupDO> {
}

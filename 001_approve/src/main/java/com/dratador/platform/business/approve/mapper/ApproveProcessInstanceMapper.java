package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自定义审批流程实例(ApproveProcessInstance)数据Mapper
 */
@Mapper
public interface ApproveProcessInstanceMapper extends BaseMapper<ApproveProcessInstanceDO> {

}

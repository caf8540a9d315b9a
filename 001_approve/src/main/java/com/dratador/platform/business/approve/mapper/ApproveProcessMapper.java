package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自定义审批流程(ApproveProcess)数据Mapper
 */
@Mapper
public interface ApproveProcessMapper extends BaseMapper<ApproveProcessDO> {
}

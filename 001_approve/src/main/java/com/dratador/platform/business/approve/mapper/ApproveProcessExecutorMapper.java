package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自定义审批流程执行人(ApproveProcessExecutor)数据Mapper
 */
@Mapper
public interface ApproveProcessExecutorMapper extends BaseMapper<ApproveProcessExecutorDO> {

}

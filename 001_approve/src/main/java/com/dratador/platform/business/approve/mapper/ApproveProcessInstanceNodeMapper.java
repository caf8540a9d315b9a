package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 流程节点实例(ApproveProcessInstanceNode)数据Mapper
 */
@Mapper
public interface ApproveProcessInstanceNodeMapper extends BaseMapper<ApproveProcessInstanceNodeDO> {

}

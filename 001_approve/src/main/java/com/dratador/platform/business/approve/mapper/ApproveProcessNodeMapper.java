package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessNodeDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 流程节点定义(ApproveProcessNode)数据Mapper
 */
@Mapper
public interface ApproveProcessNodeMapper extends BaseMapper<ApproveProcessNodeDO> {

}

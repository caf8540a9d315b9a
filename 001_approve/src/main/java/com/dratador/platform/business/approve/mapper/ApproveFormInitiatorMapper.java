package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormInitiatorDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流发起人(ApproveFormInitiator)数据Mapper
 */
@Mapper
public interface ApproveFormInitiatorMapper extends BaseMapper<ApproveFormInitiatorDO> {

}

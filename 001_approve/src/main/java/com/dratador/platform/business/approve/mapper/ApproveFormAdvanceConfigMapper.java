package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormAdvanceConfigDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流高级字段(ApproveFormAdvanceConfig)数据Mapper
 */
@Mapper
public interface ApproveFormAdvanceConfigMapper extends BaseMapper<ApproveFormAdvanceConfigDO> {

}

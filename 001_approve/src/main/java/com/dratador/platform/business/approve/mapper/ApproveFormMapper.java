package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自定义审批表单(ApproveForm)数据Mapper
 */
@Mapper
public interface ApproveFormMapper extends BaseMapper<ApproveFormDO> {

}

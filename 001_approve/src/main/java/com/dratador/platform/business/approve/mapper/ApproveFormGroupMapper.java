package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormGroupDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自定义审批表单分组(ApproveFormGroup)数据Mapper
 */
@Mapper
public interface ApproveFormGroupMapper extends BaseMapper<ApproveFormGroupDO> {

}

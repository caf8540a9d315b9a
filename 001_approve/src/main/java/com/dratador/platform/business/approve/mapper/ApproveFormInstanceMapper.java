package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * APP自定义表单实例(ApproveFormInstance)数据Mapper
 */
@Mapper
public interface ApproveFormInstanceMapper extends BaseMapper<ApproveFormInstanceDO> {

}

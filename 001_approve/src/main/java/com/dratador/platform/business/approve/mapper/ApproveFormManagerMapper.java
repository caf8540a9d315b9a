package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流表单管理员(ApproveFormManager)数据Mapper
 */
@Mapper
public interface ApproveFormManagerMapper extends BaseMapper<ApproveFormManagerDO> {

}

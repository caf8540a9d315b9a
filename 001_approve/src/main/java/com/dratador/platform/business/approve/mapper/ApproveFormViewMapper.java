package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormViewDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流视图(ApproveFormView)数据Mapper
 */
@Mapper
public interface ApproveFormViewMapper extends BaseMapper<ApproveFormViewDO> {

}

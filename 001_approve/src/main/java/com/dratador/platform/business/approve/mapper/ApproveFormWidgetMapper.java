package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveFormWidgetDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流表单组件(ApproveFormWidget)数据Mapper
 */
@Mapper
public interface ApproveFormWidgetMapper extends BaseMapper<ApproveFormWidgetDO> {

}

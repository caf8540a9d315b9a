package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表单实例当前审批人(ApproveProcessInstanceUser)数据Mapper
 */
@Mapper
public interface ApproveProcessInstanceUserMapper extends BaseMapper<ApproveProcessInstanceUserDO> {

}

package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveProcessPermissionDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 发起人查看权限(ApproveProcessPermission)数据Mapper
 */
@Mapper
public interface ApproveProcessViewPermissionMapper extends BaseMapper<ApproveProcessPermissionDO> {

}

package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeUserDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表单实例记录流程节点用户(ApproveRecordNodeUser)数据Mapper
 */
@Mapper
public interface ApproveRecordNodeUserMapper extends BaseMapper<ApproveRecordNodeUserDO> {

}

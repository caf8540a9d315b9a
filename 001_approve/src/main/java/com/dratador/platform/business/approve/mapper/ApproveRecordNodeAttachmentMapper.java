package com.dratador.platform.business.approve.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeAttachmentDO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表单实例记录流程节点附件(ApproveRecordNodeAttachment)数据Mapper
 */
@Mapper
public interface ApproveRecordNodeAttachmentMapper extends BaseMapper<ApproveRecordNodeAttachmentDO> {

}

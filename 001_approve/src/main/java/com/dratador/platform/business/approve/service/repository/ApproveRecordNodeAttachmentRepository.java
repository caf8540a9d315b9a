/*
 * Persistence service for attachments on approval record nodes, using only the generic
 * MyBatis-Plus ServiceImpl operations.
 */
package com.dratador.platform.business.approve.service.repository;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeAttachmentDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordNodeAttachmentMapper;

import org.springframework.stereotype.Service;

@Service
public class ApproveRecordNodeAttachmentRepository extends ServiceImpl<ApproveRecordNodeAttachmentMapper, ApproveRecordNodeAttachmentDO> {
}

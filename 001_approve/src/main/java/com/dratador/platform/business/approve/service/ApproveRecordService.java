/*
 * Keeps the approval history of a process instance: one ApproveRecordDO per instance, and under it
 * an ordered series of record nodes, each with its user rows and any attachments. The public
 * actions (initiate, pass, carbon copy, back, reject, revoke, comment, append) look up the record
 * by process instance id and pass through layered record overloads. Those overloads build a node,
 * add the current user from Me.id() as an END user, and end in one method that saves attachments,
 * the node and its users. initiateRecord has to run first for a new instance, because the other
 * actions expect getByProcessInstanceId to find the record. Node sort order is the record's
 * current maximum plus one, so nodes are numbered in the order they are written.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormOperationDTO;
import com.dratador.framework.sdk.approve.model.ApproveRecordNodeAttachmentDTO;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorEmptyStrategyEnum;
import com.dratador.framework.sdk.enums.approve.ApproveRecordNodeStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveRecordNodeUserStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.entity.ApproveRecordDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeAttachmentDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeUserDO;
import com.dratador.platform.business.approve.mapper.ApproveRecordMapper;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeUserRepository;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeAttachmentRepository;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Because it extends the MyBatis-Plus ServiceImpl, save, getOne and list work on the record table
 * through ApproveRecordMapper; Lombok builds the constructor that injects the three final
 * repositories.
 */
@Service
@RequiredArgsConstructor
public class ApproveRecordService extends ServiceImpl<ApproveRecordMapper, ApproveRecordDO> {

    /**
     * Saves record nodes and supplies getMaxSortOrder for numbering and listByIdsOrderDesc for the
     * back-target lookup.
     */
    private final ApproveRecordNodeRepository recordNodeService;

    /**
     * Saves per-node user rows and finds a user's earlier rows in a record when a back target is
     * resolved.
     */
    private final ApproveRecordNodeUserRepository recordNodeUserService;

    private final ApproveRecordNodeAttachmentRepository recordNodeAttachmentService;

    /**
     * Creates the record on first submission or reuses it on resubmission, then logs an INITIATE
     * node for the given instance node. A null reSubmit does not equal Boolean.FALSE, so it takes
     * the reuse branch.
     */
    public String initiateRecord(ApproveProcessInstanceDO processInstanceEntity,
                                 ApproveProcessInstanceNodeDO processInstanceNodeEntity,
                                 Boolean reSubmit) {
        ApproveRecordDO recordEntity;
        if (Boolean.FALSE.equals(reSubmit)) {
            // Matching properties are copied from the process instance, then the id is replaced
            // with a fresh uuid, so the record never shares the instance's id; the instance id is
            // kept in processInstanceId instead.
            recordEntity = Tools.Bean.copy(processInstanceEntity, ApproveRecordDO.class);
            recordEntity.setId(Tools.Id.uuid());
            recordEntity.setProcessInstanceId(processInstanceEntity.getId());
            recordEntity.setName("原有流程");
            this.save(recordEntity);
        } else {
            // Reusing the existing record lets the new INITIATE node follow the earlier nodes in
            // sort order rather than starting again at 1.
            recordEntity = this.getByProcessInstanceId(processInstanceEntity.getId());
        }
        // 记录当前审批节点
        this.record(recordEntity, processInstanceNodeEntity, ApproveRecordNodeStatusEnum.INITIATE);
        return recordEntity.getId();
    }

    /**
     * Logs a PASS node with the operator's comment, images and attachments; no back lookup, since
     * the three-argument overload passes an empty list.
     */
    public void passRecord(String processInstanceId,
                             ApproveProcessInstanceNodeDO instanceNodeEntity,
                             ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(processInstanceId);
        this.record(recordEntity, instanceNodeEntity, operation, ApproveRecordNodeStatusEnum.PASS);
    }

    /**
     * Writes one PASS node plus one RUNNING user row for each copied user. Unlike the other
     * actions, it adds no operator row and stores no attachments.
     */
    public void carbonCopyRecord(ApproveProcessInstanceNodeDO instanceNodeEntity,
                                 List<ApproveProcessInstanceUserDO> processInstanceUserEntities) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(instanceNodeEntity.getProcessInstanceId());
        // This overload passes a null operation, so the node carries no comment or images.
        ApproveRecordNodeDO recordNodeEntity = this.recordNode(recordEntity, instanceNodeEntity, ApproveRecordNodeStatusEnum.PASS.name());
        this.recordNodeService.save(recordNodeEntity);
        //记录抄送用户
        this.recordNodeUserService.saveBatch(Tools.Coll.convertList(processInstanceUserEntities, entity -> {
            ApproveRecordNodeUserDO recordNodeUserEntity = this.recordNodeUser(recordEntity, recordNodeEntity, entity.getUserId());
            recordNodeUserEntity.setStatus(ApproveRecordNodeUserStatusEnum.RUNNING.name());
            return recordNodeUserEntity;
        }));
    }

    /**
     * The users being sent back to are passed on so the final record overload can find the earlier
     * node the flow returns to and store it on the new BACK node.
     */
    public void backRecord(ApproveProcessInstanceNodeDO instanceNodeEntity,
                           List<ApproveProcessInstanceUserDO> backToProcessInstanceUserEntities,
                           ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(instanceNodeEntity.getProcessInstanceId());
        this.record(recordEntity, instanceNodeEntity, operation, backToProcessInstanceUserEntities, ApproveRecordNodeStatusEnum.BACK);
    }

    /**
     * Same path as passRecord, with status REJECT.
     */
    public void rejectRecord(ApproveProcessInstanceNodeDO instanceNodeEntity,
                             ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(instanceNodeEntity.getProcessInstanceId());
        this.record(recordEntity, instanceNodeEntity, operation, ApproveRecordNodeStatusEnum.REJECT);
    }

    /**
     * Same path as passRecord, with status REVOKE.
     */
    public void revokeRecord(ApproveProcessInstanceNodeDO instanceNodeEntity,
                             ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(instanceNodeEntity.getProcessInstanceId());
        this.record(recordEntity, instanceNodeEntity, operation, ApproveRecordNodeStatusEnum.REVOKE);
    }

    /**
     * Comments are not tied to a process instance node, so the node is built from the record's
     * fields alone via newRecordNode.
     */
    public void commentRecord(String processInstanceId,
                              ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(processInstanceId);
        this.commentRecord(recordEntity, operation);
    }

    public void commentRecord(ApproveRecordDO recordEntity,
                              ApproveFormOperationDTO operation) {
        this.record(recordEntity, operation, ApproveRecordNodeStatusEnum.COMMENT);
    }

    /**
     * Logs an APPEND node; the ids in operation.getAppendExecutorUserIds() become extra user rows
     * flagged as append users.
     */
    public void appendRecord(String processInstanceId,
                             ApproveFormOperationDTO operation) {
        ApproveRecordDO recordEntity = this.getByProcessInstanceId(processInstanceId);
        this.record(recordEntity, operation, ApproveRecordNodeStatusEnum.APPEND);
    }

    /**
     * Defaults the back list to empty, so no back target is looked up.
     */
    public void record(ApproveRecordDO recordEntity,
                       ApproveProcessInstanceNodeDO instanceNodeEntity,
                       ApproveFormOperationDTO operation,
                       ApproveRecordNodeStatusEnum status) {
        this.record(recordEntity, instanceNodeEntity, operation, new ArrayList<>(), status);
    }

    /**
     * Passes a null operation as well, which makes the final overload skip attachments and leaves
     * comment and images unset.
     */
    public void record(ApproveRecordDO recordEntity,
                       ApproveProcessInstanceNodeDO instanceNodeEntity,
                       ApproveRecordNodeStatusEnum status) {
        this.record(recordEntity, instanceNodeEntity, null, new ArrayList<>(), status);
    }

    /**
     * Handles actions with no instance node. The operation is read without a null check, here and
     * in newRecordNode, so callers must pass a non-null one.
     */
    public void record(ApproveRecordDO recordEntity,
                       ApproveFormOperationDTO operation,
                       ApproveRecordNodeStatusEnum status) {
        ApproveRecordNodeDO recordNodeEntity = this.newRecordNode(recordEntity, operation, status);
        // 记录操作用户
        ApproveRecordNodeUserDO recordNodeUserEntity = this.recordNodeUser(recordEntity, recordNodeEntity, Me.id());
        recordNodeUserEntity.setStatus(ApproveRecordNodeUserStatusEnum.END.name());
        // The operator row comes first, then the append users; for example, two append ids give
        // three END rows, and only the last two have appendUser set.
        List<ApproveRecordNodeUserDO> recordNodeUserEntities = Tools.Coll.newList(recordNodeUserEntity);
        // 记录追审用户
        if (Tools.Coll.isNotBlank(operation.getAppendExecutorUserIds())) {
            recordNodeUserEntities.addAll(Tools.Coll.convertList(operation.getAppendExecutorUserIds(), userId -> {
                ApproveRecordNodeUserDO entity = this.recordNodeUser(recordEntity, recordNodeEntity, userId);
                entity.setStatus(ApproveRecordNodeUserStatusEnum.END.name());
                entity.setAppendUser(true);
                return entity;
            }));
        }
        // An empty back list is passed because comments and appends never return the flow to an
        // earlier node.
        this.record(recordEntity,
                recordNodeEntity,
                recordNodeUserEntities,
                operation,
                new ArrayList<>());
    }

    /**
     * Copies the instance node into a new record node, adds the operator as an END user, and
     * passes any back users on.
     */
    public void record(ApproveRecordDO recordEntity,
                       ApproveProcessInstanceNodeDO instanceNodeEntity,
                       ApproveFormOperationDTO operation,
                       List<ApproveProcessInstanceUserDO> backToProcessInstanceUserEntities,
                       ApproveRecordNodeStatusEnum status) {
        ApproveRecordNodeDO recordNodeEntity = this.recordNode(recordEntity, instanceNodeEntity, operation, status.name());
        // 记录操作用户
        ApproveRecordNodeUserDO recordNodeUserEntity = this.recordNodeUser(recordEntity, recordNodeEntity, Me.id());
        recordNodeUserEntity.setStatus(ApproveRecordNodeUserStatusEnum.END.name());
        this.record(recordEntity,
                recordNodeEntity,
                Tools.Coll.newList(recordNodeUserEntity),
                operation,
                backToProcessInstanceUserEntities);
    }

    /**
     * Resolves the back target, stores attachments, then saves the node and its users. The back
     * fields must be set before recordNodeService.save, because they are columns on the node being
     * saved.
     */
    public void record(ApproveRecordDO recordEntity,
                       ApproveRecordNodeDO recordNodeEntity,
                       List<ApproveRecordNodeUserDO> recordNodeUserEntities,
                       ApproveFormOperationDTO operation,
                       List<ApproveProcessInstanceUserDO> backToProcessInstanceUserEntities) {
        // 记录退回节点
        if (Tools.Coll.isNotBlank(backToProcessInstanceUserEntities)) {
            // Back users are sorted by sortOrder and the first one is used; for example, users
            // with sortOrder 2 and 1 pick the one with 1. All of that user's node-user rows in
            // this record are then fetched.
            List<ApproveRecordNodeUserDO> backToRecordNodeUserEntities = this.recordNodeUserService.listByRecordIdAndUserId(recordEntity.getId(), Tools.Coll.sort(backToProcessInstanceUserEntities, ApproveProcessInstanceUserDO::getSortOrder).get(0).getUserId());
            // The nodes behind those rows come back in the repository's descending order and are
            // filtered to PASS or INITIATE, and the first left becomes the target. If none are
            // left, get(0) throws IndexOutOfBoundsException before anything is saved.
            List<ApproveRecordNodeDO> backToRecordNodeEntities = Tools.Coll.filter(this.recordNodeService.listByIdsOrderDesc(Tools.Coll.convertList(backToRecordNodeUserEntities, ApproveRecordNodeUserDO::getRecordNodeId)), entity -> ApproveRecordNodeStatusEnum.PASS.name().equals(entity.getStatus()) || ApproveRecordNodeStatusEnum.INITIATE.name().equals(entity.getStatus()));
            recordNodeEntity.setBackToRecordNodeId(backToRecordNodeEntities.get(0).getId());
            recordNodeEntity.setBackToRecordNodeName(backToRecordNodeEntities.get(0).getName());
        }
        // 记录审批附件
        if (null != operation && Tools.Coll.isNotBlank(operation.getAttachments())) {
            // Each attachment gets the node's id, which is already set when the node is built, so
            // attachments can be saved before the node itself.
            this.recordNodeAttachmentService.saveBatch(this.attachment(recordEntity.getId(), recordNodeEntity, operation.getAttachments()));
        }
        this.recordNodeService.save(recordNodeEntity);
        this.recordNodeUserService.saveBatch(recordNodeUserEntities);
    }

    /**
     * Builds a node from the record's own ids only, so nodeId and processInstanceNodeId stay
     * unset. Sort order is the record's current maximum plus one; for example, a maximum of 4
     * gives 5.
     */
    public ApproveRecordNodeDO newRecordNode(ApproveRecordDO recordEntity, ApproveFormOperationDTO operation, ApproveRecordNodeStatusEnum status) {
        ApproveRecordNodeDO recordNodeEntity = new ApproveRecordNodeDO();
        recordNodeEntity.setId(Tools.Id.uuid());
        recordNodeEntity.setFormId(recordEntity.getFormId());
        recordNodeEntity.setProcessId(recordEntity.getProcessId());
        recordNodeEntity.setFormInstanceId(recordEntity.getFormInstanceId());
        recordNodeEntity.setProcessInstanceId(recordEntity.getProcessInstanceId());
        recordNodeEntity.setRecordId(recordEntity.getId());
        recordNodeEntity.setStatus(status.name());
        recordNodeEntity.setApproveComment(operation.getApproveComment());
        recordNodeEntity.setImages(Tools.Coll.join(operation.getImages()));
        recordNodeEntity.setSortOrder(this.recordNodeService.getMaxSortOrder(recordEntity.getId()) + 1);
        return recordNodeEntity;
    }

    /**
     * Shortcut with no operation, used for carbon copies where there is no comment or images.
     */
    public ApproveRecordNodeDO recordNode(ApproveRecordDO recordEntity,
                                          ApproveProcessInstanceNodeDO instanceNodeEntity,
                                          String status) {
        return this.recordNode(recordEntity, instanceNodeEntity, null, status);
    }

    /**
     * Instance node properties are copied, then the id is replaced with a fresh uuid and the
     * original id moves to processInstanceNodeId, so repeated visits to one instance node each get
     * their own record node.
     */
    public ApproveRecordNodeDO recordNode(ApproveRecordDO recordEntity,
                                          ApproveProcessInstanceNodeDO instanceNodeEntity,
                                          ApproveFormOperationDTO operation,
                                          String status) {
        ApproveRecordNodeDO entity = Tools.Bean.copy(instanceNodeEntity, ApproveRecordNodeDO.class);
        entity.setId(Tools.Id.uuid());
        entity.setProcessInstanceNodeId(instanceNodeEntity.getId());
        entity.setRecordId(recordEntity.getId());
        if (null != operation) {
            entity.setApproveComment(operation.getApproveComment());
            entity.setImages(Tools.Coll.join(operation.getImages()));
        }
        entity.setStatus(status);
        entity.setSortOrder(this.recordNodeService.getMaxSortOrder(recordEntity.getId()) + 1);
        return entity;
    }

    /**
     * Takes its ids from the record node, so the node must be fully built first. Status is left
     * unset, and each caller sets it: END for operators and append users, RUNNING for carbon
     * copies.
     */
    public ApproveRecordNodeUserDO recordNodeUser(ApproveRecordDO recordEntity,
                                                  ApproveRecordNodeDO recordNodeEntity,
                                                  String userId) {
        ApproveRecordNodeUserDO entity = new ApproveRecordNodeUserDO();
        entity.setId(Tools.Id.uuid());
        entity.setFormId(recordNodeEntity.getFormId());
        entity.setProcessId(recordNodeEntity.getProcessId());
        entity.setNodeId(recordNodeEntity.getNodeId());
        entity.setFormInstanceId(recordNodeEntity.getFormInstanceId());
        entity.setProcessInstanceId(recordNodeEntity.getProcessInstanceId());
        entity.setProcessInstanceNodeId(recordNodeEntity.getProcessInstanceNodeId());
        entity.setRecordId(recordEntity.getId());
        entity.setRecordNodeId(recordNodeEntity.getId());
        entity.setUserId(userId);
        return entity;
    }

    /**
     * Uses the record's current maximum sort order as the base, so with a maximum of 3 two
     * automatic nodes get 4 and 5. All nodes are saved in one batch.
     */
    public void autoRecord(String recordId, List<ApproveProcessInstanceNodeDO> instanceNodeEntities) {
        this.recordNodeService.saveBatch(this.autoNodes(recordId, instanceNodeEntities, this.recordNodeService.getMaxSortOrder(recordId)));
    }

    /**
     * Turns process instance nodes into automatically executed record nodes, numbered one after
     * another from startOrder.
     */
    public List<ApproveRecordNodeDO> autoNodes(String recordId,
                                               List<ApproveProcessInstanceNodeDO> instanceNodeEntities,
                                               Integer startOrder) {
        List<ApproveRecordNodeDO> result = new ArrayList<>();
        for (int i = 0; i < instanceNodeEntities.size(); ++i) {
            ApproveProcessInstanceNodeDO instanceNodeEntity = instanceNodeEntities.get(i);
            ApproveRecordNodeDO entity = Tools.Bean.copy(instanceNodeEntity, ApproveRecordNodeDO.class);
            entity.setId(Tools.Id.uuid());
            entity.setFormId(instanceNodeEntity.getFormId());
            entity.setProcessId(instanceNodeEntity.getProcessId());
            entity.setNodeId(instanceNodeEntity.getNodeId());
            entity.setFormInstanceId(instanceNodeEntity.getFormInstanceId());
            entity.setProcessInstanceId(instanceNodeEntity.getProcessInstanceId());
            entity.setProcessInstanceNodeId(instanceNodeEntity.getId());
            entity.setRecordId(recordId);
            entity.setNodeId(instanceNodeEntity.getNodeId());
            entity.setType(instanceNodeEntity.getType());

            // AUTO_PASS applies when the approve type is AUTO_PASS or the node's empty-executor
            // strategy is AUTO_PASS.
            if (ApproveTypeEnum.AUTO_PASS.name().equals(instanceNodeEntity.getApproveType()) || ApproveExecutorEmptyStrategyEnum.AUTO_PASS.name().equals(instanceNodeEntity.getExecutorEmptyStrategy())) {
                entity.setStatus(ApproveRecordNodeStatusEnum.AUTO_PASS.name());
            }

            // This check runs after the AUTO_PASS one, so an AUTO_REJECT approve type wins even
            // when the empty-executor strategy is AUTO_PASS. If neither case applies, status keeps
            // whatever the property copy left.
            if (ApproveTypeEnum.AUTO_REJECT.name().equals(instanceNodeEntity.getApproveType())) {
                entity.setStatus(ApproveRecordNodeStatusEnum.AUTO_REJECT.name());
            }

            entity.setApproveComment(instanceNodeEntity.getAutoExecuteComment());
            // i starts at 0, so the first node gets startOrder + 1.
            entity.setSortOrder(i + 1 + startOrder);
            result.add(entity);
        }

        return result;
    }

    /**
     * Copies each attachment DTO and stamps it with a fresh id plus the form, process and record
     * ids of the node it belongs to.
     */
    public List<ApproveRecordNodeAttachmentDO> attachment(String recordId,
                                                          ApproveRecordNodeDO recordNodeEntity,
                                                          List<ApproveRecordNodeAttachmentDTO> attachments) {
        return Tools.Coll.convertList(attachments, attachment -> {
            ApproveRecordNodeAttachmentDO entity = Tools.Bean.copy(attachment, ApproveRecordNodeAttachmentDO.class);
            entity.setId(Tools.Id.uuid());
            entity.setFormId(recordNodeEntity.getFormId());
            entity.setFormInstanceId(recordNodeEntity.getFormInstanceId());
            entity.setProcessId(recordNodeEntity.getProcessId());
            entity.setProcessInstanceId(recordNodeEntity.getProcessInstanceId());
            entity.setProcessInstanceNodeId(recordNodeEntity.getProcessInstanceNodeId());
            entity.setRecordId(recordId);
            entity.setRecordNodeId(recordNodeEntity.getId());
            return entity;
        });
    }

    /**
     * Returns null when no record exists for the instance; the callers above then fail when they
     * read the record's fields. MyBatis-Plus getOne with a wrapper throws if more than one row
     * matches.
     */
    public ApproveRecordDO getByProcessInstanceId(String processInstanceId) {
        return this.getOne(Wrappers.<ApproveRecordDO>lambdaQuery()
                .eq(ApproveRecordDO::getProcessInstanceId, processInstanceId));
    }

    /**
     * Lists every record of a form instance, newest createTime first.
     */
    public List<ApproveRecordDO> listByFormInstanceIdDesc(String formInstanceId) {
        return this.list(Wrappers.<ApproveRecordDO>lambdaQuery()
                .eq(ApproveRecordDO::getFormInstanceId, formInstanceId)
                .orderByDesc(ApproveRecordDO::getCreateTime));
    }

    /**
     * Same as listByFormInstanceIdDesc for several form instances, merged into a single list
     * ordered by createTime alone.
     */
    public List<ApproveRecordDO> listByFormInstanceIdsDesc(List<String> formInstanceIds) {
        return this.list(Wrappers.<ApproveRecordDO>lambdaQuery()
                .in(ApproveRecordDO::getFormInstanceId, formInstanceIds)
                .orderByDesc(ApproveRecordDO::getCreateTime));
    }
}

/*
 * Preview finds the configured latest form of a business type and rebuilds its process node tree
 * from stored node, condition group and comparison rows. The form instance service then turns that
 * tree and the form data into instance nodes under a fresh id; preview saves nothing. Submit takes
 * an instance DTO carrying those nodes and, in one transaction rolled back on any exception,
 * writes the form instance, one process instance, its nodes and users, and an initiate record. It
 * then asks the form instance service for the next node and stores the status that call returns.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.dratador.framework.sdk.approve.api.ApproveFormInstanceApi;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstancePreviewParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessCondCompDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessCondGroupDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceNodeDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.enums.approve.ApproveConditionApplicableTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveHandleTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceNodeStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceUserStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessNodeTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveCondCompDO;
import com.dratador.platform.business.approve.entity.ApproveCondGroupDO;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.entity.ApproveProcessNodeDO;
import com.dratador.platform.business.approve.exception.ApproveExceptionInfo;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceUserRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The approval form instance API served in-process: preview builds the instance nodes of a
 * configured form, submit starts its approval.
 */
@Service
@RequiredArgsConstructor
public class ApproveFormInstanceApiService implements ApproveFormInstanceApi {

    private final ApproveFormService formService;

    /**
     * Read only in submit, to find the process id of a form.
     */
    private final ApproveProcessRepository processRepo;

    /**
     * Read only in nodeTree, to load every process node row of a form.
     */
    private final ApproveProcessNodeRepository nodeRepo;

    private final ApproveProcessCondGroupService condGroupService;

    private final ApproveProcessCondCompService condCompService;

    private final ApproveFormInstanceService formInstanceService;

    /**
     * With the two repositories below, written only by submit.
     */
    private final ApproveProcessInstanceRepository processInstanceRepo;

    private final ApproveProcessInstanceNodeRepository processInstanceNodeRepo;

    private final ApproveProcessInstanceUserRepository processInstanceUserRepo;

    private final ApproveRecordService recordService;

    /**
     * Previews by form config: the configured latest form of the business type, its stored node
     * tree and the instance nodes the form data leads to.
     */
    @Override
    public R<ApproveFormInstanceDTO> preview(ApproveFormInstancePreviewParamDTO previewParam) {
        // Both flags must be true: only a configured form that is also the latest version
        // qualifies. A business type without such a form fails with FORM_NOT_FOUND.
        ApproveFormDO formEntity = this.formService.getByBusinessTypeAndConfiguredIsAndLatestVersionIs(previewParam.getFormBusinessType(), true, true);
        if (null == formEntity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        ApproveFormInstanceDTO formInstance = new ApproveFormInstanceDTO();
        // New UUID that preview does not save; the same id is handed to extractInstanceNodes
        // below.
        formInstance.setId(Tools.Id.uuid());
        formInstance.setFormId(formEntity.getId());
        formInstance.setFormName(formEntity.getName());
        // Form type comes from the request, while name, business type and visibility come from the
        // stored form.
        formInstance.setFormType(previewParam.getFormType());
        formInstance.setBusinessType(formEntity.getBusinessType());
        formInstance.setFormVisible(formEntity.getVisible());
        formInstance.setFormData(previewParam.getFormData());
        // The tree is rebuilt from storage on every preview and the form data is passed through
        // unchanged. The resulting list is what submit later reads from the DTO it is given.
        formInstance.setProcessInstanceNodes(this.formInstanceService.extractInstanceNodes(formEntity.getId(), formInstance.getId(), this.nodeTree(formEntity.getId()), previewParam.getFormData()));
        return R.ok(formInstance);
    }

    /**
     * Rebuilds the process node tree of a form from its stored rows: a node with a condition
     * order is a condition branch of its parent, any other node is its parent's child.
     */
    private ApproveProcessNodeDTO nodeTree(String formId) {
        // All comparison rows of the form are loaded once and matched to groups by group id in
        // memory, not by one query per group.
        List<ApproveCondCompDO> compEntities = this.condCompService.listByFormId(formId);
        // Keyed by node id, keeping only NODE groups. Example: groups g1 and g2 on node n1 with
        // comparisons c1 (group g1) and c2 (group g2) give n1 -> [g1{c1}, g2{c2}].
        Map<String, List<ApproveProcessCondGroupDTO>> conditionGroupMap = Tools.Coll.convertGroup(
                Tools.Coll.filter(this.condGroupService.listByFormId(formId), group -> ApproveConditionApplicableTypeEnum.NODE.name().equals(group.getApplicableType())),
                ApproveCondGroupDO::getNodeId,
                groupEntity -> {
                    ApproveProcessCondGroupDTO group = Tools.Bean.copy(groupEntity, ApproveProcessCondGroupDTO.class);
                    // A comparison joins a group only when its group id equals the group's id; one
                    // with a null group id joins no group.
                    group.setComparisons(Tools.Coll.convertList(compEntities, comp -> groupEntity.getId().equals(comp.getGroupId()), comp -> Tools.Bean.copy(comp, ApproveProcessCondCompDTO.class)));
                    return group;
                });
        // Every node row of the form is copied first and linked afterwards, so a child may come
        // before its parent in query order.
        List<ApproveProcessNodeDTO> nodes = Tools.Coll.convertList(this.nodeRepo.list(Wrappers.<ApproveProcessNodeDO>lambdaQuery().eq(ApproveProcessNodeDO::getFormId, formId)),
                entity -> Tools.Bean.copy(entity, ApproveProcessNodeDTO.class));
        Map<String, ApproveProcessNodeDTO> nodeMap = Tools.Coll.convertMap(nodes, ApproveProcessNodeDTO::getId);
        ApproveProcessNodeDTO rootNode = null;
        for (ApproveProcessNodeDTO node : nodes) {
            // A node without NODE groups gets a new empty list rather than null.
            node.setConditionGroups(conditionGroupMap.getOrDefault(node.getId(), new ArrayList<>()));
            // A blank parent id and a parent id not among this form's nodes both count as no
            // parent.
            ApproveProcessNodeDTO parent = Tools.Str.isBlank(node.getParentId()) ? null : nodeMap.get(node.getParentId());
            // Any node without a parent becomes the root; when several qualify, the last in query
            // order is returned.
            if (null == parent) {
                rootNode = node;
            } else if (null != node.getConditionOrder()) {
                if (null == parent.getConditions()) {
                    parent.setConditions(new ArrayList<>());
                }
                parent.getConditions().add(node);
            } else {
                // A plain child is stored as the parent's single children node, so a later plain
                // child of the same parent replaces an earlier one.
                parent.setChildren(node);
            }
        }
        // Null when the form has no node rows.
        return rootNode;
    }

    /**
     * Saves the form instance, its process instance with nodes and users and the initiate record,
     * then moves the process on to its first waiting node.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public R<String> submit(ApproveFormInstanceDTO formInstance) {
        // After conversion, status, draft and visibility are set here whatever the caller sent.
        ApproveFormInstanceDO formInstanceEntity = this.formInstanceService.entityConvert(formInstance);
        // Provisional: replaced at the end by the status retrieveFutureNode returns.
        formInstanceEntity.setProcessStatus(ApproveProcessInstanceStatusEnum.APPROVING.name());
        formInstanceEntity.setDraft(false);
        formInstanceEntity.setVisible(true);
        // Saved before the rows below that copy its id.
        this.formInstanceService.save(formInstanceEntity);

        ApproveProcessInstanceDO processInstanceEntity = new ApproveProcessInstanceDO();
        processInstanceEntity.setId(Tools.Id.uuid());
        processInstanceEntity.setFormId(formInstanceEntity.getFormId());
        // Only the id column of the process with this form id is read, and the cast turns that
        // value into the process id.
        processInstanceEntity.setProcessId(this.processRepo.getObj(Wrappers.<ApproveProcessDO>lambdaQuery()
                .select(BaseEntity::getId)
                .eq(ApproveProcessDO::getFormId, formInstanceEntity.getFormId()), String.class::cast));
        processInstanceEntity.setFormInstanceId(formInstanceEntity.getId());
        processInstanceEntity.setStatus(ApproveProcessInstanceStatusEnum.APPROVING.name());
        this.processInstanceRepo.save(processInstanceEntity);

        List<ApproveProcessInstanceNodeDO> nodeEntities = new ArrayList<>();
        List<ApproveProcessInstanceUserDO> userEntities = new ArrayList<>();
        ApproveProcessInstanceNodeDO initiatorNodeEntity = null;
        // Nodes are walked in the order Tools.Coll.sort gives by sortOrder, which decides which
        // initiator node is met first and the order rows are added to the batch.
        for (ApproveProcessInstanceNodeDTO node : Tools.Coll.sort(formInstance.getProcessInstanceNodes(), ApproveProcessInstanceNodeDTO::getSortOrder)) {
            ApproveProcessInstanceNodeDO nodeEntity = this.processInstanceNodeRepo.entityConvert(node, processInstanceEntity.getFormId(), processInstanceEntity.getProcessId(), formInstanceEntity.getId(), processInstanceEntity.getId());
            // The initiator node is done once the form is submitted.
            boolean initiatorNode = ApproveProcessNodeTypeEnum.INITIATOR.equals(node.getType());
            // Only the first initiator node met is kept for the initiate record; any later ones
            // are still stored and ended.
            if (initiatorNode && null == initiatorNodeEntity) {
                initiatorNodeEntity = nodeEntity;
            }
            // Every other node starts WAITING, and retrieveFutureNode decides which of them comes
            // next.
            nodeEntity.setStatus((initiatorNode ? ApproveProcessInstanceNodeStatusEnum.END : ApproveProcessInstanceNodeStatusEnum.WAITING).name());
            nodeEntities.add(nodeEntity);
            // Each user row copies the DTO, then gets a new id and all parent ids from the node
            // entity, overwriting any such ids the DTO held.
            userEntities.addAll(Tools.Coll.convertList(node.getUsers(), user -> {
                ApproveProcessInstanceUserDO userEntity = Tools.Bean.copy(user, ApproveProcessInstanceUserDO.class);
                userEntity.setId(Tools.Id.uuid());
                userEntity.setFormId(nodeEntity.getFormId());
                userEntity.setProcessId(nodeEntity.getProcessId());
                userEntity.setNodeId(nodeEntity.getNodeId());
                userEntity.setFormInstanceId(nodeEntity.getFormInstanceId());
                userEntity.setProcessInstanceId(nodeEntity.getProcessInstanceId());
                userEntity.setProcessInstanceNodeId(nodeEntity.getId());
                // Users take their node's starting state: END on the initiator node, WAITING
                // elsewhere.
                userEntity.setStatus((initiatorNode ? ApproveProcessInstanceUserStatusEnum.END : ApproveProcessInstanceUserStatusEnum.WAITING).name());
                return userEntity;
            }));
        }
        // Nodes go in before users. Both batches share the transaction, so a failure in either
        // also undoes the form and process instance saved above.
        this.processInstanceNodeRepo.saveBatch(nodeEntities);
        this.processInstanceUserRepo.saveBatch(userEntities);
        // initiatorNodeEntity is still null when no node has the INITIATOR type, and that null is
        // passed on.
        this.recordService.initiateRecord(processInstanceEntity, initiatorNodeEntity, false);

        // No current node is given, with the SUBMIT handle type; the name of the enum returned
        // replaces the provisional APPROVING status.
        formInstanceEntity.setProcessStatus(this.formInstanceService.retrieveFutureNode(formInstanceEntity, processInstanceEntity, null, ApproveHandleTypeEnum.SUBMIT).name());
        this.formInstanceService.updateById(formInstanceEntity);
        return R.ok(formInstanceEntity.getId());
    }
}

/*
 * Manages approval form definitions: creating, versioning, deleting, enabling, disabling, moving,
 * ordering and listing forms, plus syncing form definitions reported through the API's report
 * call. add and update first save a form row, then pass the new id to saveFormRelationInfo, which
 * writes the initiators, managers, views, widgets, advance config, process, flattened node tree,
 * executors, view permissions and conditions under that id. update saves a new version row under
 * the same business type and then retires the old row through disableOriginFormEntity. Retiring
 * sets the old row's sort order to Integer.MAX_VALUE, and getMaxSortOrder skips that value. The
 * detail and listing paths look up initiator and manager names through the user, role, department
 * and post APIs, grouped by executor type.
 */
package com.dratador.platform.business.approve.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.dratador.framework.sdk.approve.api.ApproveFormApi;
import com.dratador.framework.sdk.approve.model.ApproveCondGroupDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormAdvanceConfigDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormBasicDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormEnableParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormGroupDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInitiatorDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInitiatorUpdateParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormManagerDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormMoveParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormPrintTemplateBindParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormViewDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormWidgetDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.approve.model.rpc.ApproveFormBeanDefinitionReportParam;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.base.model.DragOrderParam;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.data.mybatisplus.helper.DragHelper;
import com.dratador.framework.sdk.data.mybatisplus.helper.DragHelperBuilder;
import com.dratador.framework.sdk.department.api.DeptApi;
import com.dratador.framework.sdk.department.model.DeptBasicDTO;
import com.dratador.framework.sdk.enums.approve.ApproveConditionApplicableTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveDefaultFormGroupEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import com.dratador.framework.sdk.enums.common.DragTargetPositionEnum;
import com.dratador.framework.sdk.post.api.PostApi;
import com.dratador.framework.sdk.post.model.PostDTO;
import com.dratador.framework.sdk.role.api.RoleApi;
import com.dratador.framework.sdk.role.model.RoleDTO;
import com.dratador.framework.sdk.user.api.UserApi;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.web.annotation.ApiController;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import com.dratador.platform.business.approve.entity.ApproveCondCompDO;
import com.dratador.platform.business.approve.entity.ApproveCondGroupDO;
import com.dratador.platform.business.approve.entity.ApproveFormAdvanceConfigDO;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormGroupDO;
import com.dratador.platform.business.approve.entity.ApproveFormInitiatorDO;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;
import com.dratador.platform.business.approve.entity.ApproveFormViewDO;
import com.dratador.platform.business.approve.entity.ApproveFormWidgetDO;
import com.dratador.platform.business.approve.entity.ApproveProcessDO;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;
import com.dratador.platform.business.approve.entity.ApproveProcessNodeDO;
import com.dratador.platform.business.approve.entity.ApproveProcessPermissionDO;
import com.dratador.platform.business.approve.exception.ApproveExceptionInfo;
import com.dratador.platform.business.approve.service.ApproveProcessCondCompService;
import com.dratador.platform.business.approve.service.ApproveProcessCondGroupService;
import com.dratador.platform.business.approve.service.repository.ApproveFormAdvanceConfigRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormGroupRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormInitiatorRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormManagerRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormViewRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormWidgetRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessExecutorRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessViewPermissionRepository;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 审批表单相关接口
 *
 */
@ApiController(value = "/approve/form", name = "审批中心-表单", description = "审批中心-表单")
@RequiredArgsConstructor
public class ApproveFormController implements ApproveFormApi {

    private final ApproveFormRepository repo;

    private final ApproveFormGroupRepository groupRepo;

    private final ApproveFormInitiatorRepository initiatorRepo;

    private final ApproveFormManagerRepository managerRepo;

    private final ApproveFormViewRepository viewRepo;

    private final ApproveFormAdvanceConfigRepository advanceConfigRepo;

    private final ApproveFormWidgetRepository widgetRepo;

    private final ApproveProcessRepository processRepo;

    private final ApproveProcessNodeRepository nodeRepo;

    private final ApproveProcessExecutorRepository executorRepo;

    private final ApproveProcessViewPermissionRepository viewPermissionRepo;

    /**
     * Despite its name this is the condition-group service; it is used like the repositories, for
     * batch saving and removing condition groups by form id.
     */
    private final ApproveProcessCondGroupService condGroupRepo;

    private final ApproveProcessCondCompService condComparisonRepo;

    private final UserApi userApi;

    private final DeptApi deptApi;

    private final RoleApi roleApi;

    private final PostApi postApi;

    /**
     * Creates version 1 of a form and returns the new row id. A PROCESS_ONLY form must have a
     * matching reported row that is unconfigured and latest for the same business type. Its view
     * JSON and visibility are carried over, and that row is then retired. Any other type gets
     * visibility on and a fresh random business type. The relation records are written only after
     * the row is saved, because they are keyed by the new id.
     */
    @PostRequest(order = 1, value = "/add", summary = "添加表单", description = "添加表单")
    @Transactional(rollbackFor = Exception.class)
    public R<String> add(@Parameter(name = "form", description = "表单信息") @RequestBody ApproveFormDTO form) {
        // The form type is compared here as an enum on the DTO. The entities keep the type as its
        // name string, as in delete and report.
        if (ApproveFormTypeEnum.PROCESS_ONLY.equals(form.getType())) {
            // With a single wrapper argument, MyBatis-Plus getOne fails if more than one row
            // matches. At most one unconfigured latest report row may exist per business type.
            ApproveFormDO reportEntity = this.repo.getOne(Wrappers.<ApproveFormDO>lambdaQuery()
                    .eq(ApproveFormDO::getBusinessType, form.getBusinessType())
                    .eq(ApproveFormDO::getConfigured, false)
                    .eq(ApproveFormDO::getLatestVersion, true));
            // A second PROCESS_ONLY add for the same business type ends here. The first add
            // retired the report row and marked it configured, so the query finds nothing until
            // delete restores that row.
            if (null == reportEntity) {
                throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
            }

            // getObj returns the selected property column of the first matching view row, cast to
            // String, or null when the report form has no view.
            String reportFormView = this.viewRepo.getObj(Wrappers.<ApproveFormViewDO>lambdaQuery()
                    .select(ApproveFormViewDO::getProperty)
                    .eq(ApproveFormViewDO::getFormId, reportEntity.getId()),
                    String.class::cast);
            // The reported view JSON replaces the caller's view property only when it is
            // non-blank. A caller without a view config gets one holding the reported view.
            if (Tools.Str.isNotBlank(reportFormView)) {
                if (null == form.getFormViewConfig()) {
                    form.setFormViewConfig(new ApproveFormViewDTO());
                }
                form.getFormViewConfig().setProperty(reportFormView);
            }

            // Retiring the report row sets configured to true, which removes it from the lookup
            // above. It stays tied to the business type so that delete can bring it back.
            this.disableOriginFormEntity(reportEntity);
            // The new form copies the reported row's visibility, while other form types are always
            // created visible.
            form.setVisible(reportEntity.getVisible());
        } else {
            form.setVisible(true);
            // Each non-report form gets its own business type, so its later versions from update
            // can be found together by that key.
            form.setBusinessType(Tools.Id.uuid());
        }
        // The arguments after the DTO are the version number and the sort order. Example: the
        // group holds orders 1, 2 and 5 plus a retired row at Integer.MAX_VALUE. getMaxSortOrder
        // returns 5, so the new form gets 6.
        ApproveFormDO entity = this.repo.entityConvert(form, 1, this.getMaxSortOrder(form.getGroupId()) + 1);
        this.repo.save(entity);

        this.saveFormRelationInfo(form, entity.getId());

        return R.ok(entity.getId());
    }

    /**
     * Deletes every version that shares the business type of the given form, along with all of
     * their related records. Reported rows are kept. For PROCESS_ONLY forms, the first reported
     * row is reset so it can be configured again. Throws FORM_NOT_FOUND when the id does not
     * exist.
     */
    @PostRequest(order = 2, value = "/delete", summary = "删除表单", description = "删除表单")
    @Transactional(rollbackFor = Exception.class)
    public R<Object> delete(@Parameter(name = "id", description = "编号") @RequestBody String id) {
        ApproveFormDO entity = this.repo.getById(id);
        if (null == entity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }

        // This query finds all versions and the reported row, because update copies the business
        // type onto each new version.
        List<ApproveFormDO> formEntities = this.repo.list(Wrappers.<ApproveFormDO>lambdaQuery().eq(ApproveFormDO::getBusinessType, entity.getBusinessType()));
        if (Tools.Coll.isBlank(formEntities)) {
            return R.ok();
        }
        // Only rows without the report flag are deleted, so a reported definition outlives the
        // deletion of its configured versions.
        List<String> formIds = Tools.Coll.convertList(formEntities, item -> !Boolean.TRUE.equals(item.getReport()), BaseEntity::getId);
        this.repo.removeBatchByIds(formIds);

        // The views, view permissions, widgets, process, executors, nodes, condition groups and
        // comparisons are all removed by form id. This covers each deleted version, not just the
        // one that was asked for.
        this.viewRepo.remove(Wrappers.<ApproveFormViewDO>lambdaQuery().in(ApproveFormViewDO::getFormId, formIds));
        this.viewPermissionRepo.remove(Wrappers.<ApproveProcessPermissionDO>lambdaQuery().in(ApproveProcessPermissionDO::getFormId, formIds));
        this.widgetRepo.remove(Wrappers.<ApproveFormWidgetDO>lambdaQuery().in(ApproveFormWidgetDO::getFormId, formIds));
        this.processRepo.remove(Wrappers.<ApproveProcessDO>lambdaQuery().in(ApproveProcessDO::getFormId, formIds));
        this.executorRepo.remove(Wrappers.<ApproveProcessExecutorDO>lambdaQuery().in(ApproveProcessExecutorDO::getFormId, formIds));
        this.nodeRepo.remove(Wrappers.<ApproveProcessNodeDO>lambdaQuery().in(ApproveProcessNodeDO::getFormId, formIds));
        this.condGroupRepo.remove(Wrappers.<ApproveCondGroupDO>lambdaQuery().in(ApproveCondGroupDO::getFormId, formIds));
        this.condComparisonRepo.remove(Wrappers.<ApproveCondCompDO>lambdaQuery().in(ApproveCondCompDO::getFormId, formIds));

        // The type check uses the row that was asked for, which is the stored string name.
        if (ApproveFormTypeEnum.PROCESS_ONLY.name().equals(entity.getType())) {
            List<ApproveFormDO> reportEntities = Tools.Coll.filter(formEntities, formEntity -> Boolean.TRUE.equals(formEntity.getReport()));
            if (Tools.Coll.isNotBlank(reportEntities)){
                // Resetting to ENABLE, unconfigured, latest, version 1 and sort order 1 puts the
                // row back into the state that add looks for. A later PROCESS_ONLY add can then
                // find it.
                ApproveFormDO reportEntity = reportEntities.get(0);
                reportEntity.setStatus(ApproveFormStatusEnum.ENABLE.name());
                reportEntity.setConfigured(false);
                reportEntity.setLatestVersion(true);
                reportEntity.setVersionNo(1);
                reportEntity.setSortOrder(1);
                this.repo.updateById(reportEntity);
            }
        }

        return R.ok();
    }

    /**
     * Saves the edited form as a new version instead of overwriting the old one, and returns the
     * new row id. Example: editing version 3 writes a row with version 4 and fresh relation
     * records. Version 3 is then set to DISABLE, configured, not latest, with sort order
     * Integer.MAX_VALUE. Its own relation records stay attached to its id.
     */
    @PostRequest(order = 3, value = "/update", summary = "更新表单信息", description = "更新表单信息")
    @Transactional(rollbackFor = Exception.class)
    public R<String> update(@Parameter(name = "form", description = "表单信息") @RequestBody ApproveFormDTO form) {
        ApproveFormDO originEntity = this.repo.getById(form.getId());
        if (null == originEntity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        // The business type comes from the stored row, not the caller. This keeps every version
        // linked for delete.
        form.setBusinessType(originEntity.getBusinessType());
        // Unlike add, the sort order is taken from the caller, so the new version can keep the old
        // one's position.
        ApproveFormDO entity = this.repo.entityConvert(form, originEntity.getVersionNo() + 1, form.getSortOrder());
        this.repo.save(entity);

        this.saveFormRelationInfo(form, entity.getId());

        // The old row is retired only after the new version and its relations are saved. Inside
        // the transaction, a failure at any point rolls back the whole update.
        this.disableOriginFormEntity(originEntity);

        return R.ok(entity.getId());
    }

    /**
     * Sets the print template id on the form's advance config. If the form has no advance config
     * yet, one is created with a random id. Only the template id changes; the other advance
     * settings stay as they were.
     */
    @PostRequest(order = 4, value = "/report-template/bind", summary = "绑定打印模板ID", description = "绑定打印模板ID")
    @Transactional(rollbackFor = Exception.class)
    public R<Object> bindPrintTemplateId(@RequestBody ApproveFormPrintTemplateBindParamDTO bindParam) {
        if (!this.repo.exists(Wrappers.<ApproveFormDO>lambdaQuery().eq(ApproveFormDO::getId, bindParam.getFormId()))) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        ApproveFormAdvanceConfigDO advanceConfigEntity = this.advanceConfigRepo.getOne(Wrappers.<ApproveFormAdvanceConfigDO>lambdaQuery()
                .eq(ApproveFormAdvanceConfigDO::getFormId, bindParam.getFormId()));
        if (null == advanceConfigEntity) {
            advanceConfigEntity = new ApproveFormAdvanceConfigDO();
            advanceConfigEntity.setId(Tools.Id.uuid());
            advanceConfigEntity.setFormId(bindParam.getFormId());
        }
        advanceConfigEntity.setReportTemplateId(bindParam.getReportTemplateId());
        // saveOrUpdate inserts or updates depending on whether the id exists. This covers both the
        // new config built above and one that was loaded.
        this.advanceConfigRepo.saveOrUpdate(advanceConfigEntity);

        return R.ok();
    }

    /**
     * Replaces the form's initiators with the given list. It first checks that the form exists,
     * then deletes all current initiator rows, then inserts the converted list under the same form
     * id.
     */
    @PostRequest(order = 5, value = "/initiator/update", summary = "更新发起人", description = "更新发起人")
    @Transactional(rollbackFor = Exception.class)
    public R<Object> updateInitiator(@Parameter(name = "updateParam", description = "更新发起人参数") @RequestBody ApproveFormInitiatorUpdateParamDTO updateParam) {
        if (!this.repo.exists(Wrappers.<ApproveFormDO>lambdaQuery().eq(ApproveFormDO::getId, updateParam.getFormId()))) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        // The delete must come before the insert. Otherwise the old and new initiators would both
        // stay on the form.
        this.initiatorRepo.remove(Wrappers.<ApproveFormInitiatorDO>lambdaQuery().eq(ApproveFormInitiatorDO::getFormId, updateParam.getFormId()));
        this.initiatorRepo.saveBatch(this.initiatorRepo.entityBatchConvert(updateParam.getFormId(), updateParam.getInitiators()));
        return R.ok();
    }

    /**
     * Writes every record hanging off a form under formId. Empty initiator and manager lists are
     * skipped. View and widget rows from the form level and from each process node are collected
     * into two lists and saved in one batch each at the end. The process tree is flattened first,
     * so every node carries its parent id when the node, executor and permission rows are built.
     */
    private void saveFormRelationInfo(ApproveFormDTO form, String formId) {
        if (Tools.Coll.isNotBlank(form.getInitiators())) {
            this.initiatorRepo.saveBatch(this.initiatorRepo.entityBatchConvert(formId, form.getInitiators()));
        }

        if (Tools.Coll.isNotBlank(form.getManagers())) {
            this.managerRepo.saveBatch(this.managerRepo.entityBatchConvert(formId, form.getManagers()));
        }

        // Both lists are filled in two places, from the form's own view config and from each
        // node's view inside the loop below.
        List<ApproveFormViewDO> formViewEntities = new ArrayList<>();
        List<ApproveFormWidgetDO> formViewWidgetEntities = new ArrayList<>();
        if (null != form.getFormViewConfig()) {
            formViewEntities.add(this.viewRepo.entityConvert(formId, form.getFormViewConfig()));
            if (Tools.Coll.isNotBlank(form.getFormViewConfig().getWidgets())) {
                formViewWidgetEntities.addAll(this.widgetRepo.entityBatchConvert(formId, form.getFormViewConfig().getWidgets()));
            }
        }

        if (null != form.getFormAdvanceConfig()) {
            this.advanceConfigRepo.save(this.advanceConfigRepo.entityConvert(formId, form.getFormAdvanceConfig()));
        }

        // The process, nodes, executors, permissions, conditions and triggers all share one random
        // process id, generated here.
        if (null != form.getProcess()) {
            String processId = Tools.Id.uuid();
            this.processRepo.save(this.processRepo.entityConvert(formId, processId, form.getProcess()));
            // flatNodeTree sets the parent id and a default condition order directly on the DTOs,
            // so the converters below see the updated values.
            List<ApproveProcessNodeDTO> nodes = this.flatNodeTree(form.getProcess().getRootNode());
            if (Tools.Coll.isNotBlank(nodes)) {
                // This loop fills the view and widget lists from each node's own view. The node id
                // is taken from the copied entity, so node-level views and widgets refer to the
                // node by its DTO id.
                Tools.Coll.convertList(nodes, node -> {
                    ApproveProcessNodeDO entity = Tools.Bean.copy(node, ApproveProcessNodeDO.class);
                    entity.setFormId(formId);
                    entity.setProcessId(processId);
                    if (null != node.getFormView()) {
                        formViewEntities.add(this.viewRepo.entityConvert(formId, entity.getId(), node.getFormView()));
                        if (Tools.Coll.isNotBlank(node.getFormView().getWidgets())) {
                            formViewWidgetEntities.addAll(this.widgetRepo.entityBatchConvert(formId, entity.getId(), node.getFormView().getWidgets()));
                        }
                    }

                    return entity;
                });
                this.nodeRepo.saveBatch(this.nodeRepo.entityBatchConvert(formId, processId, nodes));
                this.executorRepo.saveBatch(this.executorRepo.entityBatchConvert(formId, processId, nodes));
                this.viewPermissionRepo.saveBatch(this.viewPermissionRepo.entityBatchConvert(formId, processId, nodes));
                // Only nodes that have condition branches are passed on, and the condition rows
                // are keyed by each branch's id.
                this.saveNodeCondition(formId, processId, Tools.Coll.filter(nodes, node -> Tools.Coll.isNotBlank(node.getConditions())));

                // Trigger conditions sit inside the process branch, so they are written only when
                // the form has a process.
                if (null != form.getFormAdvanceConfig() && Tools.Coll.isNotBlank(form.getFormAdvanceConfig().getTriggerConditions())) {
                    this.saveProcessTrigger(formId, processId, form.getFormAdvanceConfig().getTriggerConditions());
                }
            }
        }

        // The form-level view is added to the list first, followed by node views in flattened tree
        // order.
        if (Tools.Coll.isNotBlank(formViewEntities)) {
            this.viewRepo.saveBatch(formViewEntities);
        }

        if (Tools.Coll.isNotBlank(formViewWidgetEntities)) {
            this.widgetRepo.saveBatch(formViewWidgetEntities);
        }
    }

    /**
     * Builds the full form DTO for one id. It fills in the type and status descriptions and the
     * named initiators and managers, leaving out ALL-type entries. It adds the view row with an
     * empty process node id plus the widgets with an empty node id, the process property, and the
     * advance config.
     */
    @PostRequest(order = 6, value = "/detail/id", summary = "根据id获取表单详情", description = "根据id获取表单详情")
    public R<ApproveFormDTO> detail(@Parameter(name = "id", description = "编号") @RequestBody String id) {
        // A null type or status fails in valueOf.
        ApproveFormDO formEntity = this.repo.getById(id);
        if (null == formEntity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        ApproveFormDTO result = Tools.Bean.copy(formEntity, ApproveFormDTO.class);
        result.setTypeName(ApproveFormTypeEnum.valueOf(formEntity.getType()).description);
        result.setStatusName(ApproveFormStatusEnum.valueOf(formEntity.getStatus()).description);

        List<ApproveFormInitiatorDO> initiatorEntities = this.initiatorRepo.list(Wrappers.<ApproveFormInitiatorDO>lambdaQuery()
                .eq(ApproveFormInitiatorDO::getFormId, id));
        List<ApproveFormManagerDO> managerEntities = this.managerRepo.list(Wrappers.<ApproveFormManagerDO>lambdaQuery()
                .eq(ApproveFormManagerDO::getFormId, id));
        // The names of all initiators and managers are resolved in one pass, with one remote call
        // per executor type.
        Map<String, String> initiatorAndManagerNameMap = this.resolveInitiatorAndManagerName(initiatorEntities, managerEntities);

        // Initiators of type ALL are left out of the list. Any other entry whose id was not
        // resolved gets a null name.
        result.setInitiators(Tools.Coll.convertList(this.initiatorRepo.list(Wrappers.<ApproveFormInitiatorDO>lambdaQuery().eq(ApproveFormInitiatorDO::getFormId, id)),
                entity -> !ApproveExecutorTypeEnum.ALL.name().equals(entity.getInitiatorType()),
                entity -> {
                    ApproveFormInitiatorDTO initiator = Tools.Bean.copy(entity, ApproveFormInitiatorDTO.class);
                    initiator.setInitiatorName(initiatorAndManagerNameMap.get(entity.getInitiatorId()));
                    return initiator;
        }));

        result.setManagers(Tools.Coll.convertList(this.managerRepo.list(Wrappers.<ApproveFormManagerDO>lambdaQuery().eq(ApproveFormManagerDO::getFormId, id)),
                entity -> !ApproveExecutorTypeEnum.ALL.name().equals(entity.getManagerType()),
                entity -> {
                    ApproveFormManagerDTO manager = Tools.Bean.copy(entity, ApproveFormManagerDTO.class);
                    manager.setManagerName(initiatorAndManagerNameMap.get(entity.getManagerId()));
                    return manager;
                }));

        // Of the form's view rows, only the one with an empty process node id is returned here.
        // Node-level views are not part of the detail.
        ApproveFormViewDO viewConfigEntity = this.viewRepo.getOne(Wrappers.<ApproveFormViewDO>lambdaQuery()
                .eq(ApproveFormViewDO::getFormId, id)
                .eq(ApproveFormViewDO::getProcessNodeId, ""));
        if (null != viewConfigEntity) {
            ApproveFormViewDTO viewConfig = Tools.Bean.copy(viewConfigEntity, ApproveFormViewDTO.class);
            // The widget list is filtered the same way, keeping only widgets whose process node id
            // equals the empty string.
            viewConfig.setWidgets(Tools.Coll.filter(this.listWidget(id), widget -> "".equals(widget.getProcessNodeId())));
            result.setFormViewConfig(viewConfig);
        }
        // A process DTO is always attached. Its property is null when the form has no process row.
        String property = this.processRepo.getObj(Wrappers.<ApproveProcessDO>lambdaQuery()
                .select(ApproveProcessDO::getProperty)
                .eq(ApproveProcessDO::getFormId, id), String.class::cast);
        ApproveProcessDTO process = new ApproveProcessDTO();
        process.setProperty(property);
        result.setProcess(process);

        result.setFormAdvanceConfig(Tools.Bean.copy(this.advanceConfigRepo.getOne(Wrappers.<ApproveFormAdvanceConfigDO>lambdaQuery()
                .eq(ApproveFormAdvanceConfigDO::getFormId, id)), ApproveFormAdvanceConfigDTO.class));

        return R.ok(result);
    }

    /**
     * Returns the forms matching the wrapper that ApproveFormRepository builds from the query
     * parameters, each copied into a DTO with no relation data.
     */
    @PostRequest(order = 7, value = "/list/conditions", summary = "根据条件查询审批表单列表", description = "根据条件查询审批表单列表")
    public R<List<ApproveFormBasicDTO>> listByConditions(@Parameter(name = "queryParam", description = "查询条件") @RequestBody ApproveFormQueryParamDTO queryParam) {
        return R.ok(Tools.Coll.convertList(
                this.repo.list(ApproveFormRepository.createWrapper(queryParam)),
                entity -> Tools.Bean.copy(entity, ApproveFormDTO.class)));
    }

    @PostRequest(order = 8, value = "/widget/list/form-id", summary = "根据表单编号获取表单组件列表", description = "根据表单编号获取表单组件列表")
    public R<List<ApproveFormWidgetDTO>> listWidgetByFormId(@Parameter(name = "id", description = "表单编号") @RequestBody String id) {
        return R.ok(this.listWidget(id));
    }

    /**
     * Returns the form groups with their forms in one of two views. When initiatorViewOnly is
     * true, it shows only enabled forms the current user may start. Otherwise it shows the manager
     * view, where every group is kept and hidden forms are filtered by manager. If no groups
     * exist, the result is an empty list.
     */
    @PostRequest(order = 9, value = "/list/form-group", summary = "获取带有表单分组的列表", description = "获取带有表单分组的列表")
    public R<List<ApproveFormGroupDTO>> listWithFormGroup(@Parameter(name = "queryParam", description = "查询条件") @RequestBody ApproveFormQueryParamDTO queryParam) {
        List<ApproveFormGroupDO> formGroupEntities = this.groupRepo.list();
        if (Tools.Coll.isBlank(formGroupEntities)) {
            return R.ok(new ArrayList<>());
        }
        // These are the ids of forms whose advance config sets approveFormConfigInvisible. Only
        // their managers may see them in the manager view.
        List<String> managerViewOnlyFormIds = this.advanceConfigRepo.listObjs(Wrappers.<ApproveFormAdvanceConfigDO>lambdaQuery()
                .select(ApproveFormAdvanceConfigDO::getFormId)
                .eq(ApproveFormAdvanceConfigDO::getApproveFormConfigInvisible, true));
        List<ApproveFormDO> formEntities = this.repo.list(ApproveFormRepository.createWrapper(queryParam));
        if (Boolean.TRUE.equals(queryParam.getInitiatorViewOnly())) {
            return R.ok(this.listFormByInitiatorViewOnly(formGroupEntities, formEntities));
        }

        // Each group starts with an empty form list and a count of zero, which
        // listFormByManagerView then fills in.
        return R.ok(this.listFormByManagerView(
                Tools.Coll.convertList(formGroupEntities, entity -> {
                    ApproveFormGroupDTO formGroup = Tools.Bean.copy(entity, ApproveFormGroupDTO.class);
                    formGroup.setForms(new ArrayList<>());
                    formGroup.setFormCount(0);
                    return formGroup;
                }),
                formEntities,
                managerViewOnlyFormIds));
    }

    /**
     * Fills each group with its visible forms and their named initiators and managers. Enabled
     * forms are grouped by group id. Every disabled form goes into the group whose id is the
     * DISABLED name, whatever its own group. A form in managerViewOnlyFormIds is shown only when
     * it has an ALL-type manager or lists Me.id() among its managers. Forms with any other status
     * appear in no group.
     */
    private List<ApproveFormGroupDTO> listFormByManagerView(List<ApproveFormGroupDTO> formGroups, List<ApproveFormDO> formEntities, List<String> managerViewOnlyFormIds) {
        Map<String, List<ApproveFormInitiatorDO>> initiatorEntityMap = new HashMap<>();
        Map<String, String> initiatorAndManagerNameMap = new HashMap<>();
        Map<String, List<ApproveFormManagerDO>> managerEntityMap = new HashMap<>();
        List<String> allManagedFormIds = new ArrayList<>();
        // When there are no forms, the maps stay empty and the initiator, manager and name queries
        // are skipped.
        if (Tools.Coll.isNotBlank(formEntities)) {
            List<ApproveFormInitiatorDO> initiatorEntities = this.initiatorRepo.list(Wrappers.<ApproveFormInitiatorDO>lambdaQuery()
                    .in(ApproveFormInitiatorDO::getFormId, Tools.Coll.convertList(formEntities, BaseEntity::getId)));
            initiatorEntityMap.putAll(Tools.Coll.convertGroup(initiatorEntities, ApproveFormInitiatorDO::getFormId));

            List<ApproveFormManagerDO> managerEntities = this.managerRepo.list(Wrappers.<ApproveFormManagerDO>lambdaQuery()
                    .in(ApproveFormManagerDO::getFormId, Tools.Coll.convertList(formEntities, BaseEntity::getId)));
            // ALL-type managers are left out of this map and kept apart for the visibility check.
            allManagedFormIds.addAll(Tools.Coll.convertList(managerEntities, entity -> ApproveExecutorTypeEnum.ALL.name().equals(entity.getManagerType()), ApproveFormManagerDO::getFormId));
            managerEntityMap.putAll(Tools.Coll.convertGroupWithFilter(managerEntities, entity -> !ApproveExecutorTypeEnum.ALL.name().equals(entity.getManagerType()), ApproveFormManagerDO::getFormId));

            // Names are resolved over every manager row, ALL-type ones included. parseNameById
            // does not look up names for the ALL type.
            initiatorAndManagerNameMap.putAll(this.resolveInitiatorAndManagerName(initiatorEntities, managerEntities));
        }
        Map<String, List<ApproveFormDO>> formEntityMap = Tools.Coll.convertGroupWithFilter(formEntities,
                entity -> ApproveFormStatusEnum.ENABLE.name().equals(entity.getStatus()),
                ApproveFormDO::getGroupId);
        // The DISABLED entry replaces any enabled forms that used that name as their group id.
        formEntityMap.put(ApproveDefaultFormGroupEnum.DISABLED.name(), Tools.Coll.filter(formEntities, form -> ApproveFormStatusEnum.DISABLE.name().equals(form.getStatus())));
        return Tools.Coll.traverse(formGroups, formGroup -> {
            formGroup.setForms(Tools.Coll.convertList(
                    ApproveDefaultFormGroupEnum.DISABLED.name().equals(formGroup.getId()) ? formEntityMap.get(ApproveDefaultFormGroupEnum.DISABLED.name()) : formEntityMap.get(formGroup.getId()),
                    formEntity -> {
                        // Example: form F is manager-only, has no ALL manager, and has USER
                        // managers u1 and u2. F is hidden unless Me.id() is u1 or u2.
                        if (managerViewOnlyFormIds.contains(formEntity.getId())) {
                            return allManagedFormIds.contains(formEntity.getId()) ||
                                    Tools.Coll.contains(managerEntityMap.get(formEntity.getId()), ApproveFormManagerDO::getManagerId, Me.id());
                        }
                        return true;
                    },
                    formEntity -> {
                        ApproveFormBasicDTO form = Tools.Bean.copy(formEntity, ApproveFormBasicDTO.class);
                        // A blank type gives an empty type name instead of calling valueOf.
                        form.setTypeName(Tools.Str.isBlank(formEntity.getType()) ? "" : ApproveFormTypeEnum.valueOf(formEntity.getType()).description);
                        form.setInitiators(Tools.Coll.convertList(initiatorEntityMap.get(formEntity.getId()), entity -> {
                            ApproveFormInitiatorDTO initiator = Tools.Bean.copy(entity, ApproveFormInitiatorDTO.class);
                            initiator.setInitiatorName(initiatorAndManagerNameMap.getOrDefault(initiator.getInitiatorId(), ""));
                            return initiator;
                        }));
                        form.setManagers(Tools.Coll.convertList(managerEntityMap.get(formEntity.getId()), entity -> {
                            ApproveFormManagerDTO manager = Tools.Bean.copy(entity, ApproveFormManagerDTO.class);
                            manager.setManagerName(initiatorAndManagerNameMap.getOrDefault(manager.getManagerId(), ""));
                            return manager;
                        }));
                        // A form counts as managed by the current user when it has no non-ALL
                        // managers, or when one of them has the current user's id.
                        form.setManageByCurrentUser(Tools.Coll.isBlank(form.getManagers()) || Tools.Coll.contains(form.getManagers(), ApproveFormManagerDTO::getManagerId, Me.id()));
                        return form;
                    }));
            // The count comes from the filtered list, so forms hidden by the manager check are not
            // counted.
            formGroup.setFormCount(formGroup.getForms().size());
            return formGroup;
        });
    }

    /**
     * Returns only the groups that hold enabled forms the current user may start, each group with
     * those forms. A form qualifies when the user ids expanded from any of its initiator rows
     * include Me.id(). A form without initiator rows never qualifies. If there are no forms, the
     * result is an empty list.
     */
    private List<ApproveFormGroupDTO> listFormByInitiatorViewOnly(List<ApproveFormGroupDO> formGroupEntities, List<ApproveFormDO> formEntities) {
        if (Tools.Coll.isBlank(formEntities)) {
            return new ArrayList<>();
        }
        List<ApproveFormInitiatorDO> initiatorEntities = this.initiatorRepo.list(Wrappers.<ApproveFormInitiatorDO>lambdaQuery()
                .in(ApproveFormInitiatorDO::getFormId, Tools.Coll.convertList(formEntities, BaseEntity::getId)));
        // This maps each form id to the ids of its initiator rows (not the initiator ids), which
        // are the keys used in initiatorUserIdMap.
        Map<String, List<String>> formInitiatorIdMap = Tools.Coll.convertGroup(initiatorEntities, ApproveFormInitiatorDO::getFormId, BaseEntity::getId);
        Map<String, List<String>> initiatorUserIdMap = new HashMap<>();
        // Each initiator row expands to user ids. ALL adds the current user, USER adds its own
        // initiator id, and DEPT, ROLE and POST each make one remote call for their members. Rows
        // of any other type add nothing.
        initiatorEntities.forEach(initiatorEntity -> {
            if (ApproveExecutorTypeEnum.ALL.name().equals(initiatorEntity.getInitiatorType())) {
                initiatorUserIdMap.computeIfAbsent(initiatorEntity.getId(), k -> new ArrayList<>()).add(Me.id());
            }
            if (ApproveExecutorTypeEnum.USER.name().equals(initiatorEntity.getInitiatorType())) {
                initiatorUserIdMap.computeIfAbsent(initiatorEntity.getId(), k -> new ArrayList<>()).add(initiatorEntity.getInitiatorId());
            }
            if (ApproveExecutorTypeEnum.DEPT.name().equals(initiatorEntity.getInitiatorType())) {
                List<String> userIds = this.userApi.listIdByDeptId(initiatorEntity.getInitiatorId()).getData();
                initiatorUserIdMap.computeIfAbsent(initiatorEntity.getId(), k -> new ArrayList<>()).addAll(userIds);
            }
            if (ApproveExecutorTypeEnum.ROLE.name().equals(initiatorEntity.getInitiatorType())) {
                List<String> userIds = this.userApi.listIdByRoleId(initiatorEntity.getInitiatorId()).getData();
                initiatorUserIdMap.computeIfAbsent(initiatorEntity.getId(), k -> new ArrayList<>()).addAll(userIds);
            }
            if (ApproveExecutorTypeEnum.POST.name().equals(initiatorEntity.getInitiatorType())) {
                List<String> userIds = this.userApi.listIdByPostId(initiatorEntity.getInitiatorId()).getData();
                initiatorUserIdMap.computeIfAbsent(initiatorEntity.getId(), k -> new ArrayList<>()).addAll(userIds);
            }
        });
        Map<String, List<String>> formInitiatorUserIdMap = new HashMap<>();
        // Example: form F has a DEPT row with users u1 and u2 and a USER row with u3. F maps to
        // [u1, u2, u3], so F is visible when Me.id() is u2.
        formInitiatorIdMap.forEach((formId, formInitiatorIds) -> formInitiatorUserIdMap.put(formId, Tools.Coll.flatMap(
                Tools.Coll.filter(formInitiatorIds, initiatorUserIdMap::containsKey),
                initiatorUserIdMap::get,
                Collection::stream)));

        // Forms are grouped by group id after filtering out those that are not enabled or are not
        // open to the current user.
        Map<String, List<ApproveFormDO>> formEntityMap = Tools.Coll.convertGroupWithFilter(formEntities,
                entity -> {
                    if (!ApproveFormStatusEnum.ENABLE.name().equals(entity.getStatus())) {
                        return false;
                    }
                    if (!formInitiatorUserIdMap.containsKey(entity.getId())) {
                        return false;
                    }
                    return formInitiatorUserIdMap.get(entity.getId()).contains(Me.id());
                },
                ApproveFormDO::getGroupId);

        // Groups missing from the map are skipped, so no group in the result is empty.
        return Tools.Coll.convertList(formGroupEntities, formGroupEntity -> formEntityMap.containsKey(formGroupEntity.getId()), formGroupEntity -> {
            ApproveFormGroupDTO formGroup = Tools.Bean.copy(formGroupEntity, ApproveFormGroupDTO.class);
            formGroup.setForms(Tools.Coll.convertList(formEntityMap.get(formGroupEntity.getId()), formEntity -> Tools.Bean.copy(formEntity, ApproveFormBasicDTO.class)));
            formGroup.setFormCount(formEntityMap.get(formGroupEntity.getId()).size());
            return formGroup;
        });
    }

    /**
     * Reorders a form within its group, or moves it across groups, using DragHelper. Position NONE
     * does nothing. The helper loads forms in the parent group within a sort-order range. It
     * fetches the current and target forms and the group's highest sort order only when needed. It
     * returns the changed rows, which are saved in one batch update.
     */
    @PostRequest(order = 10, value = "/drag", summary = "表单拖拽排序", description = "表单拖拽排序")
    public R<Object> drag(@Parameter(name = "dragParam", description = "拖拽参数") @RequestBody DragOrderParam dragParam) {
        if (DragTargetPositionEnum.NONE.equals(dragParam.getPosition())) {
            return R.ok();
        }
        // The range loader filters on dragParam's parent id, so only rows from the source group
        // are loaded for renumbering.
        DragHelper<ApproveFormDO> dragHelper = DragHelperBuilder.<ApproveFormDO>builder((startOrder, endOrder) -> this.repo.list(
                        Wrappers.<ApproveFormDO>query()
                                .lambda()
                                .eq(ApproveFormDO::getGroupId, dragParam.getParentId())
                                .between(ApproveFormDO::getSortOrder, startOrder, endOrder)))
                .which(dragParam.getParentId(), dragParam.getTargetParentId(), DragTargetPositionEnum.INNER.equals(dragParam.getPosition()))
                .currentNode(() -> this.repo.getById(dragParam.getCurrentId()))
                .targetNode(() -> this.repo.getById(dragParam.getTargetId()))
                .maxSortOrder(() -> this.getMaxSortOrder(dragParam.getParentId()))
                .beforeTarget(DragTargetPositionEnum.BEFORE.equals(dragParam.getPosition()))
                .build();

        // Only the rows that the helper returns are written back.
        this.repo.updateBatchById(dragHelper.drag());
        return R.ok();
    }

    /**
     * Enables a form and moves it into the requested group when that differs from its current one.
     * The version fields and sort order are left unchanged.
     */
    @PostRequest(order = 11, value = "/enable", summary = "启用表单", description = "启用表单")
    public R<Object> enable(@Parameter(name = "enableParam", description = "启用参数") @RequestBody ApproveFormEnableParamDTO enableParam) {
        ApproveFormDO entity = this.repo.getById(enableParam.getFormId());
        if (null == entity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        if (!entity.getGroupId().equals(enableParam.getFormGroupId())) {
            entity.setGroupId(enableParam.getFormGroupId());
        }
        entity.setStatus(ApproveFormStatusEnum.ENABLE.name());
        this.repo.updateById(entity);
        return R.ok();
    }

    /**
     * Sets only the status to DISABLE. Unlike disableOriginFormEntity, it keeps the sort order, so
     * the form still counts in getMaxSortOrder for its group.
     */
    @PostRequest(order = 12, value = "/disable", summary = "停用表单", description = "停用表单")
    public R<Object> disable(@Parameter(name = "id", description = "表单编号") @RequestBody String id) {
        ApproveFormDO entity = this.repo.getById(id);
        if (null == entity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        entity.setStatus(ApproveFormStatusEnum.DISABLE.name());
        this.repo.updateById(entity);
        return R.ok();
    }

    /**
     * Changes only the group id. The sort order is kept from the old group.
     */
    @PostRequest(order = 13, value = "/move", summary = "移动表单", description = "移动表单")
    public R<Object> moveGroup(@Parameter(name = "moveParam", description = "表单移动参数") @RequestBody ApproveFormMoveParamDTO moveParam) {
        ApproveFormDO entity = this.repo.getById(moveParam.getFormId());
        if (null == entity) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_NOT_FOUND);
        }
        entity.setGroupId(moveParam.getFormGroupId());
        this.repo.updateById(entity);
        return R.ok();
    }

    /**
     * Syncs the reported form definitions with the stored forms. A business type not yet present
     * among the latest PROCESS_ONLY rows gets a new report row: unconfigured, latest, version 1,
     * sort order 1. For an existing row, the name, business type, custom-initiator flag and
     * visibility are updated. Each definition also supplies one view row holding its form JSON and
     * a set of widgets.
     */
    @Transactional(rollbackFor = Exception.class)
    public R<Object> report(ApproveFormBeanDefinitionReportParam reportParam) {
        List<ApproveFormDO> existFormEntities = this.repo.list(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getType, ApproveFormTypeEnum.PROCESS_ONLY.name())
                .eq(ApproveFormDO::getLatestVersion, true));
        // This map is keyed by business type, which is how each reported definition is matched to
        // a stored row.
        Map<String, ApproveFormDO> existFormMap = Tools.Coll.convertMap(existFormEntities, ApproveFormDO::getBusinessType);
        List<ApproveFormViewDO> formViewEntities = new ArrayList<>();
        List<ApproveFormWidgetDO> formWidgetEntities = new ArrayList<>();
        List<ApproveFormDO> formEntities = new ArrayList<>();
        reportParam.getBeanDefinitions().forEach(beanDefinition -> {
            ApproveFormDO entity;
            if (!existFormMap.containsKey(beanDefinition.getBusinessType())) {
                entity = Tools.Bean.copy(beanDefinition, ApproveFormDO.class);
                entity.setId(Tools.Id.uuid());
                entity.setType(beanDefinition.getType().name());
                entity.setConfigured(false);
                entity.setLatestVersion(true);
                entity.setVersionNo(1);
                entity.setSortOrder(1);
                entity.setReport(true);
            } else {
                entity = existFormMap.get(beanDefinition.getBusinessType());
                entity.setName(beanDefinition.getName());
                entity.setBusinessType(beanDefinition.getBusinessType());
                entity.setCustomizeInitiator(beanDefinition.getCustomizeInitiator());
                entity.setVisible(beanDefinition.getVisible());
            }
            formEntities.add(entity);
            // Every widget gets a fresh random id each time, which works because all old widget
            // rows for these forms are deleted before saving.
            formWidgetEntities.addAll(Tools.Coll.convertList(beanDefinition.getWidgets(), widget -> {
                ApproveFormWidgetDO formWidgetEntity = Tools.Bean.copy(widget, ApproveFormWidgetDO.class);
                formWidgetEntity.setId(Tools.Id.uuid());
                formWidgetEntity.setFormId(entity.getId());
                return formWidgetEntity;
            }));
            // Each definition produces exactly one view row, so the view removal below covers the
            // same form ids as the widget removal.
            ApproveFormViewDO viewEntity = new ApproveFormViewDO();
            viewEntity.setId(Tools.Id.uuid());
            viewEntity.setFormId(entity.getId());
            viewEntity.setProperty(beanDefinition.getFormJson());

            formViewEntities.add(viewEntity);
        });
        if (Tools.Coll.isNotBlank(formEntities)) {
            // Every entity already has an id, so saveOrUpdateBatch checks each id to choose insert
            // or update. New report rows are inserted and existing ones updated.
            this.repo.saveOrUpdateBatch(formEntities);
        }
        // The widgets and views of every reported form are deleted and rebuilt from the
        // definitions.
        this.widgetRepo.remove(Wrappers.<ApproveFormWidgetDO>lambdaQuery().in(ApproveFormWidgetDO::getFormId,
                Tools.Coll.convertList(formEntities, ApproveFormDO::getId)));
        if (Tools.Coll.isNotBlank(formWidgetEntities)) {
            this.widgetRepo.saveBatch(formWidgetEntities);
        }
        // All view rows for these forms are removed before the new ones are inserted, including
        // any row tied to a process node.
        this.viewRepo.remove(Wrappers.<ApproveFormViewDO>lambdaQuery().in(ApproveFormViewDO::getFormId,
                Tools.Coll.convertList(formViewEntities, ApproveFormViewDO::getFormId)));
        if (Tools.Coll.isNotBlank(formViewEntities)) {
            this.viewRepo.saveBatch(formViewEntities);
        }
        return R.ok();
    }

    /**
     * Retires a form version. The status becomes DISABLE, configured becomes true and latest
     * becomes false. The row is updated in place.
     */
    private void disableOriginFormEntity(ApproveFormDO entity) {
        entity.setStatus(ApproveFormStatusEnum.DISABLE.name());
        entity.setConfigured(true);
        entity.setLatestVersion(false);
        // With sort order Integer.MAX_VALUE the row sorts last, and getMaxSortOrder ignores it
        // when numbering new forms.
        entity.setSortOrder(Integer.MAX_VALUE);
        this.repo.updateById(entity);
    }

    /**
     * Saves node-level condition groups and their comparisons for each condition branch of the
     * given nodes. Every group gets a random id, and its comparisons point back to that id. Both
     * kinds of row are tagged NODE along with the form and process ids. An empty or null node list
     * writes nothing.
     */
    private void saveNodeCondition(String formId, String processId, List<ApproveProcessNodeDTO> nodes) {
        if (Tools.Coll.isBlank(nodes)) {
            return;
        }
        List<ApproveCondGroupDO> condGroupEntities = new ArrayList<>();
        List<ApproveCondCompDO> condCompEntities = new ArrayList<>();
        // Each condition here is itself a node DTO, so the rows are keyed by the branch node's id,
        // not the parent id.
        nodes.forEach(node -> node.getConditions().forEach(condition -> {
            if (Tools.Coll.isNotBlank(condition.getConditionGroups())) {
                condition.getConditionGroups().forEach(conditionGroup -> {
                    ApproveCondGroupDO condGroupEntity = Tools.Bean.copy(conditionGroup, ApproveCondGroupDO.class);
                    condGroupEntity.setId(Tools.Id.uuid());
                    condGroupEntity.setFormId(formId);
                    condGroupEntity.setProcessId(processId);
                    condGroupEntity.setNodeId(condition.getId());
                    condGroupEntity.setApplicableType(ApproveConditionApplicableTypeEnum.NODE.name());
                    condGroupEntities.add(condGroupEntity);

                    conditionGroup.getComparisons().forEach(comparison -> {
                        ApproveCondCompDO condCompEntity = Tools.Bean.copy(comparison, ApproveCondCompDO.class);
                        condCompEntity.setId(Tools.Id.uuid());
                        condCompEntity.setFormId(formId);
                        condCompEntity.setProcessId(processId);
                        condCompEntity.setNodeId(condition.getId());
                        condCompEntity.setGroupId(condGroupEntity.getId());
                        condCompEntity.setApplicableType(ApproveConditionApplicableTypeEnum.NODE.name());
                        condCompEntities.add(condCompEntity);
                    });
                });
            }
        }));
        // Comparisons are saved only when at least one group exists, since every comparison refers
        // to a group.
        if (Tools.Coll.isNotBlank(condGroupEntities)) {
            this.condGroupRepo.saveBatch(condGroupEntities);
            if (Tools.Coll.isNotBlank(condCompEntities)) {
                this.condComparisonRepo.saveBatch(condCompEntities);
            }
        }
    }

    /**
     * Saves the form's process trigger conditions. These work like the node conditions but carry
     * no node id and are tagged PROCESS. Each group gets a random id, and its comparisons point
     * back to it.
     */
    private void saveProcessTrigger(String formId, String processId, List<ApproveCondGroupDTO> triggerConditions) {
        List<ApproveCondGroupDO> condGroupEntities = new ArrayList<>();
        List<ApproveCondCompDO> condCompEntities = new ArrayList<>();
        triggerConditions.forEach(conditionGroup -> {
            ApproveCondGroupDO condGroupEntity = Tools.Bean.copy(conditionGroup, ApproveCondGroupDO.class);
            condGroupEntity.setId(Tools.Id.uuid());
            condGroupEntity.setFormId(formId);
            condGroupEntity.setProcessId(processId);
            condGroupEntity.setApplicableType(ApproveConditionApplicableTypeEnum.PROCESS.name());
            condGroupEntities.add(condGroupEntity);

            conditionGroup.getComparisons().forEach(comparison -> {
                ApproveCondCompDO condCompEntity = Tools.Bean.copy(comparison, ApproveCondCompDO.class);
                condCompEntity.setId(Tools.Id.uuid());
                condCompEntity.setFormId(formId);
                condCompEntity.setProcessId(processId);
                condCompEntity.setGroupId(condGroupEntity.getId());
                condCompEntity.setApplicableType(ApproveConditionApplicableTypeEnum.PROCESS.name());
                condCompEntities.add(condCompEntity);
            });
        });
        if (Tools.Coll.isNotBlank(condGroupEntities)) {
            this.condGroupRepo.saveBatch(condGroupEntities);
            if (Tools.Coll.isNotBlank(condCompEntities)) {
                this.condComparisonRepo.saveBatch(condCompEntities);
            }
        }
    }

    /**
     * Loads every widget of a form, both form-level and node-level, as DTOs. The widget type
     * description is copied into the type name when the type is set.
     */
    private List<ApproveFormWidgetDTO> listWidget(String id) {
        return Tools.Coll.convertList(this.widgetRepo.list(Wrappers.<ApproveFormWidgetDO>lambdaQuery()
                .eq(ApproveFormWidgetDO::getFormId, id)), entity -> {
            ApproveFormWidgetDTO widget = Tools.Bean.copy(entity, ApproveFormWidgetDTO.class);
            if (null != widget.getWidgetType()) {
                widget.setWidgetTypeName(widget.getWidgetType().description);
            }
            return widget;
        });
    }

    /**
     * Groups all initiator and manager ids by executor type, then resolves them all into a single
     * map from id to name. Example: two USER initiators and one ROLE manager lead to one user call
     * with two ids and one role call with one id.
     */
    private Map<String, String> resolveInitiatorAndManagerName(List<ApproveFormInitiatorDO> initiatorEntities, List<ApproveFormManagerDO> managerEntities) {
        Map<String, List<String>> result = new HashMap<>(512);
        initiatorEntities.forEach(entity -> result.computeIfAbsent(entity.getInitiatorType(), k -> new ArrayList<>()).add(entity.getInitiatorId()));
        managerEntities.forEach(entity -> result.computeIfAbsent(entity.getManagerType(), k -> new ArrayList<>()).add(entity.getManagerId()));
        return this.parseNameById(result);
    }

    /**
     * Makes one remote batch call for each of the USER, ROLE, DEPT and POST types and merges the
     * names into a single map keyed by id. Types outside these four, such as ALL, get no entry.
     * Ids the remote service does not return are missing too, so callers look names up with get or
     * getOrDefault.
     */
    private Map<String, String> parseNameById(Map<String, List<String>> initiatorAndManagerIdMapByType) {
        Map<String, String> result = new HashMap<>(512);
        initiatorAndManagerIdMapByType.forEach((type, ids) -> {
            if (ApproveExecutorTypeEnum.USER.name().equals(type)) {
                Map<String, UserBasicDTO> userMap = this.userApi.mapInfoByIds(BatchParam.build(ids)).getData();
                userMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.ROLE.name().equals(type)) {
                Map<String, RoleDTO> roleMap = this.roleApi.mapByIds(BatchParam.build(ids)).getData();
                roleMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.DEPT.name().equals(type)) {
                Map<String, DeptBasicDTO> deptMap = this.deptApi.mapInfoByIds(BatchParam.build(ids)).getData();
                deptMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.POST.name().equals(type)) {
                Map<String, PostDTO> postMap = this.postApi.mapByIds(BatchParam.build(ids)).getData();
                postMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
        });
        return result;
    }

    /**
     * Returns the highest sort order among the group's forms, leaving out retired rows at
     * Integer.MAX_VALUE, or 0 when none remain. Example: orders 7, 3 and MAX give 7.
     */
    private Integer getMaxSortOrder(String groupId) {
        List<Number> orders = this.repo.listObjs(Wrappers.<ApproveFormDO>lambdaQuery()
                .select(SortEntity::getSortOrder)
                .eq(ApproveFormDO::getGroupId, groupId)
                .ne(SortEntity::getSortOrder, Integer.MAX_VALUE)
                .orderByDesc(SortEntity::getSortOrder), Number.class::cast);
        return Tools.Coll.isBlank(orders) ? 0 : orders.get(0).intValue();
    }

    /**
     * Flattens the process tree into a list, with the root first and then its child chain. Parent
     * ids and default condition orders are set on the DTOs during the walk. The root keeps
     * whatever parent id it already had.
     */
    private List<ApproveProcessNodeDTO> flatNodeTree(ApproveProcessNodeDTO rootNode) {
        List<ApproveProcessNodeDTO> result = Tools.Coll.newList(rootNode);
        if (null != rootNode.getChildren()) {
            result.addAll(this.flatChildNodeTree(rootNode.getId(), rootNode.getChildren()));
        }
        return result;
    }

    /**
     * Each node has at most one child node, which makes a chain. The node is added first, then its
     * child chain, then its condition branches. Example: A has branches C1 and C2, and C1 has
     * child X. That gives [A, C1, C2, X].
     */
    private List<ApproveProcessNodeDTO> flatChildNodeTree(String parentId, ApproveProcessNodeDTO node) {
        if (null == node) {
            return new ArrayList<>();
        }
        List<ApproveProcessNodeDTO> result = new ArrayList<>();
        // The parent id is written onto the DTO itself, and saveFormRelationInfo later converts
        // that same object into the node row.
        node.setParentId(parentId);
        result.add(node);
        if (null != node.getChildren()) {
            result.addAll(this.flatChildNodeTree(node.getId(), node.getChildren()));
        }
        if (Tools.Coll.isNotBlank(node.getConditions())) {
            result.addAll(this.flatConditionNodeTree(node.getId(), node.getConditions()));
        }
        return result;
    }

    /**
     * The branch nodes all come first, in their given order, followed by each branch's own
     * children and nested branches in turn.
     */
    private List<ApproveProcessNodeDTO> flatConditionNodeTree(String parentId, List<ApproveProcessNodeDTO> nodes) {
        if (Tools.Coll.isBlank(nodes)) {
            return new ArrayList<>();
        }
        List<ApproveProcessNodeDTO> result = new ArrayList<>(nodes);
        nodes.forEach(node -> {
            node.setParentId(parentId);
            // A branch with no condition order gets Integer.MAX_VALUE, which puts it after any
            // branch that has an explicit order.
            if (null == node.getConditionOrder()) {
                node.setConditionOrder(Integer.MAX_VALUE);
            }
            if (null != node.getChildren()) {
                result.addAll(this.flatChildNodeTree(node.getId(), node.getChildren()));
            }
            if (Tools.Coll.isNotBlank(node.getConditions())) {
                result.addAll(this.flatConditionNodeTree(node.getId(), node.getConditions()));
            }
        });
        return result;
    }
}

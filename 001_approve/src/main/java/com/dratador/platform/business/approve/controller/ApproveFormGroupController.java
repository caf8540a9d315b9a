/*
 * Serves the POST endpoints that create, update, delete, list, name-check and drag-reorder
 * approval form groups. Groups are stored through the group repository, and the form repository is
 * touched only to move forms out of a deleted group. Sort order is the shared state here: both add
 * and drag rely on getMaxSortOrder. That method skips the values Integer.MAX_VALUE and
 * Integer.MAX_VALUE - 1, which are held by the built-in OTHER and DISABLED groups, so new user
 * groups are numbered below both. Those two groups are written on the system init event, with ids
 * equal to their enum names, and delete relies on OTHER having that id.
 */
package com.dratador.platform.business.approve.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.dratador.framework.sdk.approve.model.ApproveFormGroupDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormGroupNameCheckParamDTO;
import com.dratador.framework.sdk.base.model.DragOrderParam;
import com.dratador.framework.sdk.context.event.SystemInitEvent;
import com.dratador.framework.sdk.context.exception.FrameworkException;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.data.mybatisplus.helper.DragHelper;
import com.dratador.framework.sdk.data.mybatisplus.helper.DragHelperBuilder;
import com.dratador.framework.sdk.enums.approve.ApproveDefaultFormGroupEnum;
import com.dratador.framework.sdk.enums.common.DragTargetPositionEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.web.annotation.ApiController;
import com.dratador.framework.sdk.web.annotation.PostRequest;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormGroupDO;
import com.dratador.platform.business.approve.exception.ApproveExceptionInfo;
import com.dratador.platform.business.approve.service.repository.ApproveFormGroupRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormRepository;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.context.event.EventListener;
import org.springframework.web.bind.annotation.RequestBody;

@ApiController(
        value = "/approve/form/group",
        name = "审批中心-表单分组",
        description = "审批中心-表单分组"
)
@RequiredArgsConstructor
public class ApproveFormGroupController {

    private final ApproveFormGroupRepository repo;

    /**
     * Read and written only by delete, to move that group's forms.
     */
    private final ApproveFormRepository formRepo;

    @PostRequest(order = 1, value = "/add", summary = "添加表单分组", description = "添加表单分组")
    public R<String> add(@Parameter(name = "formGroup", description = "表单分组信息") @RequestBody ApproveFormGroupDTO formGroup) {
        // Any id, order or flags sent by the client are overwritten after the copy. For example,
        // if the highest user group order is 5, the new group gets 6; with no user groups
        // getMaxSortOrder gives 0, so the first group gets 1.
        final ApproveFormGroupDO entity = Tools.Bean.copy(formGroup, ApproveFormGroupDO.class);
        entity.setId(Tools.Id.uuid());
        entity.setSortOrder(this.getMaxSortOrder() + 1);
        // User groups may be sorted, deleted and renamed, unlike the two built-in groups.
        entity.setSortable(true);
        entity.setDeletable(true);
        entity.setRenamable(true);
        this.repo.save(entity);
        return R.ok(entity.getId());
    }

    @PostRequest(order = 2, value = "/delete", summary = "删除操作", description = "删除操作")
    public R<Object> delete(@Parameter(name = "id", description = "编号") @RequestBody String id) {
        // A group flagged non-deletable, such as a default group, stays. Forms in the removed
        // group are reassigned to OTHER, whose id is its enum name. An empty result skips the
        // batch update.
        if (this.repo.exists(Wrappers.<ApproveFormGroupDO>lambdaQuery().eq(ApproveFormGroupDO::getId, id).eq(ApproveFormGroupDO::getDeletable, false))) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_GROUP_NOT_DELETABLE);
        }
        // An id that matches no row passes the check above, and removeById then removes nothing,
        // but forms carrying that group id are still moved below.
        this.repo.removeById(id);
        // 该分组下的表单移动到“其他”分组
        List<ApproveFormDO> formEntities = this.formRepo.list(Wrappers
                .<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getGroupId, id));
        if (Tools.Coll.isNotBlank(formEntities)) {
            this.formRepo.updateBatchById(Tools.Coll.traverse(formEntities, formEntity -> {
                formEntity.setGroupId(ApproveDefaultFormGroupEnum.OTHER.name());
                return formEntity;
            }));
        }
        return R.ok();
    }

    @PostRequest(order = 3, value = "/update", summary = "更新表单分组信息", description = "更新表单分组信息")
    R<Object> update(@Parameter(name = "formGroup", description = "表单分组信息") @RequestBody ApproveFormGroupDTO formGroup) {
        // The whole DTO replaces the row by id once the row is known to exist; name uniqueness is
        // checked by the name-check endpoint, not here.
        if (!this.repo.exists(Wrappers.<ApproveFormGroupDO>query()
                .lambda()
                .eq(ApproveFormGroupDO::getId, formGroup.getId()))) {
            throw new FrameworkException(ApproveExceptionInfo.FORM_GROUP_NOT_FOUND);
        }
        this.repo.updateById(Tools.Bean.copy(formGroup, ApproveFormGroupDO.class));
        return R.ok();
    }

    @PostRequest(order = 4, value = "/list/all", summary = "获取所有审批表单分组信息", description = "获取所有审批表单分组信息")
    public R<List<ApproveFormGroupDTO>> all() {
        // Returns every group, including the built-in ones, with no ordering in the query.
        return R.ok(Tools.Coll.convertList(this.repo.list(), entity -> Tools.Bean.copy(entity, ApproveFormGroupDTO.class)));
    }

    @PostRequest(order = 5, value = "/detail/id", summary = "根据编号获取详细信息", description = "根据编号获取详细信息")
    public R<ApproveFormGroupDTO> detail(@Parameter(name = "id", description = "编号") @RequestBody String id) {
        return R.ok(Tools.Bean.copy(this.repo.getById(id), ApproveFormGroupDTO.class));
    }

    @PostRequest(order = 6, value = "/name-check", summary = "表单分组名称检查", description = "表单分组名称检查")
    public R<Boolean> nameCheck(@Parameter(name = "checkParam", description = "表单分组名称检查参数。") @RequestBody ApproveFormGroupNameCheckParamDTO checkParam) {
        // When editing, the id is given, so that group is excluded and keeping its own name is not
        // a duplicate; with a null id every group is compared. A duplicate raises an error instead
        // of returning false, and success carries no Boolean payload.
        if (this.repo.exists(Wrappers
                .<ApproveFormGroupDO>query()
                .lambda()
                .ne(checkParam.getId() != null, ApproveFormGroupDO::getId, checkParam.getId())
                .eq(ApproveFormGroupDO::getName, checkParam.getName()))) {
            throw new FrameworkException(ApproveExceptionInfo.DUPLICATE_FORM_GROUP_NAME);
        }
        return R.ok();
    }

    @PostRequest(order = 7, value = "/drag", summary = "分组拖拽排序", description = "分组拖拽排序")
    public R<Object> drag(@Parameter(name = "dragParam", description = "拖拽参数。") @RequestBody DragOrderParam dragParam) {
        // NONE means the node was not moved, so nothing is read or written.
        if (DragTargetPositionEnum.NONE.equals(dragParam.getPosition())) {
            return R.ok();
        }
        // The helper is given a loader for groups whose sortOrder lies between two bounds (SQL
        // BETWEEN, inclusive), the source and target parent ids, whether the drop is INNER, lazy
        // suppliers for the dragged and target groups, the current maximum order, and whether the
        // drop lands before the target.
        DragHelper<ApproveFormGroupDO> dragHelper = DragHelperBuilder
                .builder((startOrder, endOrder) -> this.repo
                    .list(Wrappers
                        .<ApproveFormGroupDO>query()
                        .lambda()
                        .between(ApproveFormGroupDO::getSortOrder, startOrder, endOrder)))
                .which(
                    dragParam.getParentId(),
                    dragParam.getTargetParentId(),
                    DragTargetPositionEnum.INNER.equals(dragParam.getPosition()))
                .currentNode(() -> this.repo.getById(dragParam.getCurrentId()))
                .targetNode(() -> this.repo.getById(dragParam.getTargetId()))
                .maxSortOrder(this::getMaxSortOrder)
                .beforeTarget(DragTargetPositionEnum.BEFORE.equals(dragParam.getPosition()))
                .build();
        // Each group the helper returns from drag() is written back by id in one batch.
        this.repo.updateBatchById(dragHelper.drag());
        return R.ok();
    }

    /**
     * Uses saveOrUpdateBatch with fixed ids, so repeated startups overwrite the same two rows
     * instead of adding copies.
     */
    @EventListener(SystemInitEvent.class)
    public void systemInitEventListener() {
        // 初始化系统默认分组
        this.repo.saveOrUpdateBatch(Tools.Coll.newList(
                createDefaultGroup(ApproveDefaultFormGroupEnum.OTHER, Integer.MAX_VALUE - 1, true),
                createDefaultGroup(ApproveDefaultFormGroupEnum.DISABLED, Integer.MAX_VALUE, false)));
    }

    /**
     * Id is the enum name; name and remark both take the enum description; the group can be
     * neither deleted nor renamed.
     */
    private static ApproveFormGroupDO createDefaultGroup(ApproveDefaultFormGroupEnum defaultGroup, int sortOrder, boolean sortable) {
        ApproveFormGroupDO formGroup = new ApproveFormGroupDO();
        formGroup.setId(defaultGroup.name());
        formGroup.setName(defaultGroup.description);
        formGroup.setRemark(defaultGroup.description);
        formGroup.setSortOrder(sortOrder);
        formGroup.setDeletable(false);
        formGroup.setSortable(sortable);
        formGroup.setRenamable(false);
        return formGroup;
    }

    /**
     * Example: stored orders 3, 7, MAX_VALUE - 1 and MAX_VALUE. The two top values are filtered
     * out, the descending order puts 7 first, and 7 is returned. With no user groups the result is
     * 0.
     */
    public Integer getMaxSortOrder() {
        // 排除系统默认分组占用的排序值
        List<Number> orders = this.repo
                .listObjs(Wrappers
                        .<ApproveFormGroupDO>query()
                        .lambda()
                        .select(ApproveFormGroupDO::getSortOrder)
                        .ne(ApproveFormGroupDO::getSortOrder, Integer.MAX_VALUE)
                        .ne(ApproveFormGroupDO::getSortOrder, Integer.MAX_VALUE - 1)
                        .orderByDesc(ApproveFormGroupDO::getSortOrder), Number.class::cast);
        // The query sorts descending, so the first element is the maximum.
        return Tools.Coll.isBlank(orders) ? 0 : orders.get(0).intValue();
    }
}

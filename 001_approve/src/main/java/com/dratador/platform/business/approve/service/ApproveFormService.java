/*
 * Persists approval form records and supplies helpers around them: flattening a nested
 * process-node tree into a list, resolving initiator and manager ids to display names, converting
 * form DTOs into new entities, and queries on the form table by group, name, version, sort order
 * and visibility. The three flatten methods call each other recursively and write parentId and a
 * default conditionOrder into the nodes they visit. Name resolution groups ids by executor type
 * and makes one batch lookup per type through the user, role, department and post APIs. Several
 * queries filter on the latestVersion flag, which entityConvert sets to true on every entity it
 * builds.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.dratador.framework.sdk.approve.model.ApproveFormDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.department.api.DeptApi;
import com.dratador.framework.sdk.department.model.DeptBasicDTO;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormStatusEnum;
import com.dratador.framework.sdk.post.api.PostApi;
import com.dratador.framework.sdk.post.model.PostDTO;
import com.dratador.framework.sdk.role.api.RoleApi;
import com.dratador.framework.sdk.role.model.RoleDTO;
import com.dratador.framework.sdk.user.api.UserApi;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormInitiatorDO;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;
import com.dratador.platform.business.approve.mapper.ApproveFormMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ApproveFormService extends ServiceImpl<ApproveFormMapper, ApproveFormDO> {

    /**
     * These four remote APIs are used only by parseNameById, one per executor type.
     */
    private final UserApi userApi;

    private final DeptApi deptApi;

    private final RoleApi roleApi;

    private final PostApi postApi;

    /**
     * Returns the root followed by every node reachable below it, depth first; the root itself
     * gets no parentId. Example: root R whose child A has conditions [C1, C2], with C1 having
     * child X, yields [R, A, C1, C2, X], with A under R, C1 and C2 under A, and X under C1.
     */
    public List<ApproveProcessNodeDTO> flatNodeTree(ApproveProcessNodeDTO rootNode) {
        List<ApproveProcessNodeDTO> result = Tools.Coll.newList(rootNode);
        if (null != rootNode.getChildren()) {
            result.addAll(flatChildNodeTree(rootNode.getId(), rootNode.getChildren()));
        }
        return result;
    }

    /**
     * Follows a single child link: it records parentId on the node, then appends the node's child
     * chain before its condition branches. A null node returns an empty list, which is where the
     * chain recursion stops.
     */
    public List<ApproveProcessNodeDTO> flatChildNodeTree(String parentId, ApproveProcessNodeDTO node) {
        if (null == node) {
            return new ArrayList<>();
        }
        List<ApproveProcessNodeDTO> result = new ArrayList<>();
        node.setParentId(parentId);
        result.add(node);
        if (null != node.getChildren()) {
            result.addAll(flatChildNodeTree(node.getId(), node.getChildren()));
        }
        if (Tools.Coll.isNotBlank(node.getConditions())) {
            result.addAll(flatConditionNodeTree(node.getId(), node.getConditions()));
        }
        return result;
    }

    /**
     * All sibling branches are added first, then each branch's own subtree in sibling order, so
     * the branches of one level stay adjacent in the output.
     */
    public List<ApproveProcessNodeDTO> flatConditionNodeTree(String parentId, List<ApproveProcessNodeDTO> nodes) {
        if (Tools.Coll.isBlank(nodes)) {
            return new ArrayList<>();
        }
        List<ApproveProcessNodeDTO> result = new ArrayList<>(nodes);
        nodes.forEach(node -> {
            // parentId and the default order are written onto the caller's node objects, so the
            // input tree is changed as well as flattened.
            node.setParentId(parentId);
            // conditions without an explicit order are placed last
            if (null == node.getConditionOrder()) {
                node.setConditionOrder(Integer.MAX_VALUE);
            }
            if (null != node.getChildren()) {
                result.addAll(flatChildNodeTree(node.getId(), node.getChildren()));
            }
            if (Tools.Coll.isNotBlank(node.getConditions())) {
                result.addAll(flatConditionNodeTree(node.getId(), node.getConditions()));
            }
        });
        return result;
    }

    /**
     * Builds one id-to-name map covering both lists. Initiators and managers of the same type
     * share one id list, so each type costs a single remote call. Example: two USER initiators and
     * one USER manager lead to one userApi call with three ids.
     */
    public Map<String, String> resolveInitiatorAndManagerName(List<ApproveFormInitiatorDO> initiatorEntities, List<ApproveFormManagerDO> managerEntities) {
        Map<String, List<String>> result = new HashMap<>(512);
        initiatorEntities.forEach(entity -> result.computeIfAbsent(entity.getInitiatorType(), k -> new ArrayList<>()).add(entity.getInitiatorId()));
        managerEntities.forEach(entity -> result.computeIfAbsent(entity.getManagerType(), k -> new ArrayList<>()).add(entity.getManagerId()));
        return parseNameById(result);
    }

    /**
     * Type strings matching none of USER, ROLE, DEPT or POST are skipped. Ids absent from a
     * lookup's returned map get no entry. All types write into one map, so an id repeated across
     * types keeps the name from the type processed last.
     */
    private Map<String, String> parseNameById(Map<String, List<String>> initiatorAndManagerIdMapByType) {
        Map<String, String> result = new HashMap<>(512);
        initiatorAndManagerIdMapByType.forEach((type, ids) -> {
            if (ApproveExecutorTypeEnum.USER.name().equals(type)) {
                Map<String, UserBasicDTO> userMap = userApi.mapInfoByIds(BatchParam.build(ids)).getData();
                userMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.ROLE.name().equals(type)) {
                Map<String, RoleDTO> roleMap = roleApi.mapByIds(BatchParam.build(ids)).getData();
                roleMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.DEPT.name().equals(type)) {
                Map<String, DeptBasicDTO> deptMap = deptApi.mapInfoByIds(BatchParam.build(ids)).getData();
                deptMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
            if (ApproveExecutorTypeEnum.POST.name().equals(type)) {
                Map<String, PostDTO> postMap = postApi.mapByIds(BatchParam.build(ids)).getData();
                postMap.forEach((id, dto) -> result.put(id, dto.getName()));
            }
        });
        return result;
    }

    /**
     * Returns every version of every form in the group, not only the latest ones.
     */
    public List<ApproveFormDO> listByGroupId(String formGroupId) {
        return this.list(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getGroupId, formGroupId));
    }

    /**
     * Builds a fresh row rather than updating one. Any copied id is replaced by a new UUID, a
     * blank status defaults to ENABLE, and the row is marked configured and latest; the caller
     * supplies the version number and sort order.
     */
    public ApproveFormDO entityConvert(ApproveFormDTO form, Integer versionNo, Integer sortOrder) {
        ApproveFormDO entity = Tools.Bean.copy(form, ApproveFormDO.class);
        entity.setId(Tools.Id.uuid());
        if(Tools.Str.isBlank(entity.getStatus())){
            entity.setStatus(ApproveFormStatusEnum.ENABLE.name());
        }
        entity.setLatestVersion(true);
        entity.setVersionNo(versionNo);
        entity.setConfigured(true);
        entity.setSortOrder(sortOrder);
        return entity;
    }

    public boolean exists(String id) {
        return this.baseMapper.exists(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getId, id));
    }

    public Integer getMaxSortOrder(String groupId) {
        // forms with the placeholder order Integer.MAX_VALUE are ignored
        List<Number> orders = this.listObjs(Wrappers.<ApproveFormDO>lambdaQuery()
                .select(SortEntity::getSortOrder)
                .eq(ApproveFormDO::getGroupId, groupId)
                .ne(SortEntity::getSortOrder, Integer.MAX_VALUE)
                .orderByDesc(SortEntity::getSortOrder), Number.class::cast);
        // The query sorts descending, so element 0 is the maximum; a group with no real orders
        // yields 0. Passing results through Number turns any numeric column type into an int.
        return Tools.Coll.isBlank(orders) ? 0 : orders.get(0).intValue();
    }

    /**
     * Returns the group's forms whose sort order lies between the bounds, both ends inclusive as
     * in SQL BETWEEN, in no set order.
     */
    public List<ApproveFormDO> between(String groupId, Integer startValue, Integer endValue) {
        return this.list(Wrappers.<ApproveFormDO>query().lambda()
                .eq(ApproveFormDO::getGroupId, groupId)
                .between(SortEntity::getSortOrder, startValue, endValue));
    }

    /**
     * True when an enabled, configured, latest-version form already uses the name; the id not-null
     * filter matches every row that has an id.
     */
    public Boolean nameExist(String name) {
        return this.baseMapper.exists(Wrappers.<ApproveFormDO>lambdaQuery()
                .isNotNull(ApproveFormDO::getId)
                .eq(ApproveFormDO::getName, name)
                .eq(ApproveFormDO::getStatus, ApproveFormStatusEnum.ENABLE.name())
                .eq(ApproveFormDO::getConfigured, true)
                .eq(ApproveFormDO::getLatestVersion, true));
    }

    /**
     * Same name check, but it skips the row with the given id, so a form's own row never counts as
     * a clash. Unlike the one-argument version, it does not require configured.
     */
    public Boolean nameExist(String id, String name) {
        return this.baseMapper.exists(Wrappers.<ApproveFormDO>lambdaQuery()
                .ne(ApproveFormDO::getId, id)
                .eq(ApproveFormDO::getName, name)
                .eq(ApproveFormDO::getStatus, ApproveFormStatusEnum.ENABLE.name())
                .eq(ApproveFormDO::getLatestVersion, true));
    }

    /**
     * Returns null when nothing matches; MyBatis-Plus getOne raises an error when more than one
     * row matches.
     */
    public ApproveFormDO getByBusinessTypeAndConfiguredIsAndLatestVersionIs(String formBusinessType, Boolean configured, Boolean latestVersion) {
        return this.getOne(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getBusinessType, formBusinessType)
                .eq(ApproveFormDO::getConfigured, configured)
                .eq(ApproveFormDO::getLatestVersion, latestVersion));
    }

    /**
     * Each filter applies only when its parameter is set: name is a contains match,
     * initiatorViewOnly true limits results to visible forms, and a non-null configured is matched
     * by its value. Only latest versions are returned, highest sort order first.
     */
    public List<ApproveFormDO> listByConditions(ApproveFormQueryParamDTO queryParam) {
        return this.list(Wrappers.<ApproveFormDO>lambdaQuery()
                .like(Tools.Str.isNotBlank(queryParam.getName()), ApproveFormDO::getName, queryParam.getName())
                .eq(Tools.Str.isNotBlank(queryParam.getBusinessType()), ApproveFormDO::getBusinessType, queryParam.getBusinessType())
                .eq(Tools.Str.isNotBlank(queryParam.getType()), ApproveFormDO::getType, queryParam.getType())
                .eq(Boolean.TRUE.equals(queryParam.getInitiatorViewOnly()), ApproveFormDO::getVisible, true)
                .eq(null != queryParam.getConfigured(), ApproveFormDO::getConfigured, Boolean.TRUE.equals(queryParam.getConfigured()))
                .eq(ApproveFormDO::getLatestVersion, true)
                .orderByDesc(SortEntity::getSortOrder));
    }

    public List<ApproveFormDO> listByTypeAndLatestVersionIs(String type, boolean latestVersion) {
        return this.list(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getType, type)
                .eq(ApproveFormDO::getLatestVersion, latestVersion));
    }

    /**
     * Matches all versions of the business type.
     */
    public List<ApproveFormDO> listByBusinessType(String businessType) {
        return this.list(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getBusinessType, businessType));
    }

    /**
     * False both for unknown ids and for versions that are no longer latest.
     */
    public boolean isLatestVersion(String id) {
        return this.baseMapper.exists(Wrappers.<ApproveFormDO>lambdaQuery()
                .eq(ApproveFormDO::getId, id)
                .eq(ApproveFormDO::getLatestVersion, true));
    }

    /**
     * Returns only ids, for forms whose visible flag equals the argument.
     */
    public List<String> listIdByVisible(Boolean visible) {
        return this.listObjs(Wrappers.<ApproveFormDO>lambdaQuery()
                .select(BaseEntity::getId)
                .eq(ApproveFormDO::getVisible, visible), String.class::cast);
    }
}

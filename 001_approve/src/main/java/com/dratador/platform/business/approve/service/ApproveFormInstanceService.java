/*
 * Handles approval form instances in a MyBatis-Plus service: turning a submission into an entity,
 * advancing a running process when an approver passes, previewing the node chain a submission will
 * take, sending approval messages and building list and draft queries. pass ends the caller's task
 * and, once the node is finished, calls retrieveFutureNode. That method walks the waiting nodes in
 * order, opens the next manual node and, on a final pass or reject, deletes the process rows and
 * messages the initiator. extractInstanceNodes resolves branches through matchCondition and
 * WidgetComparator, then hands manual and carbon-copy nodes to fillers. Most methods read the
 * current user from Me.
 */
package com.dratador.platform.business.approve.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fasterxml.jackson.core.type.TypeReference;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDraftQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormOperationDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessCondCompDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessCondGroupDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceNodeDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceUserDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.base.model.BatchParam;
import com.dratador.framework.sdk.base.model.PageResult;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.core.support.LogHelper;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.data.mybatisplus.entity.SortEntity;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorEmptyStrategyEnum;
import com.dratador.framework.sdk.enums.approve.ApproveExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveHandleTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveMultiExecutorTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceNodeStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessInstanceUserStatusEnum;
import com.dratador.framework.sdk.enums.approve.ApproveProcessNodeTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveTypeEnum;
import com.dratador.framework.sdk.enums.message.MessageSendChannelEnum;
import com.dratador.framework.sdk.enums.system.menu.PlatformMenuEnum;
import com.dratador.framework.sdk.menu.api.MenuApi;
import com.dratador.framework.sdk.message.embedded.MessageSender;
import com.dratador.framework.sdk.message.embedded.annotation.MessageChannel;
import com.dratador.framework.sdk.message.embedded.annotation.MessageParam;
import com.dratador.framework.sdk.message.embedded.annotation.MessageRedirect;
import com.dratador.framework.sdk.message.embedded.annotation.MessageTemplate;
import com.dratador.framework.sdk.message.embedded.annotation.UserReceiver;
import com.dratador.framework.sdk.message.model.rpc.MessageWrapper;
import com.dratador.framework.sdk.user.api.UserApi;
import com.dratador.framework.sdk.user.model.UserBasicDTO;
import com.dratador.framework.sdk.user.model.UserDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.framework.sdk.workbench.embedded.annotation.Redirect;
import com.dratador.framework.sdk.workbench.embedded.annotation.TaskUser;
import com.dratador.framework.sdk.workbench.embedded.annotation.Todo;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;
import com.dratador.platform.business.approve.entity.ApproveProcessExecutorDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.entity.ApproveRecordDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeUserDO;
import com.dratador.platform.business.approve.mapper.ApproveFormInstanceMapper;
import com.dratador.platform.business.approve.service.repository.ApproveFormManagerRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessExecutorRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceUserRepository;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeUserRepository;
import com.dratador.platform.business.approve.service.filler.ApproveProcessInstanceNodeFillParam;
import com.dratador.platform.business.approve.service.filler.ProcessInstanceUserFillerAdapter;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Extends ServiceImpl, so page, list, getOne and updateById act on the form instance table through
 * ApproveFormInstanceMapper. The process, node, user and record tables are reached through the
 * injected repositories and services.
 */
@Service
public class ApproveFormInstanceService extends ServiceImpl<ApproveFormInstanceMapper, ApproveFormInstanceDO> {

    private static final Logger log = LoggerFactory.getLogger(ApproveFormInstanceService.class);

    /**
     * Lists the managers configured per form; extractInstanceNodes turns the manager rows that are
     * not of type ALL into user ids for the fillers.
     */
    private final ApproveFormManagerRepository formManagerService;

    /**
     * Supplies the executor rows of the process nodes, which extractInstanceNodes groups by node
     * id for the fillers.
     */
    private final ApproveProcessExecutorRepository executorService;

    /**
     * Remote user lookups: manager info, users holding the approve-config menu permission, and
     * names and avatars for prefilled history users and the initiator.
     */
    private final UserApi userApi;

    private final MenuApi menuApi;

    /**
     * Picks the filler for a preview node by node type and approval category; the filler receives
     * the node inside its fill param.
     */
    private final ProcessInstanceUserFillerAdapter processInstanceUserFillerAdapter;

    /**
     * Process instance rows; the code here only removes them, when a process ends with PASS or
     * REJECT.
     */
    private final ApproveProcessInstanceRepository processInstanceService;

    /**
     * Process instance node rows: read as WAITING lists, saved one by one or in batches, removed
     * when the process ends.
     */
    private final ApproveProcessInstanceNodeRepository processInstanceNodeService;

    /**
     * Per-node approver rows whose WAITING, RUNNING and END states drive pass and
     * retrieveFutureNode.
     */
    private final ApproveProcessInstanceUserRepository processInstanceUserService;

    /**
     * Writes pass, carbon-copy and auto-execution entries to the approval record and looks up the
     * record of a process instance.
     */
    private final ApproveRecordService recordService;

    /**
     * Used only by checkSubmitHistory to find the INITIATOR record nodes of a form.
     */
    private final ApproveRecordNodeRepository recordNodeService;

    /**
     * Used only by checkSubmitHistory to find the caller's rows among those record nodes.
     */
    private final ApproveRecordNodeUserRepository recordUserService;

    /**
     * Notifies the business side: with user ids when a node opens, without them when the process
     * ends.
     */
    private final ApproveCallbackService callbackService;

    /**
     * Business key and display name shared by all five message templates declared at the end of
     * this class.
     */
    private static final String MESSAGE_BUSINESS_KEY = "APPROVE_CENTER";

    private static final String MESSAGE_BUSINESS_NAME = "审批中心";

    private static final String MESSAGE_KEY_APPROVE = "APPROVE_NOTIFY";

    private static final String MESSAGE_KEY_APPROVE_BACK_TO_INITIATOR = "APPROVE_NOTIFY_BACK_TO_INITIATOR";

    private static final String MESSAGE_KEY_APPROVE_BACK_TO_APPROVAL = "APPROVE_NOTIFY_BACK_TO_APPROVAL";

    private static final String MESSAGE_KEY_REMIND_APPROVE = "APPROVE_REMIND_NOTIFY";

    private static final String MESSAGE_KEY_APPROVE_REJECT = "APPROVE_REJECT_NOTIFY";

    private static final String MESSAGE_KEY_APPROVE_PASS = "APPROVE_PASS_NOTIFY";

    /**
     * Builds the entity for a new submission from the DTO. Initiator and initiation time come from
     * the current user and the clock, whatever the DTO holds, and a blank business data id is
     * replaced by a fresh UUID so getByIdOrBusinessDataId and listByBusinessDataIds have a key to
     * match. The title joins the user name, "提交的" and the form name, so user X submitting form Y
     * gets "X提交的Y".
     */
    public ApproveFormInstanceDO entityConvert(ApproveFormInstanceDTO formInstance) {
        ApproveFormInstanceDO entity = Tools.Bean.copy(formInstance, ApproveFormInstanceDO.class);
        entity.setInitiatorId(Me.id());
        entity.setInitiatorTime(LocalDateTime.now());
        if (Tools.Str.isBlank(entity.getBusinessDataId())) {
            entity.setBusinessDataId(Tools.Id.uuid());
        }
        entity.setFormName(formInstance.getFormName());
        entity.setTitle(Me.name() + "提交的" + formInstance.getFormName());

        return entity;
    }

    /**
     * Same work as pass, but run by Spring's async executor so the caller returns at once; this
     * holds only when the call goes through the Spring proxy, not through this. The entities
     * passed in are changed and saved on the other thread, so the caller should not keep working
     * with them.
     */
    @Async
    public void passAsync(ApproveFormOperationDTO passParam,
                          ApproveFormInstanceDO formInstanceEntity,
                          ApproveProcessInstanceDO processInstanceEntity,
                          ApproveProcessInstanceNodeDO processInstanceNodeEntity,
                          List<ApproveProcessInstanceUserDO> processInstanceUserEntities) {
        this.pass(passParam, formInstanceEntity, processInstanceEntity, processInstanceNodeEntity, processInstanceUserEntities);
    }

    /**
     * Records the current user's pass on the running node. Users are saved first, then the pass
     * record, then either the following nodes are opened (node finished) or, on a sequential node,
     * the next waiting approver; the form instance is saved last with the submitted form data and
     * any new process status. Example: sequential node with u1 END, u2 RUNNING as the caller and
     * u3 WAITING: u2 becomes END, not all users are END, so u3 becomes RUNNING and is notified.
     */
    public void pass(ApproveFormOperationDTO passParam,
                     ApproveFormInstanceDO formInstanceEntity,
                     ApproveProcessInstanceDO processInstanceEntity,
                     ApproveProcessInstanceNodeDO processInstanceNodeEntity,
                     List<ApproveProcessInstanceUserDO> processInstanceUserEntities) {
        // On an ANY node one approval is enough, so every user, running or waiting, is set to END;
        // on other nodes only the caller's own RUNNING row is ended, and the loop stops at the
        // first such row.
        for (ApproveProcessInstanceUserDO processInstanceUserEntity : processInstanceUserEntities) {
            if (ApproveMultiExecutorTypeEnum.ANY.name().equals(processInstanceNodeEntity.getMultiExecutorType())) {
                processInstanceUserEntity.setStatus(ApproveProcessInstanceUserStatusEnum.END.name());
                continue;
            }
            // A caller without a RUNNING row on a non-ANY node changes no status, yet the record,
            // the form data and the save below still run.
            if (Me.id().equals(processInstanceUserEntity.getUserId()) && ApproveProcessInstanceUserStatusEnum.RUNNING.name().equals(processInstanceUserEntity.getStatus())) {
                processInstanceUserEntity.setStatus(ApproveProcessInstanceUserStatusEnum.END.name());
                break;
            }
        }

        // Saves every user passed in, changed or not, before the completeness check below reads
        // the same in-memory statuses.
        this.processInstanceUserService.updateBatchById(processInstanceUserEntities);

        // The pass record is written whether or not the node finishes.
        this.recordService.passRecord(processInstanceEntity.getId(), processInstanceNodeEntity, passParam);

        // The submitted form data replaces the stored one on every pass; it reaches the database
        // through updateById at the end.
        formInstanceEntity.setFormData(passParam.getFormData());
        // The node is done only when all its users are END: at once for ANY, after the last
        // approver for SEQUENCE, and after everyone for the other multi-executor types.
        if (Tools.Coll.isAll(processInstanceUserEntities, ApproveProcessInstanceUserDO::getStatus, ApproveProcessInstanceUserStatusEnum.END.name())) {
            processInstanceNodeEntity.setStatus(ApproveProcessInstanceNodeStatusEnum.END.name());
            // Persisted here because retrieveFutureNode saves only the nodes it loads, which are
            // the WAITING ones.
            this.processInstanceNodeService.updateById(processInstanceNodeEntity);

            ApproveProcessInstanceStatusEnum processInstanceStatus = retrieveFutureNode(formInstanceEntity, processInstanceEntity, passParam.getApproveComment(), ApproveHandleTypeEnum.PASS);

            // The returned status, APPROVING while a later manual node is open or PASS/REJECT when
            // the process ended, is copied to the form instance so createQueryWrapper can filter
            // on it.
            formInstanceEntity.setProcessStatus(processInstanceStatus.name());
        } else if (ApproveMultiExecutorTypeEnum.SEQUENCE.name().equals(processInstanceNodeEntity.getMultiExecutorType())) {
            // The next approver is the first WAITING user in the order of the list the caller
            // passed in. get(0) needs one WAITING row to remain; with none left it throws
            // IndexOutOfBoundsException.
            List<ApproveProcessInstanceUserDO> waitingProcessInstanceUserEntities = Tools.Coll.filter(processInstanceUserEntities, e -> ApproveProcessInstanceUserStatusEnum.WAITING.name().equals(e.getStatus()));
            ApproveProcessInstanceUserDO firstWaitingProcessInstanceUserEntity = waitingProcessInstanceUserEntities.get(0);
            firstWaitingProcessInstanceUserEntity.setStatus(ApproveProcessInstanceUserStatusEnum.RUNNING.name());
            this.processInstanceUserService.updateById(firstWaitingProcessInstanceUserEntity);
            // Only the newly running approver gets the message and the business callback, with
            // handle type PASS.
            List<String> userIds = Tools.Coll.newList(firstWaitingProcessInstanceUserEntity.getUserId());
            this.notifyApproval(formInstanceEntity, userIds);
            this.callbackService.callback(formInstanceEntity, userIds, ApproveHandleTypeEnum.PASS);
        }
        // Saved in every branch, so the new form data is stored even when the node stays open.
        this.updateById(formInstanceEntity);
    }

    /**
     * Walks the process instance's WAITING nodes in the order the repository returns them and
     * settles each one until a node needs a person or the process ends, then persists the changes.
     * On PASS or REJECT it deletes the process instance, its nodes and its users and notifies the
     * initiator and the business callback. Returns the process status after the walk. Example:
     * [carbon copy with two users, AUTO_PASS node with no users, manual sequential node with u5,
     * u7] ends the first two, opens the third with only u5 RUNNING, notifies u5 and stops; the
     * status stays unchanged.
     */
    public ApproveProcessInstanceStatusEnum retrieveFutureNode(ApproveFormInstanceDO formInstanceEntity,
                                                               ApproveProcessInstanceDO processInstanceEntity,
                                                               String approveComment,
                                                               ApproveHandleTypeEnum handleType) {


        // Only WAITING nodes take part; the node just finished in pass and any other RUNNING node
        // are left out.
        List<ApproveProcessInstanceNodeDO> futureProcessInstanceNodeEntities = this.processInstanceNodeService.listByProcessInstanceIdAndStatus(processInstanceEntity.getId(), ApproveProcessInstanceNodeStatusEnum.WAITING.name());

        if (Tools.Coll.isNotBlank(futureProcessInstanceNodeEntities)) {
            // Users of all future nodes are loaded in one query and grouped by node id, so a node
            // with no rows gets null from the map.
            List<ApproveProcessInstanceUserDO> futureProcessInstanceUserEntities = this.processInstanceUserService.listByProcessInstanceNodeIds(Tools.Coll.convertList(futureProcessInstanceNodeEntities, BaseEntity::getId));
            Map<String, List<ApproveProcessInstanceUserDO>> futureProcessInstanceUserMap = Tools.Coll.convertGroup(futureProcessInstanceUserEntities, ApproveProcessInstanceUserDO::getProcessInstanceNodeId);

            // Auto-executed nodes get records after the walk; users whose status changed are saved
            // in one batch after it.
            List<ApproveProcessInstanceNodeDO> autoExecuteProcessInstanceNodeEntities = new ArrayList<>();
            List<ApproveProcessInstanceUserDO> stateChangedProcessInstanceNodeUserEntities = new ArrayList<>();
            for (ApproveProcessInstanceNodeDO futureProcessInstanceNodeEntity : futureProcessInstanceNodeEntities) {
                // Users are sorted by sortOrder so a sequential node starts with its
                // lowest-ordered user.
                List<ApproveProcessInstanceUserDO> currentProcessInstanceUserEntities = Tools.Coll.sort(futureProcessInstanceUserMap.get(futureProcessInstanceNodeEntity.getId()),
                        SortEntity::getSortOrder);
                boolean shouldBreak = false;
                // A node without users is ended whatever its approve type. AUTO_REJECT rejects the
                // whole process and stops the walk; AUTO_PASS, or an empty-executor strategy of
                // AUTO_PASS, is recorded and the walk goes on; any other empty node is ended
                // without a record and the walk goes on too.
                if (Tools.Coll.isBlank(currentProcessInstanceUserEntities)) {
                    futureProcessInstanceNodeEntity.setStatus(ApproveProcessInstanceNodeStatusEnum.END.name());
                    if (ApproveTypeEnum.AUTO_REJECT.name().equals(futureProcessInstanceNodeEntity.getApproveType())) {
                        processInstanceEntity.setStatus(ApproveProcessInstanceStatusEnum.REJECT.name());
                        autoExecuteProcessInstanceNodeEntities.add(futureProcessInstanceNodeEntity);
                        // Overwrites the caller's comment, so the initiator's message sees the
                        // node's auto-execute comment; with several auto nodes the last one met
                        // wins.
                        approveComment = futureProcessInstanceNodeEntity.getAutoExecuteComment();
                        shouldBreak = true;
                    } else if (ApproveTypeEnum.AUTO_PASS.name().equals(futureProcessInstanceNodeEntity.getApproveType())
                            || ApproveExecutorEmptyStrategyEnum.AUTO_PASS.name().equals(futureProcessInstanceNodeEntity.getExecutorEmptyStrategy())) {
                        autoExecuteProcessInstanceNodeEntities.add(futureProcessInstanceNodeEntity);
                        approveComment = futureProcessInstanceNodeEntity.getAutoExecuteComment();
                    }
                } else if (ApproveProcessNodeTypeEnum.CARBON_COPY.name().equals(futureProcessInstanceNodeEntity.getType())) {
                    // Carbon-copy nodes never wait: the node and all its users are ended at once,
                    // a carbon-copy record is written, and the walk continues to the next node.
                    futureProcessInstanceNodeEntity.setStatus(ApproveProcessInstanceNodeStatusEnum.END.name());
                    stateChangedProcessInstanceNodeUserEntities.addAll(Tools.Coll.traverse(currentProcessInstanceUserEntities, e -> {
                        e.setStatus(ApproveProcessInstanceUserStatusEnum.END.name());
                        return e;
                    }));
                    this.recordService.carbonCopyRecord(futureProcessInstanceNodeEntity, currentProcessInstanceUserEntities);
                } else if (ApproveTypeEnum.MANUALLY.name().equals(futureProcessInstanceNodeEntity.getApproveType())) {
                    // A manual node with users stops the walk: it becomes RUNNING and waits for
                    // people. Nodes of other types or approve types that do have users fit none of
                    // these branches, stay WAITING and are passed over.
                    futureProcessInstanceNodeEntity.setStatus(ApproveProcessInstanceNodeStatusEnum.RUNNING.name());
                    // Sequential nodes open only their first user after sorting; the rest stay
                    // WAITING until pass moves on. Other multi-executor types open all users at
                    // once.
                    if (ApproveMultiExecutorTypeEnum.SEQUENCE.name().equals(futureProcessInstanceNodeEntity.getMultiExecutorType())) {
                        ApproveProcessInstanceUserDO firstProcessInstanceUserEntity = currentProcessInstanceUserEntities.get(0);
                        firstProcessInstanceUserEntity.setStatus(ApproveProcessInstanceUserStatusEnum.RUNNING.name());
                        stateChangedProcessInstanceNodeUserEntities.add(firstProcessInstanceUserEntity);
                    } else {
                        stateChangedProcessInstanceNodeUserEntities.addAll(Tools.Coll.traverse(currentProcessInstanceUserEntities, e -> {
                            e.setStatus(ApproveProcessInstanceUserStatusEnum.RUNNING.name());
                            return e;
                        }));
                    }

                    // This list has also collected carbon-copy users from earlier nodes in this
                    // same walk. Only this node's approvers are notified and called back.
                    List<String> userIds = Tools.Coll.convertList(stateChangedProcessInstanceNodeUserEntities,
                            e -> futureProcessInstanceNodeEntity.getId().equals(e.getProcessInstanceNodeId()), ApproveProcessInstanceUserDO::getUserId);
                    this.notifyApproval(formInstanceEntity, userIds);
                    // The callback gets the handle type of the action that caused the walk, e.g.
                    // PASS when called from pass.
                    this.callbackService.callback(formInstanceEntity, userIds, handleType);
                    shouldBreak = true;
                }

                // Breaking leaves every later node WAITING and untouched.
                if (shouldBreak) {
                    break;
                }
            }
            // A process still APPROVING whose loaded nodes all ended passes; its node and user
            // rows are not saved because they are deleted just below. A process turned REJECT by
            // an auto-reject node takes the else branch, is saved and is then deleted as well.
            if (ApproveProcessInstanceStatusEnum.APPROVING.name().equals(processInstanceEntity.getStatus())
                    && Tools.Coll.isAll(futureProcessInstanceNodeEntities, ApproveProcessInstanceNodeDO::getStatus, ApproveProcessInstanceNodeStatusEnum.END.name())) {
                processInstanceEntity.setStatus(ApproveProcessInstanceStatusEnum.PASS.name());
            } else {
                // Only nodes whose status changed during the walk are written; those still WAITING
                // are skipped.
                this.processInstanceNodeService.updateBatchById(Tools.Coll.filter(futureProcessInstanceNodeEntities, entity -> !ApproveProcessInstanceNodeStatusEnum.WAITING.name().equals(entity.getStatus())));
                if (Tools.Coll.isNotBlank(stateChangedProcessInstanceNodeUserEntities)) {
                    this.processInstanceUserService.updateBatchById(stateChangedProcessInstanceNodeUserEntities);
                }
            }
            // Auto records attach to the record found for this process instance;
            // recordEntity.getId() needs that record to exist.
            if (Tools.Coll.isNotBlank(autoExecuteProcessInstanceNodeEntities)) {
                ApproveRecordDO recordEntity = this.recordService.getByProcessInstanceId(processInstanceEntity.getId());
                this.recordService.autoRecord(recordEntity.getId(), autoExecuteProcessInstanceNodeEntities);
            }
        } else {
            // Nothing left to run, so the process passes.
            processInstanceEntity.setStatus(ApproveProcessInstanceStatusEnum.PASS.name());
        }

        // valueOf needs the stored status to be an exact constant name of
        // ApproveProcessInstanceStatusEnum, or it throws IllegalArgumentException.
        ApproveProcessInstanceStatusEnum processStatus = ApproveProcessInstanceStatusEnum.valueOf(processInstanceEntity.getStatus());
        // Ending statuses remove the instance, its nodes and its users, then the initiator is told
        // and the callback runs without user ids. The form instance row stays; pass copies the
        // returned status onto it.
        if (ApproveProcessInstanceStatusEnum.PASS.name().equals(processInstanceEntity.getStatus())
                || ApproveProcessInstanceStatusEnum.REJECT.name().equals(processInstanceEntity.getStatus())) {
            this.processInstanceService.removeById(processInstanceEntity.getId());
            this.processInstanceNodeService.removeByProcessInstanceId(processInstanceEntity.getId());
            this.processInstanceUserService.removeByProcessInstanceId(processInstanceEntity.getId());
            this.notifyInitiator(formInstanceEntity, approveComment, processStatus);
            this.callbackService.callback(formInstanceEntity, handleType);
        }

        return processStatus;
    }

    /**
     * Turns the JSON summary, a list of label/value objects, into one "label: value" line per
     * entry joined by CRLF. Example:
     * [{"label":"Days","value":"3"},{"label":"Type","value":"Annual"}] gives "Days: 3\r\nType:
     * Annual". When parsing yields no entries the result is an empty string; a missing label or
     * value prints as "null".
     */
    @SuppressWarnings("all")
    public String formatFormSummary(String formSummary) {
        List<Map<String, String>> dataMap = Tools.Json.toBean(formSummary, new TypeReference<>() {});
        if (Tools.Coll.isBlank(dataMap)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        dataMap.forEach(data -> result.append(data.get("label")).append(": ").append(data.get("value")).append("\r\n"));
        // Removes the trailing CRLF: the last "\r" is the one just appended, and once it is gone
        // the last "\n" is the final character.
        result.deleteCharAt(result.lastIndexOf("\r")).deleteCharAt(result.lastIndexOf("\n"));
        return result.toString();
    }

    /**
     * Builds the preview of the node chain for a submission: nodes come from the template tree
     * with branches resolved against formData, each with a new id and a sort order from 1. Each
     * manual or carbon-copy node is then passed to the filler chosen by its type and approval
     * category, with its executor rows, the caller's users on the same node from an earlier
     * instance, the manager users and the initiator. Returns the same node objects the fillers
     * received.
     */
    public List<ApproveProcessInstanceNodeDTO> extractInstanceNodes(String formId, String formInstanceId, ApproveProcessNodeDTO processNode, String formData) {

        List<ApproveProcessInstanceNodeDTO> instanceNodes = this.parseProcessPreviewNode(formInstanceId, processNode, Tools.Json.toMap(formData), 1);

        List<ApproveFormManagerDO> managerEntities = this.formManagerService.listByFormId(formId);
        // Managers of type ALL are left out of the id list; the rest are resolved to basic user
        // info.
        List<UserBasicDTO> managerUsers = this.userApi.listInfoByIds(BatchParam.build(Tools.Coll.convertList(managerEntities, e -> !ApproveExecutorTypeEnum.ALL.name().equals(e.getManagerType()), ApproveFormManagerDO::getManagerId))).getData();
        // With no usable manager, users holding the approve-config menu permission act as
        // managers, capped at 20: newest createTime first, ties broken by id, so the same data
        // always gives the same cut.
        if (Tools.Coll.isBlank(managerUsers)) {
            managerUsers = this.userApi.listInfoByMenuCode(PlatformMenuEnum.APPROVE_CONFIG.permissionCode()).getData();
            if (Tools.Coll.isNotBlank(managerUsers) && managerUsers.size() > 20) {
                managerUsers = managerUsers.stream().sorted(Comparator.comparing(UserBasicDTO::getCreateTime, Comparator.reverseOrder()).thenComparing(UserBasicDTO::getId)).limit(20).collect(Collectors.toList());
            }
        }

        // Executors are fetched only for the nodes that survived branch resolution.
        List<ApproveProcessExecutorDO> allExecutorEntities = this.executorService.listByNodeIds(formId, Tools.Coll.convertList(instanceNodes, ApproveProcessInstanceNodeDTO::getNodeId));
        Map<String, List<ApproveProcessExecutorDO>> executorMap = Tools.Coll.convertGroup(allExecutorEntities, ApproveProcessExecutorDO::getNodeId);

        // 检查提交历史
        List<ApproveProcessInstanceUserDO> historyProcessInstanceUserEntities = this.checkSubmitHistory(formId);
        // The caller's id is added so the same lookup also yields the initiator handed to every
        // filler.
        List<String> userIds = Tools.Coll.convertList(historyProcessInstanceUserEntities, ApproveProcessInstanceUserDO::getUserId);
        userIds.add(Me.id());
        List<UserDTO> users = userApi.listByIds(BatchParam.build(userIds)).getData();
        Map<String, UserDTO> userMap = Tools.Coll.convertMap(users, UserBasicDTO::getId);
        // 获取最近一次提交的ApproveInstanceUser以节点为单位分组
        // Users the lookup no longer returns, e.g. deleted ones, are not prefilled.
        Map<String, List<ApproveProcessInstanceUserDTO>> historyApproveProcessInstanceUserMap = Tools.Coll.convertGroup(
                Tools.Coll.filter(historyProcessInstanceUserEntities, entity -> userMap.containsKey(entity.getUserId())),
                ApproveProcessInstanceUserDO::getNodeId,
                entity -> {
                    ApproveProcessInstanceUserDTO processInstanceUser = Tools.Bean.copy(entity, ApproveProcessInstanceUserDTO.class);
                    // Ids tying the copy to the old instance are blanked, so only the earlier
                    // choice, such as user and node, carries into the preview.
                    processInstanceUser.setId("");
                    processInstanceUser.setFormInstanceId("");
                    processInstanceUser.setProcessInstanceId("");
                    // The lookup cannot miss here because the filter above kept only users found
                    // in userMap.
                    processInstanceUser.setUserName(userMap.get(processInstanceUser.getUserId()).getName());
                    processInstanceUser.setUserAvatar(userMap.get(processInstanceUser.getUserId()).getAvatar());
                    return processInstanceUser;
                });
        for (ApproveProcessInstanceNodeDTO instanceNode : instanceNodes) {
            // The preview DTO holds enums, so these checks use equals on constants, unlike the
            // name strings compared on the entities in retrieveFutureNode.
            if (!(ApproveTypeEnum.MANUALLY.equals(instanceNode.getApproveType()) || ApproveProcessNodeTypeEnum.CARBON_COPY.equals(instanceNode.getType()))) {
                continue;
            }
            ApproveProcessInstanceNodeFillParam fillParam = new ApproveProcessInstanceNodeFillParam();
            fillParam.setInstanceNode(instanceNode);
            fillParam.setExecutorEntities(executorMap.get(instanceNode.getNodeId()));
            fillParam.setHistoryProcessInstanceUsers(historyApproveProcessInstanceUserMap.get(instanceNode.getNodeId()));
            fillParam.setManagerUsers(managerUsers);
            fillParam.setInitiatorUser(userMap.get(Me.id()));
            fillParam.setFormData(formData);
            // A fresh fill param per node; executorEntities and historyProcessInstanceUsers are
            // null when the node has no entries in the maps.
            this.processInstanceUserFillerAdapter.suit(instanceNode.getType(), instanceNode.getApprovalCategory()).fill(fillParam);
        }

        return instanceNodes;
    }

    /**
     * Finds the caller's earlier submission of this form: the form's INITIATOR record nodes, then
     * the caller's record users among them. The form instance of the first returned row decides
     * which process instance users come back; which row is first depends on the repository query.
     * Returns an empty list when either step finds nothing.
     */
    private List<ApproveProcessInstanceUserDO> checkSubmitHistory(String formId) {
        // 检查有无提交历史，无历史则返回空
        List<String> recordNodeIds = this.recordNodeService.listIdByFormIdAndType(formId, ApproveProcessNodeTypeEnum.INITIATOR.name());
        if (Tools.Coll.isBlank(recordNodeIds)) {
            return new ArrayList<>();
        }
        List<ApproveRecordNodeUserDO> recordUserEntities = this.recordUserService.listByRecordNodeIdsAndUserId(recordNodeIds, Me.id());
        if (Tools.Coll.isBlank(recordUserEntities)) {
            return new ArrayList<>();
        }
        return this.processInstanceUserService.listByFormInstanceId(recordUserEntities.get(0).getFormInstanceId());
    }

    /**
     * Flattens the template tree into a list in walk order. A regular node adds itself at the
     * current order and recurses into its children at order + 1. A branch adds no node of its own:
     * it recurses into the matched path at the same order, then into its own children, which
     * follow the merge point, at order plus the count of nodes the path produced. Example: a
     * branch at order 2 whose matched path has two nodes gives them 2 and 3; the node after the
     * merge gets 2 + 2 = 4.
     */
    private List<ApproveProcessInstanceNodeDTO> parseProcessPreviewNode(String formInstanceId, ApproveProcessNodeDTO node, Map<String, Object> formData, int order) {
        // A null node or child ends the recursion with an empty list.
        if (null == node) {
            return new ArrayList<>();
        }
        List<ApproveProcessInstanceNodeDTO> result = new ArrayList<>();
        if (ApproveProcessNodeTypeEnum.BRANCH.equals(node.getType())) {
            // 命中的条件分支
            ApproveProcessNodeDTO matchedNode = this.matchCondition(node.getConditions(), formData);
            result.addAll(this.parseProcessPreviewNode(formInstanceId, matchedNode.getChildren(), formData, order));
            // 合流分支之后的节点（条件分支的子节点）
            result.addAll(this.parseProcessPreviewNode(formInstanceId, node.getChildren(), formData, order + result.size()));
        } else {
            ApproveProcessInstanceNodeDTO instanceNode = Tools.Bean.copy(node, ApproveProcessInstanceNodeDTO.class);
            // Each preview node gets a new random id; nodeId keeps the template node's id so
            // executors and history can be matched to it.
            instanceNode.setId(Tools.Id.uuid());
            instanceNode.setFormInstanceId(formInstanceId);
            instanceNode.setNodeId(node.getId());
            instanceNode.setSortOrder(order);
            // Display names are taken from the enum descriptions only when the value is set.
            if (null != instanceNode.getApproveType()) {
                instanceNode.setApproveTypeName(instanceNode.getApproveType().description);
            }
            if (null != instanceNode.getExecutorEmptyStrategy()) {
                instanceNode.setExecutorEmptyStrategyName(instanceNode.getExecutorEmptyStrategy().description);
            }
            if (null != instanceNode.getMultiExecutorType()) {
                instanceNode.setMultiExecutorTypeName(instanceNode.getMultiExecutorType().description);
            }
            result.add(instanceNode);
            result.addAll(this.parseProcessPreviewNode(formInstanceId, node.getChildren(), formData, order + 1));
        }

        return result;
    }

    /**
     * Picks the branch for the form data. Branches are tried in conditionOrder except the last,
     * which is returned when no earlier branch matches and so acts as the default. A branch
     * matches when any of its condition groups has all its comparisons true; groups without
     * comparisons are skipped and cannot make a branch match. The list must hold at least one
     * branch, or get(size - 1) throws.
     */
    private ApproveProcessNodeDTO matchCondition(List<ApproveProcessNodeDTO> conditionNodes, Map<String, Object> formData) {
        List<ApproveProcessNodeDTO> sortedConditionNodes = Tools.Coll.sort(conditionNodes, ApproveProcessNodeDTO::getConditionOrder);
        for (int i = 0; i < sortedConditionNodes.size() - 1; i++) {
            // matched is reset per branch only, but each non-empty group reassigns it on its first
            // comparison, so a failed group does not carry over into the next one.
            boolean matched = true;
            for (ApproveProcessCondGroupDTO conditionGroup : sortedConditionNodes.get(i).getConditionGroups()) {
                if (Tools.Coll.isBlank(conditionGroup.getComparisons())) {
                    continue;
                }
                // Example: branch A with groups [amount GREATER 1000 and type IN x] and [urgent
                // EQUAL yes]; amount 500 with urgent yes fails the first group and matches on the
                // second.
                for (ApproveProcessCondCompDTO comparison : conditionGroup.getComparisons()) {
                    // A widget missing from the form data gives null, which every comparator
                    // except ALL and ANY answers with false.
                    Object widgetValue = formData.get(comparison.getWidgetName());
                    matched = switch (comparison.getComparator()) {
                        // Single-value comparators read only the first compare-to value.
                        case EQUAL -> WidgetComparator.eq(widgetValue, comparison.getCompareToValues().get(0), comparison.getDatePattern());
                        case LESS -> WidgetComparator.less(widgetValue, comparison.getCompareToValues().get(0), comparison.getDatePattern());
                        case LESS_EQUAL -> WidgetComparator.lessEqual(widgetValue, comparison.getCompareToValues().get(0), comparison.getDatePattern());
                        case GREATER -> WidgetComparator.greater(widgetValue, comparison.getCompareToValues().get(0), comparison.getDatePattern());
                        case GREATER_EQUAL -> WidgetComparator.greaterEqual(widgetValue, comparison.getCompareToValues().get(0), comparison.getDatePattern());
                        case BETWEEN -> WidgetComparator.between(widgetValue, comparison.getCompareToValues(), comparison.getDatePattern());
                        case IN -> WidgetComparator.in(widgetValue, comparison.getCompareToValues());
                        case ALL -> WidgetComparator.allMatch(widgetValue, comparison.getCompareToValues());
                        case ANY -> WidgetComparator.anyMatch(widgetValue, comparison.getCompareToValues());
                        // Any other comparator counts as not matching.
                        default -> false;
                    };
                    // AND within a group: the first false comparison ends the group.
                    if (!matched) {
                        break;
                    }
                }
                if (matched) {
                    return sortedConditionNodes.get(i);
                }
            }
        }
        // Fallback branch, reached also when the list holds a single branch.
        return sortedConditionNodes.get(sortedConditionNodes.size() - 1);
    }

    /**
     * Typed comparisons of a widget value against configured text values. Dates are parsed with
     * DateTimeFormatter using datePattern; Integer widget values are compared numerically with the
     * text parsed by Integer.parseInt; other value types answer false. A configured value that
     * does not parse makes the comparator throw instead of returning false.
     */
    private static class WidgetComparator {

        /**
         * Only eq accepts a LocalDateTime widget value; the ordering comparators below read a
         * String widget value as date text. A String is compared here as plain text, so "5" and
         * "05" differ.
         */
        @SuppressWarnings("DataFlowIssue")
        public static boolean eq(Object obj, String value, String datePattern) {
            if (obj instanceof LocalDateTime) {
                return ((LocalDateTime) obj).isEqual(LocalDateTime.parse(value, DateTimeFormatter.ofPattern(datePattern)));
            } else if (obj instanceof String) {
                return obj.equals(value);
            } else if (obj instanceof Integer) {
                return obj.equals(Integer.parseInt(value));
            }
            return false;
        }

        public static boolean less(Object obj, String value, String datePattern) {
            // A String widget value is parsed as a date in datePattern, like the configured value;
            // text that does not fit the pattern throws DateTimeParseException.
            if (obj instanceof String) {
                return LocalDateTime.parse(String.valueOf(obj), DateTimeFormatter.ofPattern(datePattern)).isBefore(LocalDateTime.parse(value, DateTimeFormatter.ofPattern(datePattern)));
            } else if (obj instanceof Integer) {
                return (Integer) obj < Integer.parseInt(value);
            }
            return false;
        }

        /**
         * Same parsing as less, with equal times also accepted.
         */
        public static boolean lessEqual(Object obj, String value, String datePattern) {
            if (obj instanceof String) {
                LocalDateTime valueTime = LocalDateTime.parse(value, DateTimeFormatter.ofPattern(datePattern));
                LocalDateTime objTime = LocalDateTime.parse(String.valueOf(obj), DateTimeFormatter.ofPattern(datePattern));
                return objTime.isBefore(valueTime) || objTime.isEqual(valueTime);
            } else if (obj instanceof Integer) {
                return (Integer) obj <= Integer.parseInt(value);
            }
            return false;
        }

        /**
         * Strict like less, with the order reversed.
         */
        public static boolean greater(Object obj, String value, String datePattern) {
            if (obj instanceof String) {
                return LocalDateTime.parse(String.valueOf(obj), DateTimeFormatter.ofPattern(datePattern)).isAfter(LocalDateTime.parse(value, DateTimeFormatter.ofPattern(datePattern)));
            } else if (obj instanceof Integer) {
                return (Integer) obj > Integer.parseInt(value);
            }
            return false;
        }

        /**
         * Same parsing as greater, with equal times also accepted.
         */
        public static boolean greaterEqual(Object obj, String value, String datePattern) {
            if (obj instanceof String) {
                LocalDateTime valueTime = LocalDateTime.parse(value, DateTimeFormatter.ofPattern(datePattern));
                LocalDateTime objTime = LocalDateTime.parse(String.valueOf(obj), DateTimeFormatter.ofPattern(datePattern));
                return objTime.isAfter(valueTime) || objTime.isEqual(valueTime);
            } else if (obj instanceof Integer) {
                return (Integer) obj >= Integer.parseInt(value);
            }
            return false;
        }

        /**
         * Bounds may come in either order. Dates must lie strictly between them, integers may
         * equal either bound. Example: values ["10", "5"] and widget 5: 10 is not less than 5, so
         * the check is 5 >= 5 and 5 <= 10, true; a date equal to a bound gives false.
         */
        public static boolean between(Object obj, List<String> values, String datePattern) {
            // Anything but exactly two bounds never matches.
            if (values.size() != 2) {
                return false;
            }

            if (obj instanceof String) {
                LocalDateTime firstValueTime = LocalDateTime.parse(values.get(0), DateTimeFormatter.ofPattern(datePattern));
                LocalDateTime secondValueTime = LocalDateTime.parse(values.get(1), DateTimeFormatter.ofPattern(datePattern));
                LocalDateTime objTime = LocalDateTime.parse(String.valueOf(obj), DateTimeFormatter.ofPattern(datePattern));
                if (firstValueTime.isBefore(secondValueTime)) {
                    return objTime.isAfter(firstValueTime) && objTime.isBefore(secondValueTime);
                }
                return objTime.isAfter(secondValueTime) && objTime.isBefore(firstValueTime);
            } else if (obj instanceof Integer) {
                int firstValue = Integer.parseInt(values.get(0));
                int secondValue = Integer.parseInt(values.get(1));
                int objValue = (Integer) obj;
                if (firstValue < secondValue) {
                    return objValue >= firstValue && objValue <= secondValue;
                }
                return objValue >= secondValue && objValue <= firstValue;
            }
            return false;
        }

        /**
         * Membership: strings by exact text, integers after parsing every configured value, where
         * one non-numeric value throws NumberFormatException.
         */
        public static boolean in(Object obj, List<String> values) {
            if (obj instanceof String) {
                return values.contains(String.valueOf(obj));
            } else if (obj instanceof Integer) {
                return values.stream().map(Integer::parseInt).toList().contains(obj);
            }
            return false;
        }

        /**
         * Compares position by position over the configured values: each index j must hold equal
         * text in both lists, so order matters and widget ["b","a"] fails against ["a","b"]. The
         * widget list needs at least as many entries as values, or get(j) throws; no configured
         * values always match.
         */
        public static boolean allMatch(Object obj, List<String> values) {
            List<String> widgetValues = Tools.Obj.list(obj);
            return IntStream.range(0, values.size()).allMatch(j -> Objects.equals(values.get(j), widgetValues.get(j)));
        }

        /**
         * Same positional pairing, true as soon as one index holds equal text. Example: values
         * ["a","b"], widget ["a","c"]: ALL is false, ANY is true. No configured values never
         * match.
         */
        public static boolean anyMatch(Object obj, List<String> values) {
            List<String> widgetValues = Tools.Obj.list(obj);
            return IntStream.range(0, values.size()).anyMatch(j -> Objects.equals(values.get(j), widgetValues.get(j)));
        }
    }


    /**
     * Messages the initiator for PASS, REJECT and WAIT_FOR_INITIATE; any other status sends
     * nothing. The reject and return messages name the current user as the approver, which on an
     * automatic reject reached from pass is the user whose pass triggered the walk.
     */
    public void notifyInitiator(ApproveFormInstanceDO formInstanceEntity, String approveComment, ApproveProcessInstanceStatusEnum processInstanceStatus) {
        if (ApproveProcessInstanceStatusEnum.PASS.equals(processInstanceStatus)) {
            ApprovePassNotify passNotify = new ApprovePassNotify();
            passNotify.setFormInstanceId(formInstanceEntity.getId());
            passNotify.setFormName(formInstanceEntity.getFormName());
            passNotify.setUserId(formInstanceEntity.getInitiatorId());
            // Redirect is suppressed only when formVisible is exactly FALSE; null keeps it.
            passNotify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
            // The send result is only logged with its message; this method does not act on it.
            R<Object> sendResult = MessageSender.send(passNotify);
            LogHelper.info("APPROVE PASS", "消息通知发起人[{}][{}]", sendResult.getMsg(), passNotify);
        }
        if (ApproveProcessInstanceStatusEnum.REJECT.equals(processInstanceStatus)) {
            ApproveRejectNotify rejectNotify = new ApproveRejectNotify();
            rejectNotify.setFormInstanceId(formInstanceEntity.getId());
            rejectNotify.setFormName(formInstanceEntity.getFormName());
            rejectNotify.setUserId(formInstanceEntity.getInitiatorId());
            rejectNotify.setApproveUserName(Me.name());
            rejectNotify.setApproveComment(approveComment);
            rejectNotify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
            R<Object> sendResult = MessageSender.send(rejectNotify);
            LogHelper.info("APPROVE REJECT", "消息通知发起人[{}][{}]", sendResult.getMsg(), rejectNotify);
        }
        if (ApproveProcessInstanceStatusEnum.WAIT_FOR_INITIATE.equals(processInstanceStatus)) {
            ApproveBackToInitiatorNotify backToInitiatorNotify = new ApproveBackToInitiatorNotify();
            backToInitiatorNotify.setFormInstanceId(formInstanceEntity.getId());
            backToInitiatorNotify.setFormName(formInstanceEntity.getFormName());
            backToInitiatorNotify.setUserId(formInstanceEntity.getInitiatorId());
            backToInitiatorNotify.setApproveUserName(Me.name());
            backToInitiatorNotify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
            R<Object> sendResult = MessageSender.send(backToInitiatorNotify);
            LogHelper.info("APPROVE BACK TO INITIATOR", "消息通知发起人[{}][{}]", sendResult.getMsg(), backToInitiatorNotify);
        }
    }

    @Todo(businessName = "#_param0.getFormName()", businessId = "#_param0.getId()", appCode = "approve", summary = "#_param0.getTitle()",
            status = "待审批", completeUser = @TaskUser(loginUser = true), appendUser = @TaskUser(userId = "#_param1"),
            redirect = @Redirect(link = "approve://submit", param = "#_param0.getId()"))
    public void notifyApproval(ApproveFormInstanceDO formInstanceEntity, List<String> userIds) {
        ApproveSubmitNotify notify = new ApproveSubmitNotify();
        notify.setFormInstanceId(formInstanceEntity.getId());
        notify.setFormTitle(formInstanceEntity.getTitle());
        notify.setFormSummary(this.formatFormSummary(formInstanceEntity.getFormDataSummary()));
        notify.setUserIds(userIds);
        notify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
        R<Object> sendResult = MessageSender.send(notify);
        LogHelper.info("APPROVE NOTIFY", "消息通知审批人[{}][{}]", sendResult.getMsg(), notify);
    }

    /**
     * Tells approvers the form came back to them, naming the current user as the one who sent it
     * back.
     */
    public void notifyBackToApproval(ApproveFormInstanceDO formInstanceEntity, List<String> userIds) {
        ApproveBackToApprovalNotify notify = new ApproveBackToApprovalNotify();
        notify.setFormInstanceId(formInstanceEntity.getId());
        notify.setFormTitle(formInstanceEntity.getTitle());
        notify.setApproveUserName(Me.name());
        notify.setUserIds(userIds);
        notify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
        R<Object> sendResult = MessageSender.send(notify);
        LogHelper.info("APPROVE NOTIFY", "消息通知退回至的审批人[{}][{}]", sendResult.getMsg(), notify);
    }

    /**
     * Reminds pending approvers; the wait time is the span from the record node's creation to now,
     * as text from Tools.DateTime.duration. Only the send result's message is logged, not the
     * payload.
     */
    public void remindApproval(ApproveFormInstanceDO formInstanceEntity, ApproveRecordNodeDO recordNodeEntity, List<String> userIds) {
        ApproveRemindNotify remindNotify = new ApproveRemindNotify();
        remindNotify.setFormInstanceId(formInstanceEntity.getId());
        remindNotify.setFormTitle(formInstanceEntity.getTitle());
        remindNotify.setWaitTime(Tools.DateTime.duration(recordNodeEntity.getCreateTime(), LocalDateTime.now()));
        remindNotify.setUserIds(userIds);
        remindNotify.setIgnoreRedirect(Boolean.FALSE.equals(formInstanceEntity.getFormVisible()));
        R<Object> sendResult = MessageSender.send(remindNotify);
        LogHelper.info("APPROVE REMIND", "notify approve user[{}]", sendResult.getMsg());
    }

    /**
     * One page of visible, non-draft form instances within formIds, newest update first; page
     * number and size come from queryParam.
     */
    public PageResult<ApproveFormInstanceDO> listPage(ApproveFormInstanceQueryParamDTO queryParam, Boolean excludeWaitForInitiateFormInstance, List<String> formInstanceIds, List<String> formIds) {
        return PageResult.build(this.page(new Page<>(queryParam.getPage(), queryParam.getRows()), this.createQueryWrapper(queryParam, excludeWaitForInitiateFormInstance, formInstanceIds, formIds)));
    }

    /**
     * Each optional filter applies only when its flag expression is true, so blank text, empty
     * lists and a null day add nothing, while formIds is applied without a flag. WAIT_FOR_INITIATE
     * rows are dropped only when excludeWaitForInitiateFormInstance is TRUE; null keeps them.
     */
    private Wrapper<ApproveFormInstanceDO> createQueryWrapper(ApproveFormInstanceQueryParamDTO queryParam, Boolean excludeWaitForInitiateFormInstance, List<String> formInstanceIds, List<String> formIds) {
        // A chosen day d becomes the range d 00:00:00 to d 23:59:59, applied to createTime rather
        // than to initiatorTime.
        LocalDateTime startCreateDate = (null == queryParam.getInitiatorTime()) ? null : LocalDateTime.of(queryParam.getInitiatorTime(), LocalTime.MIN);
        LocalDateTime endCreateDate = (null == queryParam.getInitiatorTime()) ? null : LocalDateTime.of(queryParam.getInitiatorTime(), LocalTime.of(23, 59, 59));
        return Wrappers.<ApproveFormInstanceDO>query().lambda()
                .in(ApproveFormInstanceDO::getFormId, formIds)
                .in(Tools.Coll.isNotBlank(formInstanceIds), BaseEntity::getId, formInstanceIds)
                .like(Tools.Str.isNotBlank(queryParam.getTitle()), ApproveFormInstanceDO::getTitle, queryParam.getTitle())
                .eq(Tools.Str.isNotBlank(queryParam.getFormId()), ApproveFormInstanceDO::getFormId, queryParam.getFormId())
                .ge(null != startCreateDate, BaseEntity::getCreateTime, startCreateDate)
                .le(null != endCreateDate, BaseEntity::getCreateTime, endCreateDate)
                .in(Tools.Coll.isNotBlank(queryParam.getInitiatorIds()), ApproveFormInstanceDO::getInitiatorId, queryParam.getInitiatorIds())
                .in(Tools.Coll.isNotBlank(queryParam.getProcessStatus()), ApproveFormInstanceDO::getProcessStatus, queryParam.getProcessStatus())
                .in(Tools.Coll.isNotBlank(queryParam.getBusinessDataIds()), ApproveFormInstanceDO::getBusinessDataId, queryParam.getBusinessDataIds())
                .like(Tools.Str.isNotBlank(queryParam.getSerialNo()), ApproveFormInstanceDO::getSerialNo, queryParam.getSerialNo())
                .ne(Boolean.TRUE.equals(excludeWaitForInitiateFormInstance), ApproveFormInstanceDO::getProcessStatus, ApproveProcessInstanceStatusEnum.WAIT_FOR_INITIATE.name())
                .eq(ApproveFormInstanceDO::getVisible, true)
                .eq(ApproveFormInstanceDO::getDraft, false)
                .orderByDesc(BaseEntity::getUpdateTime);
    }

    /**
     * No filter on visible or draft, so drafts and hidden instances come back too.
     */
    public List<ApproveFormInstanceDO> listByBusinessDataIds(List<String> businessDataIds) {
        return this.list(Wrappers.<ApproveFormInstanceDO>lambdaQuery().in(ApproveFormInstanceDO::getBusinessDataId, businessDataIds));
    }

    /**
     * Null when the id belongs to a submitted, non-draft instance.
     */
    public ApproveFormInstanceDO getDraftByFormInstanceId(String id) {
        return this.getOne(Wrappers.<ApproveFormInstanceDO>lambdaQuery()
                .eq(BaseEntity::getId, id)
                .eq(ApproveFormInstanceDO::getDraft, true));
    }

    /**
     * Drafts of one form created by the current user, newest first.
     */
    public PageResult<ApproveFormInstanceDO> listDraftPage(ApproveFormInstanceDraftQueryParamDTO queryParam) {
        return PageResult.build(this.page(new Page<>(queryParam.getPage(), queryParam.getRows()), Wrappers.<ApproveFormInstanceDO>lambdaQuery()
                .eq(ApproveFormInstanceDO::getDraft, true)
                .eq(ApproveFormInstanceDO::getFormId, queryParam.getFormId())
                .eq(BaseEntity::getCreateBy, Me.id())
                .orderByDesc(BaseEntity::getCreateTime)));
    }

    /**
     * The argument is matched against both id and businessDataId; getOne with this wrapper throws
     * when more than one row matches, e.g. one row's id equals another's business data id.
     */
    public ApproveFormInstanceDO getByIdOrBusinessDataId(String id) {
        return this.getOne(Wrappers.<ApproveFormInstanceDO>lambdaQuery().eq(BaseEntity::getId, id).or()
                .eq(ApproveFormInstanceDO::getBusinessDataId, id));
    }

    /**
     * Each value may hit either column; as one query, a row hit by both its id and its business
     * data id comes back once.
     */
    public List<ApproveFormInstanceDO> listByIdOrBusinessDataId(List<String> ids) {
        return this.list(Wrappers.<ApproveFormInstanceDO>lambdaQuery().in(BaseEntity::getId, ids).or()
                .in(ApproveFormInstanceDO::getBusinessDataId, ids));
    }

    public ApproveFormInstanceService(final ApproveFormManagerRepository formManagerService,
                                      final ApproveProcessExecutorRepository executorService,
                                      final UserApi userApi,
                                      final MenuApi menuApi,
                                      final ProcessInstanceUserFillerAdapter processInstanceUserFillerAdapter,
                                      final ApproveProcessInstanceRepository processInstanceService,
                                      final ApproveProcessInstanceNodeRepository processInstanceNodeService,
                                      final ApproveProcessInstanceUserRepository processInstanceUserService,
                                      final ApproveRecordService recordService,
                                      final ApproveRecordNodeRepository recordNodeService,
                                      final ApproveRecordNodeUserRepository recordUserService,
                                      final ApproveCallbackService callbackService) {
        this.formManagerService = formManagerService;
        this.executorService = executorService;
        this.userApi = userApi;
        this.menuApi = menuApi;
        this.processInstanceUserFillerAdapter = processInstanceUserFillerAdapter;
        this.processInstanceService = processInstanceService;
        this.processInstanceNodeService = processInstanceNodeService;
        this.processInstanceUserService = processInstanceUserService;
        this.recordService = recordService;
        this.recordNodeService = recordNodeService;
        this.recordUserService = recordUserService;
        this.callbackService = callbackService;
    }

    /**
     * Payload for a newly opened approval task, sent by notifyApproval to every id in userIds. The
     * ${...} names in content and link match the field names below.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_APPROVE,
            name = "审批通知",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            content = "${formTitle}\r\n${formSummary}",
            channel = {
                    @MessageChannel(
                            type = MessageSendChannelEnum.SYSTEM,
                            redirect = @MessageRedirect(
                                    link = "approve://submit/${formInstanceId}",
                                    linkName = "审批详情"
                            )
                    )
            }
    )
    public static class ApproveSubmitNotify extends MessageWrapper implements Serializable {

        // Fixed serialization id of this payload class.
        @Serial
        private static final long serialVersionUID = -9004500936622082770L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单标题")
        private String formTitle;

        @MessageParam(description = "表单摘要")
        private String formSummary;

        // Filled with the approvers just set to RUNNING.
        @UserReceiver(description = "审批人")
        private List<String> userIds;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormTitle() {
            return this.formTitle;
        }

        public String getFormSummary() {
            return this.formSummary;
        }

        public List<String> getUserIds() {
            return this.userIds;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormTitle(final String formTitle) {
            this.formTitle = formTitle;
        }

        public void setFormSummary(final String formSummary) {
            this.formSummary = formSummary;
        }

        public void setUserIds(final List<String> userIds) {
            this.userIds = userIds;
        }

        // Lists the four fields only, not the superclass state.
        public String toString() {
            return "ApproveFormInstanceService.ApproveSubmitNotify(formInstanceId=" + this.getFormInstanceId() + ", formTitle=" + this.getFormTitle() + ", formSummary=" + this.getFormSummary() + ", userIds=" + this.getUserIds() + ")";
        }

        // Equal when the superclass parts and all four fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApproveSubmitNotify)) return false;
            final ApproveSubmitNotify other = (ApproveSubmitNotify) o;
            // canEqual lets a subclass that overrides it refuse equality with a plain instance,
            // keeping equals symmetric.
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formTitle = this.getFormTitle();
            final Object other$formTitle = other.getFormTitle();
            if (this$formTitle == null ? other$formTitle != null : !this$formTitle.equals(other$formTitle))
                return false;
            final Object this$formSummary = this.getFormSummary();
            final Object other$formSummary = other.getFormSummary();
            if (this$formSummary == null ? other$formSummary != null : !this$formSummary.equals(other$formSummary))
                return false;
            final Object this$userIds = this.getUserIds();
            final Object other$userIds = other.getUserIds();
            if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApproveSubmitNotify;
        }

        // Mixes the superclass hash with each field, multiplying by 59 and adding 43 for null, so
        // it agrees with equals. Example: superclass hash h with all fields null gives
        // (((h*59+43)*59+43)*59+43)*59+43 in int arithmetic, wrapping on overflow.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formTitle = this.getFormTitle();
            result = result * PRIME + ($formTitle == null ? 43 : $formTitle.hashCode());
            final Object $formSummary = this.getFormSummary();
            result = result * PRIME + ($formSummary == null ? 43 : $formSummary.hashCode());
            final Object $userIds = this.getUserIds();
            result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
            return result;
        }
    }

    /**
     * Payload telling the initiator the submission was sent back; notifyInitiator sends it for
     * WAIT_FOR_INITIATE.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_APPROVE_BACK_TO_INITIATOR,
            name = "审批退回(至发起人)通知",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            content = "您提交的 ${formName} 已被 ${approveUserName} 退回，请重新发起。",
            channel = {
                    @MessageChannel(
                            type = MessageSendChannelEnum.SYSTEM,
                            redirect = @MessageRedirect(
                                    link = "approve://back-to-initiator/${formInstanceId}",
                                    linkName = "审批详情"
                            )
                    )
            }
    )
    public static class ApproveBackToInitiatorNotify extends MessageWrapper implements Serializable {

        @Serial
        private static final long serialVersionUID = -3218173098935556053L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单名称")
        private String formName;

        @MessageParam(description = "审批人")
        private String approveUserName;

        // notifyInitiator fills this with the initiator's id.
        @UserReceiver(description = "审批人")
        private String userId;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormName() {
            return this.formName;
        }

        public String getApproveUserName() {
            return this.approveUserName;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormName(final String formName) {
            this.formName = formName;
        }

        public void setApproveUserName(final String approveUserName) {
            this.approveUserName = approveUserName;
        }

        public void setUserId(final String userId) {
            this.userId = userId;
        }

        public String toString() {
            return "ApproveFormInstanceService.ApproveBackToInitiatorNotify(formInstanceId=" + this.getFormInstanceId() + ", formName=" + this.getFormName() + ", approveUserName=" + this.getApproveUserName() + ", userId=" + this.getUserId() + ")";
        }

        // Equal when the superclass parts and all four fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApproveBackToInitiatorNotify))
                return false;
            final ApproveBackToInitiatorNotify other = (ApproveBackToInitiatorNotify) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formName = this.getFormName();
            final Object other$formName = other.getFormName();
            if (this$formName == null ? other$formName != null : !this$formName.equals(other$formName))
                return false;
            final Object this$approveUserName = this.getApproveUserName();
            final Object other$approveUserName = other.getApproveUserName();
            if (this$approveUserName == null ? other$approveUserName != null : !this$approveUserName.equals(other$approveUserName))
                return false;
            final Object this$userId = this.getUserId();
            final Object other$userId = other.getUserId();
            if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApproveBackToInitiatorNotify;
        }

        // Same 59/43 scheme as the other payloads, over the superclass hash and four fields.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formName = this.getFormName();
            result = result * PRIME + ($formName == null ? 43 : $formName.hashCode());
            final Object $approveUserName = this.getApproveUserName();
            result = result * PRIME + ($approveUserName == null ? 43 : $approveUserName.hashCode());
            final Object $userId = this.getUserId();
            result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
            return result;
        }
    }

    /**
     * Payload for approvers a submission was sent back to, filled by notifyBackToApproval with the
     * current user as the one who sent it back.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_APPROVE_BACK_TO_APPROVAL,
            name = "审批退回(至审批节点)通知",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            content = "${formTitle} 已被 ${approveUserName} 退回，请重新审批。",
            channel = {
                    @MessageChannel(
                            type = MessageSendChannelEnum.SYSTEM,
                            redirect = @MessageRedirect(
                                    link = "approve://back-to-approve/${formInstanceId}",
                                    linkName = "审批详情"
                            )
                    )
            }
    )
    public static class ApproveBackToApprovalNotify extends MessageWrapper implements Serializable {

        // Same value as in ApproveBackToInitiatorNotify; the id is checked per class, so the two
        // do not clash.
        @Serial
        private static final long serialVersionUID = -3218173098935556053L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单标题")
        private String formTitle;

        @MessageParam(description = "审批人姓名")
        private String approveUserName;

        // Filled with the approver ids passed to notifyBackToApproval.
        @UserReceiver(description = "待审批人编号")
        private List<String> userIds;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormTitle() {
            return this.formTitle;
        }

        public String getApproveUserName() {
            return this.approveUserName;
        }

        public List<String> getUserIds() {
            return this.userIds;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormTitle(final String formTitle) {
            this.formTitle = formTitle;
        }

        public void setApproveUserName(final String approveUserName) {
            this.approveUserName = approveUserName;
        }

        public void setUserIds(final List<String> userIds) {
            this.userIds = userIds;
        }

        public String toString() {
            return "ApproveFormInstanceService.ApproveBackToApprovalNotify(formInstanceId=" + this.getFormInstanceId() + ", formTitle=" + this.getFormTitle() + ", approveUserName=" + this.getApproveUserName() + ", userIds=" + this.getUserIds() + ")";
        }

        // Equal when the superclass parts and all four fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApproveBackToApprovalNotify))
                return false;
            final ApproveBackToApprovalNotify other = (ApproveBackToApprovalNotify) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formTitle = this.getFormTitle();
            final Object other$formTitle = other.getFormTitle();
            if (this$formTitle == null ? other$formTitle != null : !this$formTitle.equals(other$formTitle))
                return false;
            final Object this$approveUserName = this.getApproveUserName();
            final Object other$approveUserName = other.getApproveUserName();
            if (this$approveUserName == null ? other$approveUserName != null : !this$approveUserName.equals(other$approveUserName))
                return false;
            final Object this$userIds = this.getUserIds();
            final Object other$userIds = other.getUserIds();
            if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApproveBackToApprovalNotify;
        }

        // Same 59/43 scheme over the superclass hash and four fields.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formTitle = this.getFormTitle();
            result = result * PRIME + ($formTitle == null ? 43 : $formTitle.hashCode());
            final Object $approveUserName = this.getApproveUserName();
            result = result * PRIME + ($approveUserName == null ? 43 : $approveUserName.hashCode());
            final Object $userIds = this.getUserIds();
            result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
            return result;
        }
    }

    /**
     * Reminder payload built by remindApproval; the content shows the title and the wait time on
     * two lines.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_REMIND_APPROVE,
            name = "审批催办",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            content = "${formTitle} 还未审批，请及时处理。\r\n已等待${waitTime}。",
            channel = {
                    @MessageChannel(
                            type = MessageSendChannelEnum.SYSTEM,
                            redirect = @MessageRedirect(
                                    link = "approve://remind/${formInstanceId}",
                                    linkName = "审批详情"
                            )
                    )
            }
    )
    public static class ApproveRemindNotify extends MessageWrapper implements Serializable {

        @Serial
        private static final long serialVersionUID = -3740436732557224112L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单标题")
        private String formTitle;

        // Preformatted duration text, not a number.
        @MessageParam(description = "等待时间")
        private String waitTime;

        // Filled with the ids passed to remindApproval.
        @UserReceiver(description = "审批人")
        private List<String> userIds;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormTitle() {
            return this.formTitle;
        }

        public String getWaitTime() {
            return this.waitTime;
        }

        public List<String> getUserIds() {
            return this.userIds;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormTitle(final String formTitle) {
            this.formTitle = formTitle;
        }

        public void setWaitTime(final String waitTime) {
            this.waitTime = waitTime;
        }

        public void setUserIds(final List<String> userIds) {
            this.userIds = userIds;
        }

        public String toString() {
            return "ApproveFormInstanceService.ApproveRemindNotify(formInstanceId=" + this.getFormInstanceId() + ", formTitle=" + this.getFormTitle() + ", waitTime=" + this.getWaitTime() + ", userIds=" + this.getUserIds() + ")";
        }

        // Equal when the superclass parts and all four fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApproveRemindNotify)) return false;
            final ApproveRemindNotify other = (ApproveRemindNotify) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formTitle = this.getFormTitle();
            final Object other$formTitle = other.getFormTitle();
            if (this$formTitle == null ? other$formTitle != null : !this$formTitle.equals(other$formTitle))
                return false;
            final Object this$waitTime = this.getWaitTime();
            final Object other$waitTime = other.getWaitTime();
            if (this$waitTime == null ? other$waitTime != null : !this$waitTime.equals(other$waitTime))
                return false;
            final Object this$userIds = this.getUserIds();
            final Object other$userIds = other.getUserIds();
            if (this$userIds == null ? other$userIds != null : !this$userIds.equals(other$userIds)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApproveRemindNotify;
        }

        // Same 59/43 scheme over the superclass hash and four fields.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formTitle = this.getFormTitle();
            result = result * PRIME + ($formTitle == null ? 43 : $formTitle.hashCode());
            final Object $waitTime = this.getWaitTime();
            result = result * PRIME + ($waitTime == null ? 43 : $waitTime.hashCode());
            final Object $userIds = this.getUserIds();
            result = result * PRIME + ($userIds == null ? 43 : $userIds.hashCode());
            return result;
        }
    }

    /**
     * Reject payload built by notifyInitiator; the content shows the approver and the comment,
     * which may be an auto-execute comment set in retrieveFutureNode.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_APPROVE_REJECT,
            name = "审批拒绝通知",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            content = "您提交的 ${formName} 已被 ${approveUserName} 拒绝，请及时查看。\r\n拒绝原因：${approveComment}",
            channel = {
                    @MessageChannel(
                            type = MessageSendChannelEnum.SYSTEM,
                            redirect = @MessageRedirect(
                                    link = "approve://reject/${formInstanceId}",
                                    linkName = "审批详情"
                            )
                    )
            }
    )
    public static class ApproveRejectNotify extends MessageWrapper implements Serializable {

        @Serial
        private static final long serialVersionUID = -2579640606059938979L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单名称")
        private String formName;

        @MessageParam(description = "审批人")
        private String approveUserName;

        // Shown to the initiator as the reason in the content text.
        @MessageParam(description = "拒绝原因")
        private String approveComment;

        // notifyInitiator fills this with the initiator's id.
        @UserReceiver(description = "审批发起人")
        private String userId;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormName() {
            return this.formName;
        }

        public String getApproveUserName() {
            return this.approveUserName;
        }

        public String getApproveComment() {
            return this.approveComment;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormName(final String formName) {
            this.formName = formName;
        }

        public void setApproveUserName(final String approveUserName) {
            this.approveUserName = approveUserName;
        }

        public void setApproveComment(final String approveComment) {
            this.approveComment = approveComment;
        }

        public void setUserId(final String userId) {
            this.userId = userId;
        }

        public String toString() {
            return "ApproveFormInstanceService.ApproveRejectNotify(formInstanceId=" + this.getFormInstanceId() + ", formName=" + this.getFormName() + ", approveUserName=" + this.getApproveUserName() + ", approveComment=" + this.getApproveComment() + ", userId=" + this.getUserId() + ")";
        }

        // Equal when the superclass parts and all five fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApproveRejectNotify)) return false;
            final ApproveRejectNotify other = (ApproveRejectNotify) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formName = this.getFormName();
            final Object other$formName = other.getFormName();
            if (this$formName == null ? other$formName != null : !this$formName.equals(other$formName))
                return false;
            final Object this$approveUserName = this.getApproveUserName();
            final Object other$approveUserName = other.getApproveUserName();
            if (this$approveUserName == null ? other$approveUserName != null : !this$approveUserName.equals(other$approveUserName))
                return false;
            final Object this$approveComment = this.getApproveComment();
            final Object other$approveComment = other.getApproveComment();
            if (this$approveComment == null ? other$approveComment != null : !this$approveComment.equals(other$approveComment))
                return false;
            final Object this$userId = this.getUserId();
            final Object other$userId = other.getUserId();
            if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApproveRejectNotify;
        }

        // Same 59/43 scheme over the superclass hash and five fields.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formName = this.getFormName();
            result = result * PRIME + ($formName == null ? 43 : $formName.hashCode());
            final Object $approveUserName = this.getApproveUserName();
            result = result * PRIME + ($approveUserName == null ? 43 : $approveUserName.hashCode());
            final Object $approveComment = this.getApproveComment();
            result = result * PRIME + ($approveComment == null ? 43 : $approveComment.hashCode());
            final Object $userId = this.getUserId();
            result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
            return result;
        }
    }

    /**
     * Pass payload built by notifyInitiator; it carries the form name and instance id only, with
     * no approver name.
     */
    @MessageTemplate(
            key = MESSAGE_KEY_APPROVE_PASS,
            name = "审批通过通知",
            businessKey = MESSAGE_BUSINESS_KEY,
            businessName = MESSAGE_BUSINESS_NAME,
            internal = true,
            channel = @MessageChannel(
                    type = MessageSendChannelEnum.SYSTEM,
                    redirect = @MessageRedirect(
                            link = "approve://pass/${formInstanceId}",
                            linkName = "审批详情"
                    )
            ),
            content = "您提交的 ${formName} 已审批通过。"
    )
    public static class ApprovePassNotify extends MessageWrapper implements Serializable {

        @Serial
        private static final long serialVersionUID = 6707386662584669129L;

        @MessageParam(description = "表单实例编号")
        private String formInstanceId;

        @MessageParam(description = "表单名称")
        private String formName;

        // notifyInitiator fills this with the initiator's id.
        @UserReceiver(description = "审批发起人")
        private String userId;

        public String getFormInstanceId() {
            return this.formInstanceId;
        }

        public String getFormName() {
            return this.formName;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setFormInstanceId(final String formInstanceId) {
            this.formInstanceId = formInstanceId;
        }

        public void setFormName(final String formName) {
            this.formName = formName;
        }

        public void setUserId(final String userId) {
            this.userId = userId;
        }

        public String toString() {
            return "ApproveFormInstanceService.ApprovePassNotify(formInstanceId=" + this.getFormInstanceId() + ", formName=" + this.getFormName() + ", userId=" + this.getUserId() + ")";
        }

        // Equal when the superclass parts and all three fields are equal, null matching null.
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ApprovePassNotify)) return false;
            final ApprovePassNotify other = (ApprovePassNotify) o;
            if (!other.canEqual(this)) return false;
            if (!super.equals(o)) return false;
            final Object this$formInstanceId = this.getFormInstanceId();
            final Object other$formInstanceId = other.getFormInstanceId();
            if (this$formInstanceId == null ? other$formInstanceId != null : !this$formInstanceId.equals(other$formInstanceId))
                return false;
            final Object this$formName = this.getFormName();
            final Object other$formName = other.getFormName();
            if (this$formName == null ? other$formName != null : !this$formName.equals(other$formName))
                return false;
            final Object this$userId = this.getUserId();
            final Object other$userId = other.getUserId();
            if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ApprovePassNotify;
        }

        // Same 59/43 scheme over the superclass hash and three fields.
        public int hashCode() {
            final int PRIME = 59;
            int result = super.hashCode();
            final Object $formInstanceId = this.getFormInstanceId();
            result = result * PRIME + ($formInstanceId == null ? 43 : $formInstanceId.hashCode());
            final Object $formName = this.getFormName();
            result = result * PRIME + ($formName == null ? 43 : $formName.hashCode());
            final Object $userId = this.getUserId();
            result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
            return result;
        }
    }
}

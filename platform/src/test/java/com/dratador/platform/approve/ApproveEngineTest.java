/*
 * Drives the approval engine end to end. Each test reports a PROCESS_ONLY form definition under a
 * fresh business type, configures its process as a chain of nodes hanging off an INITIATOR root,
 * then previews, submits and passes instances. The checks cover node order, the users filled into
 * each node, user and instance statuses, approval records and the notices, which show up in
 * captured output as lines like message [TYPE] to user [id]. In-process calls read the acting user
 * from Me, so helpers call signIn first, while HTTP calls carry the initiator in headers.
 */
package com.dratador.platform.approve;

import com.dratador.framework.sdk.approve.api.ApproveFormInstanceApi;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceDraftQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstanceQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormInstancePreviewParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveFormOperationDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceNodeDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessInstanceUserDTO;
import com.dratador.framework.sdk.approve.model.ApproveRecordNodeAttachmentDTO;
import com.dratador.framework.sdk.approve.embedded.ApproveOps;
import com.dratador.framework.sdk.enums.approve.ApproveFormInstancePreviewTypeEnum;
import com.dratador.framework.sdk.enums.approve.ApproveFormTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.business.approve.entity.ApproveFormInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceNodeDO;
import com.dratador.platform.business.approve.entity.ApproveProcessInstanceUserDO;
import com.dratador.platform.business.approve.entity.ApproveRecordDO;
import com.dratador.platform.business.approve.entity.ApproveRecordNodeDO;
import com.dratador.platform.business.approve.service.ApproveFormInstanceService;
import com.dratador.platform.business.approve.service.ApproveRecordService;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceNodeRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceRepository;
import com.dratador.platform.business.approve.service.repository.ApproveProcessInstanceUserRepository;
import com.dratador.platform.business.approve.service.repository.ApproveRecordNodeRepository;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Spring runs this script before every test method; the users and the department d1 that the nodes
 * name come from it.
 */
@Sql("/approve/organization.sql")
@ExtendWith(OutputCaptureExtension.class)
class ApproveEngineTest extends PlatformTest {

    @Autowired
    private ApproveFormInstanceApi formInstanceApi;

    @Autowired
    private ApproveFormInstanceService formInstanceService;

    @Autowired
    private ApproveRecordService recordService;

    @Autowired
    private ApproveProcessInstanceRepository processInstanceRepo;

    @Autowired
    private ApproveProcessInstanceNodeRepository processInstanceNodeRepo;

    @Autowired
    private ApproveProcessInstanceUserRepository processInstanceUserRepo;

    @Autowired
    private ApproveRecordNodeRepository recordNodeRepo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Every HTTP call here runs as u1 of tenant t1, the initiator of all instances.
     */
    private final Map<String, String> initiator = caller("u1", "t1");

    /**
     * Node map with id and name both set to id; the extra arguments are key, value pairs, e.g.
     * ("approveType", "MANUALLY"). The copy into a HashMap is needed because form later puts
     * children into it.
     */
    private static Map<String, Object> node(String id, String type, Object... properties) {
        Map<String, Object> node = new HashMap<>(Map.of("id", id, "name", id, "type", type));
        for (int i = 0; i < properties.length; i += 2) {
            node.put((String) properties[i], properties[i + 1]);
        }
        return node;
    }

    /**
     * Executors from type, id pairs, e.g. ("USER", "u2", "DEPT", "d1") gives two executors in that
     * order, and the engine fills users following this order.
     */
    private static List<Map<String, String>> executors(String... typeAndIds) {
        List<Map<String, String>> result = new ArrayList<>();
        for (int i = 0; i < typeAndIds.length; i += 2) {
            result.add(Map.of("executorType", typeAndIds[i], "executorId", typeAndIds[i + 1]));
        }
        return result;
    }

    /**
     * Reports a PROCESS_ONLY definition of a new business type and configures it with the given
     * chain of nodes after the initiator node; answers the business type.
     */
    @SafeVarargs
    private String configureForm(Map<String, Object>... chain) {
        // A fresh business type per call keeps each form apart from those of other tests and
        // earlier runs.
        String businessType = Tools.Id.uuid();
        // The definition has a single NUMBER widget, days, which the leave form's branch compares.
        post(this.initiator, "/approve/form/report", Map.of("beanDefinitions", List.of(Map.of("name", businessType, "businessType", businessType, "type", "PROCESS_ONLY", "visible", true,
                "widgets", List.of(Map.of("widgetName", "days", "widgetType", "NUMBER"))))));
        // Fails here if the configuration is refused, rather than later in a preview.
        assertTrue(post(this.initiator, "/approve/form/add", form(businessType, chain)).get("success").asBoolean());
        return businessType;
    }

    @SafeVarargs
    private static Map<String, Object> form(String businessType, Map<String, Object>... chain) {
        // Nests the chain: each node becomes the children of the one before, so Start, a, b gives
        // Start to a to b; the given node maps are changed in place.
        Map<String, Object> root = node("Start", "INITIATOR");
        Map<String, Object> last = root;
        for (Map<String, Object> next : chain) {
            last.put("children", next);
            last = next;
        }
        // u9 is the form manager, whom a TO_MANAGER node falls back to when it has no users.
        return new HashMap<>(Map.of("name", businessType, "groupId", "OTHER", "type", "PROCESS_ONLY", "businessType", businessType,
                "managers", List.of(Map.of("managerId", "u9", "managerType", "USER")),
                "formViewConfig", Map.of("property", "{}"), "process", Map.of("property", "{}", "rootNode", root)));
    }

    private String leaveForm() {
        // Reuses ApproveFormTest's leave process from the node after its root; going by the checks
        // below it branches on days to Boss with u2 then u3 and ends at a CC node with u4.
        Map<String, Object> form = ApproveFormTest.leaveForm(this, "Leave", "OTHER");
        Map<?, ?> process = (Map<?, ?>) form.get("process");
        // Assumes the root's children is a single node map.
        return configureForm((Map<String, Object>) ((Map<?, ?>) process.get("rootNode")).get("children"));
    }

    private ApproveFormInstanceDTO preview(String businessType, String formData) {
        ApproveFormInstancePreviewParamDTO previewParam = new ApproveFormInstancePreviewParamDTO();
        // BY_FORM_CONFIG previews from the configured form, answering the planned nodes and their
        // users for the given form data.
        previewParam.setPreviewType(ApproveFormInstancePreviewTypeEnum.BY_FORM_CONFIG);
        previewParam.setFormType(ApproveFormTypeEnum.PROCESS_ONLY);
        previewParam.setFormBusinessType(businessType);
        previewParam.setFormData(formData);
        return this.formInstanceApi.preview(previewParam).getData();
    }

    private static List<String> userIds(ApproveProcessInstanceNodeDTO node) {
        return Tools.Coll.convertList(node.getUsers(), ApproveProcessInstanceUserDTO::getUserId);
    }

    /**
     * Submits as the initiator u1 and answers the form instance id.
     */
    private String submit(String businessType, String formData) {
        signIn("u1", "t1");
        // Preview and submit both run as the signed-in u1, who becomes the initiator.
        ApproveFormInstanceDTO formInstance = preview(businessType, formData);
        // The data of the submit answer is the new form instance id.
        return ApproveOps.submit(formInstance).getData();
    }

    private List<ApproveProcessInstanceUserDO> users(String formInstanceId) {
        return this.processInstanceUserRepo.listByFormInstanceId(formInstanceId);
    }

    private Map<String, String> userStatus(String formInstanceId) {
        // Maps each process user id to its status, e.g. {u2=RUNNING, u3=WAITING}.
        return Tools.Coll.convertMap(users(formInstanceId), ApproveProcessInstanceUserDO::getUserId, ApproveProcessInstanceUserDO::getStatus);
    }

    private List<String> recordStatus(String formInstanceId) {
        // Record nodes in sort order as name:status, e.g. Boss:PASS.
        return Tools.Coll.convertList(this.recordNodeRepo.lambdaQuery().eq(ApproveRecordNodeDO::getFormInstanceId, formInstanceId).orderByAsc(ApproveRecordNodeDO::getSortOrder).list(),
                recordNode -> recordNode.getName() + ":" + recordNode.getStatus());
    }

    /**
     * Passes the running node of the instance as the given user.
     */
    private void pass(String formInstanceId, String userId) {
        signIn(userId, "t1");
        ApproveFormInstanceDO formInstanceEntity = this.formInstanceService.getById(formInstanceId);
        ApproveProcessInstanceDO processInstanceEntity = this.processInstanceRepo.lambdaQuery().eq(ApproveProcessInstanceDO::getFormInstanceId, formInstanceId).one();
        // These processes have one RUNNING node at a time; under ANY or ALL that node holds
        // several users.
        ApproveProcessInstanceNodeDO nodeEntity = this.processInstanceNodeRepo.listByProcessInstanceIdAndStatus(processInstanceEntity.getId(), "RUNNING").get(0);
        ApproveFormOperationDTO operation = new ApproveFormOperationDTO();
        operation.setApproveComment("ok " + userId);
        // The stored form data is sent back unchanged.
        operation.setFormData(formInstanceEntity.getFormData());
        // Hands over every user of that node, not only the actor, e.g. both u1 and u2 under ALL.
        this.formInstanceService.pass(operation, formInstanceEntity, processInstanceEntity, nodeEntity, this.processInstanceUserRepo.listByProcessInstanceNodeIds(List.of(nodeEntity.getId())));
    }

    @Test
    void previewFollowsTheMatchedBranchAndFillsUsersInExecutorOrder() {
        String businessType = leaveForm();
        signIn("u1", "t1");
        // days 5 is greater than 3, so the Boss branch is taken; the planned list keeps only
        // Start, Boss and CC, numbered 1 to 3.
        List<ApproveProcessInstanceNodeDTO> longLeave = preview(businessType, "{\"days\":5}").getProcessInstanceNodes();
        assertEquals(List.of("Start", "Boss", "CC"), Tools.Coll.convertList(longLeave, ApproveProcessInstanceNodeDTO::getName));
        assertEquals(List.of(1, 2, 3), Tools.Coll.convertList(longLeave, ApproveProcessInstanceNodeDTO::getSortOrder));
        // u2 comes before u3 because that is the executor order of Boss.
        assertEquals(List.of("u2", "u3"), userIds(longLeave.get(1)));
        assertEquals(List.of("u4"), userIds(longLeave.get(2)));
        assertEquals("依次审批", longLeave.get(1).getMultiExecutorTypeName());
        // Since 3 is not greater than 3, the last branch by condition order is taken.
        assertEquals(List.of("Start", "CC"), Tools.Coll.convertList(preview(businessType, "{\"days\":3}").getProcessInstanceNodes(), ApproveProcessInstanceNodeDTO::getName));

        // After an update, only the approvers of the new version are listed.
        String updated = configureForm(node("Boss", "APPROVAL", "approveType", "MANUALLY", "approvals", executors("USER", "u2")));
        // The update body is built like the original, with u3 in place of u2.
        Map<String, Object> update = form(updated, node("Boss", "APPROVAL", "approveType", "MANUALLY", "approvals", executors("USER", "u3")));
        // The row with latest_version 1 is the current version of this form.
        update.put("id", this.jdbcTemplate.queryForObject("SELECT id FROM approve_form WHERE business_type = ? AND latest_version = 1", String.class, updated));
        assertTrue(post(this.initiator, "/approve/form/update", update).get("success").asBoolean());
        signIn("u1", "t1");
        // Index 1 is the node after Start, and it now lists only u3.
        assertEquals(List.of("u3"), userIds(preview(updated, "{}").getProcessInstanceNodes().get(1)));
    }

    private static Map<String, Object> condition(int order, String widgetName, String comparator, List<String> values, String then) {
        // One CONDITION node c plus its order, holding one comparison of a widget against values
        // and leading to an APPROVAL node named after its branch with approver u2.
        return node("c" + order, "CONDITION", "conditionOrder", order,
                "conditionGroups", List.of(Map.of("comparisons", List.of(Map.of("widgetName", widgetName, "comparator", comparator, "compareToValues", values)))),
                "children", node(then, "APPROVAL", "approveType", "MANUALLY", "approvals", executors("USER", "u2")));
    }

    @Test
    void conditionsCompareWidgetValues() {
        // Conditions are tried by conditionOrder. BETWEEN 5 and 3 takes days 3 though the bounds
        // are given high first, but not days 6; level y is IN x, y; tags [z, b] takes Any, while
        // [z, z] and [b, a] fall to the last condition, which these cases show is taken whenever
        // none before it matched.
        String businessType = configureForm(node("Branch", "BRANCH", "conditions", List.of(
                condition(1, "city", "EQUAL", List.of("Paris"), "Equal"),
                condition(2, "days", "BETWEEN", List.of("5", "3"), "Between"),
                condition(3, "level", "IN", List.of("x", "y"), "In"),
                condition(4, "tags", "ANY", List.of("a", "b"), "Any"),
                condition(5, "days", "LESS", List.of("0"), "Otherwise"))));
        signIn("u1", "t1");
        Map<String, String> expected = Map.of(
                "{\"city\":\"Paris\"}", "Equal",
                "{\"days\":3}", "Between",
                "{\"days\":6,\"tags\":[\"z\",\"z\"]}", "Otherwise",
                "{\"level\":\"y\"}", "In",
                "{\"tags\":[\"z\",\"b\"]}", "Any",
                "{\"tags\":[\"b\",\"a\"],\"city\":\"Rome\"}", "Otherwise");
        // Each form data is checked alone, with the string as the failure message; index 1 is the
        // first planned node after Start.
        expected.forEach((formData, branch) -> assertEquals(branch, preview(businessType, formData).getProcessInstanceNodes().get(1).getName(), formData));
    }

    @Test
    void fillersUseTheInitiatorTheManagersAndTheEarlierSubmission() {
        // INITIATOR_SELF fills the initiator, an APPROVAL node with no approvers and TO_MANAGER
        // falls back to the manager u9, and INITIATOR_SPECIFIED starts empty for the initiator to
        // fill.
        String businessType = configureForm(
                node("self", "APPROVAL", "approveType", "MANUALLY", "approvalCategory", "INITIATOR_SELF"),
                node("managers", "APPROVAL", "approveType", "MANUALLY", "executorEmptyStrategy", "TO_MANAGER"),
                node("chosen", "APPROVAL", "approveType", "MANUALLY", "approvalCategory", "INITIATOR_SPECIFIED"));
        signIn("u1", "t1");
        ApproveFormInstanceDTO formInstance = preview(businessType, "{}");
        List<ApproveProcessInstanceNodeDTO> nodes = formInstance.getProcessInstanceNodes();
        assertEquals(List.of("u1"), userIds(nodes.get(1)));
        assertEquals(List.of("u9"), userIds(nodes.get(2)));
        assertEquals(List.of(), userIds(nodes.get(3)));
        // The initiator picks Dee, and the next preview is prefilled with her.
        ApproveProcessInstanceUserDTO chosen = new ApproveProcessInstanceUserDTO();
        chosen.setUserId("u4");
        chosen.setSortOrder(1);
        // The initiator's pick, u4, is put on the previewed node before submitting, and the next
        // preview prefills that node from this submission.
        nodes.get(3).setUsers(List.of(chosen));
        ApproveOps.submit(formInstance);
        assertEquals(List.of("u4"), userIds(preview(businessType, "{}").getProcessInstanceNodes().get(3)));
        // A user deleted since then is not prefilled.
        this.jdbcTemplate.update("DELETE FROM stub_user WHERE id = 'u4'");
        assertEquals(List.of(), userIds(preview(businessType, "{}").getProcessInstanceNodes().get(3)));
    }

    @Test
    void approvePageDataStartsAnApprovalThatPassesInSequence(CapturedOutput output) {
        String businessType = leaveForm();
        // The APPROVE page is named after the business type, and adding data to it below starts an
        // instance of this form.
        String page = post(this.initiator, "/application/page/add", Map.of("appCode", Tools.Id.uuid(), "name", businessType, "type", "APPROVE", "parentId", "")).get("data").get("id").asText();
        assertTrue(post(this.initiator, "/application/general-data/add?page=" + page, Map.of("days", 5)).get("success").asBoolean());
        // The general-data row id serves as the instance's business data id.
        String businessDataId = this.jdbcTemplate.queryForObject("SELECT id FROM application_general_data WHERE page_id = ?", String.class, page);
        ApproveFormInstanceDO formInstance = this.formInstanceService.getByIdOrBusinessDataId(businessDataId);
        assertEquals("APPROVING", formInstance.getProcessStatus());
        assertEquals("u1", formInstance.getInitiatorId());
        // The title joins the initiator's display name name-u1, a fixed phrase and the form name.
        assertEquals("name-u1提交的" + businessType, formInstance.getTitle());
        // Boss runs in sequence: u2 is RUNNING, u3 WAITING, and CC's u4 waits as well.
        assertEquals(Map.of("u2", "RUNNING", "u3", "WAITING", "u4", "WAITING"), userStatus(formInstance.getId()));
        // The running approver u2 is notified on submit.
        assertTrue(output.getOut().contains("message [APPROVE_NOTIFY] to user [u2]"));

        pass(formInstance.getId(), "u2");
        // Passing u2 ends u2 and sets u3 running, and u3 is then notified.
        assertEquals(Map.of("u2", "END", "u3", "RUNNING", "u4", "WAITING"), userStatus(formInstance.getId()));
        assertTrue(output.getOut().contains("message [APPROVE_NOTIFY] to user [u3]"));
        pass(formInstance.getId(), "u3");
        // Passing u3 passes the whole instance; the CC node after Boss takes no action of its own.
        assertEquals("PASS", this.formInstanceService.getById(formInstance.getId()).getProcessStatus());
        // The process users are removed once the instance passes.
        assertTrue(users(formInstance.getId()).isEmpty());
        assertTrue(output.getOut().contains("message [APPROVE_PASS_NOTIFY] to user [u1]"));
        // The logged handling line for PASS names no users.
        assertTrue(output.getOut().contains("form instance[" + formInstance.getId() + "] business data[" + businessDataId + "] handle[PASS] users[]"));
        // Boss is recorded once per sequential approver, and the CC record node lists u4.
        assertEquals(List.of("Start:INITIATE", "Boss:PASS", "Boss:PASS", "CC:PASS"), recordStatus(formInstance.getId()));
        assertEquals(List.of("u4"), this.jdbcTemplate.queryForList("SELECT u.user_id FROM approve_record_node_user u JOIN approve_record_node n ON n.id = u.record_node_id WHERE n.form_instance_id = ? AND n.name = 'CC'", String.class, formInstance.getId()));
    }

    @Test
    void anyModeEndsTheNodeOnOnePassAndAllModeWaitsForEveryone() {
        // ANY: u2 and u3 run at once, and a pass by either ends the node; as the only node, the
        // instance then passes.
        String any = submit(configureForm(node("Any", "APPROVAL", "approveType", "MANUALLY", "multiExecutorType", "ANY", "approvals", executors("USER", "u2", "USER", "u3"))), "{}");
        assertEquals(Map.of("u2", "RUNNING", "u3", "RUNNING"), userStatus(any));
        pass(any, "u3");
        assertEquals("PASS", this.formInstanceService.getById(any).getProcessStatus());

        // ALL with a USER and a DEPT executor: in this organization data d1 yields u1, so u1 and
        // u2 run and the instance passes only after both.
        String all = submit(configureForm(node("All", "APPROVAL", "approveType", "MANUALLY", "multiExecutorType", "ALL", "approvals", executors("USER", "u2", "DEPT", "d1"))), "{}");
        assertEquals(Map.of("u1", "RUNNING", "u2", "RUNNING"), userStatus(all));
        pass(all, "u2");
        assertEquals(Map.of("u1", "RUNNING", "u2", "END"), userStatus(all));
        pass(all, "u1");
        assertEquals("PASS", this.formInstanceService.getById(all).getProcessStatus());
    }

    @Test
    void automaticAndEmptyNodes(CapturedOutput output) {
        // Nobody has no approvers and no empty strategy and leaves no record; Auto has none
        // either, and AUTO_PASS passes it with no one acting.
        String passed = submit(configureForm(
                node("Nobody", "APPROVAL", "approveType", "MANUALLY"),
                node("Auto", "APPROVAL", "approveType", "MANUALLY", "executorEmptyStrategy", "AUTO_PASS", "autoExecuteComment", "no approver")), "{}");
        assertEquals("PASS", this.formInstanceService.getById(passed).getProcessStatus());
        assertEquals(List.of("Start:INITIATE", "Auto:AUTO_PASS"), recordStatus(passed));

        // AUTO_REJECT rejects on submit: the instance is REJECT, its process instance row is gone
        // and the initiator gets a reject notice.
        String rejected = submit(configureForm(node("Robot", "APPROVAL", "approveType", "AUTO_REJECT", "autoExecuteComment", "not allowed")), "{}");
        assertEquals("REJECT", this.formInstanceService.getById(rejected).getProcessStatus());
        assertEquals(List.of("Start:INITIATE", "Robot:AUTO_REJECT"), recordStatus(rejected));
        assertNull(this.processInstanceRepo.lambdaQuery().eq(ApproveProcessInstanceDO::getFormInstanceId, rejected).one());
        assertTrue(output.getOut().contains("message [APPROVE_REJECT_NOTIFY] to user [u1]"));
    }

    @Test
    void recordsOfEveryOperation() {
        String formInstanceId = submit(configureForm(node("Boss", "APPROVAL", "approveType", "MANUALLY", "approvals", executors("USER", "u2"))), "{}");
        // Looks up the process instance and its running Boss node to call the record service
        // directly.
        ApproveProcessInstanceDO processInstance = this.processInstanceRepo.lambdaQuery().eq(ApproveProcessInstanceDO::getFormInstanceId, formInstanceId).one();
        ApproveProcessInstanceNodeDO boss = this.processInstanceNodeRepo.listByProcessInstanceIdAndStatus(processInstance.getId(), "RUNNING").get(0);
        // The records are made as the approver u2.
        signIn("u2", "t1");
        ApproveFormOperationDTO operation = new ApproveFormOperationDTO();
        operation.setApproveComment("see");
        // Images are stored joined with commas, a.png,b.png on the COMMENT record.
        operation.setImages(List.of("a.png", "b.png"));
        // The APPEND record lists both the acting u2 and the appended u3.
        operation.setAppendExecutorUserIds(List.of("u3"));
        // Each record call adds one record node, and the checks below rely on this order after
        // INITIATE: COMMENT, APPEND, BACK, REJECT, REVOKE.
        this.recordService.commentRecord(processInstance.getId(), operation);
        this.recordService.appendRecord(processInstance.getId(), operation);
        // Back to the initiator, whose latest pass or initiate node is the INITIATE one.
        this.recordService.backRecord(boss, List.of(initiatorUser(formInstanceId)), operation);
        // Attachments are set just before the reject, so the single attachment row belongs to it
        // and is tied to the Boss node.
        ApproveRecordNodeAttachmentDTO attachment = new ApproveRecordNodeAttachmentDTO();
        attachment.setAttachmentName("a.pdf");
        operation.setAttachments(List.of(attachment));
        this.recordService.rejectRecord(boss, operation);
        assertEquals(List.of(boss.getId()), this.jdbcTemplate.queryForList("SELECT process_instance_node_id FROM approve_record_node_attachment WHERE form_instance_id = ?", String.class, formInstanceId));
        this.recordService.revokeRecord(boss, operation);
        List<ApproveRecordNodeDO> recordNodes = this.recordNodeRepo.lambdaQuery().eq(ApproveRecordNodeDO::getFormInstanceId, formInstanceId).orderByAsc(ApproveRecordNodeDO::getSortOrder).list();
        assertEquals(List.of("INITIATE", "COMMENT", "APPEND", "BACK", "REJECT", "REVOKE"), Tools.Coll.convertList(recordNodes, ApproveRecordNodeDO::getStatus));
        assertEquals("a.png,b.png", recordNodes.get(1).getImages());
        // BACK points at the INITIATE record node, index 0.
        assertEquals(recordNodes.get(0).getId(), recordNodes.get(3).getBackToRecordNodeId());
        assertEquals(List.of("u2", "u3"), this.jdbcTemplate.queryForList("SELECT user_id FROM approve_record_node_user WHERE record_node_id = ? ORDER BY user_id", String.class, recordNodes.get(2).getId()));
        // All operations of one process instance share a single approve record.
        ApproveRecordDO record = this.recordService.getByProcessInstanceId(processInstance.getId());
        assertEquals(List.of(record.getId()), Tools.Coll.convertList(this.recordService.listByFormInstanceIdDesc(formInstanceId), ApproveRecordDO::getId));
        assertEquals(1, this.recordService.listByFormInstanceIdsDesc(List.of(formInstanceId)).size());
    }

    /**
     * A process user standing for the initiator u1, the target of the back operation.
     */
    private ApproveProcessInstanceUserDO initiatorUser(String formInstanceId) {
        ApproveProcessInstanceUserDO user = new ApproveProcessInstanceUserDO();
        user.setUserId("u1");
        user.setSortOrder(1);
        user.setFormInstanceId(formInstanceId);
        return user;
    }

    @Test
    void instanceLookupsAndNotices(CapturedOutput output) {
        // A CARBON_COPY node comes before the approver Boss.
        String businessType = configureForm(node("CC", "CARBON_COPY", "approveType", "MANUALLY", "approvals", executors("USER", "u4")),
                node("Boss", "APPROVAL", "approveType", "MANUALLY", "approvals", executors("USER", "u2")));
        String formInstanceId = submit(businessType, "{}");
        // The carbon-copy user before the approver gets no approval notice.
        assertTrue(output.getOut().contains("handle[SUBMIT] users[u2]"));
        assertFalse(output.getOut().contains("message [APPROVE_NOTIFY] to user [u4]"));
        ApproveFormInstanceDO formInstance = this.formInstanceService.getById(formInstanceId);
        ApproveFormInstanceQueryParamDTO queryParam = new ApproveFormInstanceQueryParamDTO();
        queryParam.setTitle(businessType);
        queryParam.setProcessStatus(List.of("APPROVING"));
        // Listing by title and form id finds the instance while it is APPROVING and none under
        // PASS.
        assertEquals(List.of(formInstanceId), Tools.Coll.convertList(this.formInstanceService.listPage(queryParam, true, null, List.of(formInstance.getFormId())).getRecords(), ApproveFormInstanceDO::getId));
        queryParam.setProcessStatus(List.of("PASS"));
        assertEquals(0, this.formInstanceService.listPage(queryParam, true, null, List.of(formInstance.getFormId())).getTotal());
        // Lookups answer the same instance by id or by business data id.
        assertEquals(formInstanceId, this.formInstanceService.getByIdOrBusinessDataId(formInstance.getBusinessDataId()).getId());
        assertEquals(1, this.formInstanceService.listByIdOrBusinessDataId(List.of(formInstanceId)).size());
        assertEquals(1, this.formInstanceService.listByBusinessDataIds(List.of(formInstance.getBusinessDataId())).size());

        // A copy with new ids and the draft flag set, saved as a second instance of the same form.
        ApproveFormInstanceDO draft = Tools.Bean.copy(formInstance, ApproveFormInstanceDO.class);
        draft.setId(Tools.Id.uuid());
        draft.setBusinessDataId(Tools.Id.uuid());
        draft.setDraft(true);
        signIn("u1", "t1");
        this.formInstanceService.save(draft);
        assertEquals(draft.getId(), this.formInstanceService.getDraftByFormInstanceId(draft.getId()).getId());
        // A submitted, non-draft instance is not returned as a draft.
        assertNull(this.formInstanceService.getDraftByFormInstanceId(formInstanceId));
        ApproveFormInstanceDraftQueryParamDTO draftQuery = new ApproveFormInstanceDraftQueryParamDTO();
        draftQuery.setFormId(formInstance.getFormId());
        // One draft for this form id, since the submitted instance is not counted.
        assertEquals(1, this.formInstanceService.listDraftPage(draftQuery).getTotal());

        this.formInstanceService.notifyBackToApproval(formInstance, List.of("u3"));
        assertTrue(output.getOut().contains("message [APPROVE_NOTIFY_BACK_TO_APPROVAL] to user [u3]"));
        // Reminds u2 about the first record node of the instance.
        this.formInstanceService.remindApproval(formInstance, this.recordNodeRepo.lambdaQuery().eq(ApproveRecordNodeDO::getFormInstanceId, formInstanceId).list().get(0), List.of("u2"));
        assertTrue(output.getOut().contains("message [APPROVE_REMIND_NOTIFY] to user [u2]"));
        // The summary lists label: value pairs from the JSON array, joined with CRLF.
        assertEquals("a: 1\r\nb: 2", this.formInstanceService.formatFormSummary("[{\"label\":\"a\",\"value\":\"1\"},{\"label\":\"b\",\"value\":\"2\"}]"));
    }
}

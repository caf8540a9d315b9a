/*
 * Tests the approve form lifecycle against organization data seeded by organization.sql: adding a
 * form built from the leave-form.json fixture with all its parts, reading it back with resolved
 * names, listing forms per group for managers and initiators, versioned updates, drag, enable,
 * disable and move, forms reported from bean definitions, and older service methods that read the
 * same tables. Requests go through post as a chosen caller; assertions count or read rows by
 * form_id through JdbcTemplate and the repositories, so each check confirms what was persisted.
 * Each test adds its own randomly named group, which keeps per-group form counts independent of
 * the other tests.
 */
package com.dratador.platform.approve;

import com.dratador.framework.sdk.approve.model.ApproveFormQueryParamDTO;
import com.dratador.framework.sdk.approve.model.ApproveProcessNodeDTO;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormInitiatorDO;
import com.dratador.platform.business.approve.entity.ApproveFormManagerDO;
import com.dratador.platform.business.approve.service.ApproveFormService;
import com.dratador.platform.business.approve.service.ApproveFormViewService;
import com.dratador.platform.business.approve.service.ApproveFormWidgetService;
import com.dratador.platform.business.approve.service.ApproveProcessCondCompService;
import com.dratador.platform.business.approve.service.ApproveProcessCondGroupService;
import com.dratador.platform.business.approve.service.repository.ApproveFormInitiatorRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormManagerRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormRepository;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.jdbc.Sql;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Sql("/approve/organization.sql")
class ApproveFormTest extends PlatformTest {

    @Autowired
    private ApproveFormRepository formRepo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Default caller u1 in tenant t1; tests that check visibility for other users build their own
     * callers.
     */
    private final Map<String, String> caller = caller("u1", "t1");

    /**
     * The form of approve/leave-form.json: initiators, managers, a view with a widget, advance
     * config with a trigger condition and a process with a condition branch.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> leaveForm(PlatformTest test, String name, String groupId) {
        try {
            // Each call parses the resource anew, giving a fresh map that callers may mutate
            // (name, type, managers, businessType) without affecting other calls.
            Map<String, Object> form = test.objectMapper.readValue(ApproveFormTest.class.getResourceAsStream("/approve/leave-form.json"), Map.class);
            form.put("name", name);
            form.put("groupId", groupId);
            return form;
        } catch (IOException e) {
            // The IOException is wrapped unchecked so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private String addGroup() {
        return post(this.caller, "/approve/form/group/add", Map.of("name", Tools.Id.uuid())).get("data").asText();
    }

    private Integer count(String table, String formId) {
        // The table name is concatenated because a bind parameter cannot name a table; every call
        // in this class passes a constant table name.
        return this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE form_id = ?", Integer.class, formId);
    }

    @Test
    @SuppressWarnings("unchecked")
    void formIsAddedWithEveryPartAndReadBackWithNames() {
        String groupId = addGroup();
        // A view with one NUMBER widget is attached to the root process node, so the form ends up
        // with two widgets in total, one from the form view and one from this node view, which the
        // widget list below counts.
        Map<String, Object> form = leaveForm(this, "Leave", groupId);
        ((Map<String, Object>) ((Map<String, Object>) form.get("process")).get("rootNode")).put("formView",
                Map.of("property", "{\"node\":1}", "widgets", List.of(Map.of("widgetName", "note", "widgetType", "NUMBER"))));
        String id = post(this.caller, "/approve/form/add", form).get("data").asText();
        // The counts of nodes, executors and permission rows follow from the fixture's process
        // tree once it is flattened into rows.
        assertEquals(6, count("approve_process_node", id));
        assertEquals(3, count("approve_process_executor", id));
        assertEquals(1, count("approve_process_permission", id));
        // Two condition groups are stored, one with applicable type NODE and one with PROCESS,
        // matching the fixture's trigger condition and condition branch.
        assertEquals(List.of("NODE", "PROCESS"), this.jdbcTemplate.queryForList("SELECT applicable_type FROM approve_cond_group WHERE form_id = ? ORDER BY applicable_type", String.class, id));
        // Condition node c1 is stored with parent n2, so parent links survive the flattening of
        // the tree.
        assertEquals("n2", this.jdbcTemplate.queryForObject("SELECT parent_id FROM approve_process_node WHERE form_id = ? AND id = 'c1'", String.class, id));

        JsonNode detail = post(this.caller, "/approve/form/detail/id", id).get("data");
        // typeName is a display name resolved from the stored type, and a newly added form starts
        // at version 1.
        assertEquals("表单与流程", detail.get("typeName").asText());
        assertEquals(1, detail.get("versionNo").asInt());
        // Initiator and manager ids are merged into one map; each id resolves to the name seeded
        // by organization.sql.
        Map<String, String> names = new HashMap<>();
        detail.get("initiators").forEach(initiator -> names.put(initiator.get("initiatorId").asText(), initiator.get("initiatorName").asText()));
        detail.get("managers").forEach(manager -> names.put(manager.get("managerId").asText(), manager.get("managerName").asText()));
        assertEquals(Map.of("u1", "Ann", "d1", "Sales", "u9", "Max", "r1", "Boss"), names);
        // The form-level view keeps the fixture's own property and single widget, separate from
        // the node view added above.
        assertEquals("{\"layout\":1}", detail.get("formViewConfig").get("property").asText());
        assertEquals("days", detail.get("formViewConfig").get("widgets").get(0).get("widgetName").asText());
        assertEquals(1, detail.get("formViewConfig").get("widgets").size());
        assertEquals("数字输入框", detail.get("formViewConfig").get("widgets").get(0).get("widgetTypeName").asText());
        assertEquals("days", detail.get("formAdvanceConfig").get("summaryFieldNames").get(0).asText());
        assertEquals("{}", detail.get("process").get("property").asText());
        assertEquals(2, post(this.caller, "/approve/form/widget/list/form-id", id).get("data").size());
        // Querying by name plus this form's businessType matches this one form.
        assertEquals(1, post(this.caller, "/approve/form/list/conditions", Map.of("name", "Leave", "businessType", detail.get("businessType").asText())).get("data").size());
    }

    private JsonNode group(JsonNode groups, String groupId) {
        // Linear search by id; null means the listing left that group out, which the
        // initiator-view checks rely on.
        for (JsonNode group : groups) {
            if (groupId.equals(group.get("id").asText())) {
                return group;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    void formsAreListedInManagerAndInitiatorViews() {
        String groupId = addGroup();
        String id = post(this.caller, "/approve/form/add", leaveForm(this, "Leave", groupId)).get("data").asText();
        JsonNode managerView = group(post(this.caller, "/approve/form/list/form-group", Map.of()).get("data"), groupId);
        assertEquals(1, managerView.get("formCount").asInt());
        // u1 does not manage the fixture form while u9 does; booleanValue on the next line asserts
        // a real JSON true rather than a coerced value.
        assertFalse(managerView.get("forms").get(0).get("manageByCurrentUser").asBoolean());
        assertEquals(Boolean.TRUE, group(post(caller("u9", "t1"), "/approve/form/list/form-group", Map.of()).get("data"), groupId).get("forms").get(0).get("manageByCurrentUser").booleanValue());

        // User u2 starts it through department d1, and u3 is no initiator.
        assertEquals(id, group(post(caller("u2", "t1"), "/approve/form/list/form-group", Map.of("initiatorViewOnly", true)).get("data"), groupId).get("forms").get(0).get("id").asText());
        // In initiator view a group holding no form the user may start is omitted entirely, so the
        // helper returns null.
        assertNull(group(post(caller("u3", "t1"), "/approve/form/list/form-group", Map.of("initiatorViewOnly", true)).get("data"), groupId));

        post(this.caller, "/approve/form/disable", id);
        // After disabling, the form is listed under DISABLED and no longer counted in its own
        // group.
        assertTrue(group(post(this.caller, "/approve/form/list/form-group", Map.of()).get("data"), "DISABLED").get("forms").findValuesAsText("id").contains(id));
        assertEquals(0, group(post(this.caller, "/approve/form/list/form-group", Map.of()).get("data"), groupId).get("formCount").asInt());

        // A form shown to its managers only is shown to everyone when a manager row is ALL.
        Map<String, Object> managedByAll = leaveForm(this, "Managed by all", groupId);
        managedByAll.put("managers", List.of(Map.of("managerId", "ALL", "managerType", "ALL")));
        ((Map<String, Object>) managedByAll.get("formAdvanceConfig")).put("approveFormConfigInvisible", true);
        post(this.caller, "/approve/form/add", managedByAll);
        assertEquals(1, group(post(caller("u3", "t1"), "/approve/form/list/form-group", Map.of()).get("data"), groupId).get("formCount").asInt());
    }

    @Test
    void formIsUpdatedToANewVersionAndManaged() {
        String groupId = addGroup();
        String otherGroupId = addGroup();
        String id = post(this.caller, "/approve/form/add", leaveForm(this, "Leave", groupId)).get("data").asText();
        String secondId = post(this.caller, "/approve/form/add", leaveForm(this, "Leave 2", groupId)).get("data").asText();
        // Forms in a group take sort orders 1, 2 and so on in the order they are added.
        assertEquals(2, this.formRepo.getById(secondId).getSortOrder());

        Map<String, Object> update = leaveForm(this, "Leave v2", groupId);
        update.put("id", id);
        update.put("sortOrder", 1);
        // Update returns a new id: a new version row is written while the original stays, marked
        // not latest and DISABLE; the version number rises to 2 and businessType carries over.
        String newId = post(this.caller, "/approve/form/update", update).get("data").asText();
        ApproveFormDO origin = this.formRepo.getById(id);
        ApproveFormDO current = this.formRepo.getById(newId);
        assertFalse(origin.getLatestVersion());
        assertEquals("DISABLE", origin.getStatus());
        assertEquals(2, current.getVersionNo());
        assertEquals(origin.getBusinessType(), current.getBusinessType());
        // The process nodes are stored again under the new version's id.
        assertEquals(6, count("approve_process_node", newId));
        assertEquals("formNotFound", post(this.caller, "/approve/form/update", Map.of("id", "missing")).get("msg").asText());

        // newId holds sort order 1 from the update and secondId holds 2; dragging secondId BEFORE
        // newId gives secondId 1 and shifts newId to 2.
        post(this.caller, "/approve/form/drag", Map.of("currentId", secondId, "parentId", groupId, "targetParentId", groupId, "targetId", newId, "position", "BEFORE"));
        assertEquals(List.of(1, 2), List.of(this.formRepo.getById(secondId).getSortOrder(), this.formRepo.getById(newId).getSortOrder()));

        post(this.caller, "/approve/form/disable", newId);
        assertEquals("DISABLE", this.formRepo.getById(newId).getStatus());
        // Enabling takes a target group, so the form is also moved, here to otherGroupId.
        post(this.caller, "/approve/form/enable", Map.of("formId", newId, "formGroupId", otherGroupId));
        assertEquals("ENABLE", this.formRepo.getById(newId).getStatus());
        assertEquals(otherGroupId, this.formRepo.getById(newId).getGroupId());
        post(this.caller, "/approve/form/move", Map.of("formId", newId, "formGroupId", groupId));
        assertEquals(groupId, this.formRepo.getById(newId).getGroupId());
        post(this.caller, "/approve/form/report-template/bind", Map.of("formId", newId, "reportTemplateId", "tpl"));
        // The bound template id is stored in the form's advance config row.
        assertEquals("tpl", this.jdbcTemplate.queryForObject("SELECT report_template_id FROM approve_form_advance_config WHERE form_id = ?", String.class, newId));
        post(this.caller, "/approve/form/initiator/update", Map.of("formId", newId, "initiators", List.of(Map.of("initiatorId", "ALL", "initiatorType", "ALL"))));
        // The initiator update replaces the form's initiator rows, leaving only the single ALL
        // row.
        assertEquals(List.of("ALL"), this.jdbcTemplate.queryForList("SELECT initiator_type FROM approve_form_initiator WHERE form_id = ?", String.class, newId));
        assertEquals("formNotFound", post(this.caller, "/approve/form/enable", Map.of("formId", "missing")).get("msg").asText());

        // Deleting the latest version also removes the earlier version and the process nodes; a
        // second delete then reports formNotFound.
        post(this.caller, "/approve/form/delete", newId);
        assertNull(this.formRepo.getById(id));
        assertNull(this.formRepo.getById(newId));
        assertEquals(0, count("approve_process_node", newId));
        assertEquals("formNotFound", post(this.caller, "/approve/form/delete", newId).get("msg").asText());
    }

    @Test
    void reportedDefinitionIsConfiguredByAProcessOnlyForm() {
        // A random businessType lets the reported form be found uniquely by that column.
        String businessType = Tools.Id.uuid();
        Map<String, Object> definition = Map.of("name", "Expense", "businessType", businessType, "type", "PROCESS_ONLY", "visible", false,
                "formJson", "{\"reported\":true}", "widgets", List.of(Map.of("widgetName", "amount", "widgetType", "NUMBER")));
        // Reporting a bean definition creates a form that is flagged as reported, not yet
        // configured, and carries the definition's widget.
        post(this.caller, "/approve/form/report", Map.of("beanDefinitions", List.of(definition)));
        ApproveFormDO reported = this.formRepo.lambdaQuery().eq(ApproveFormDO::getBusinessType, businessType).one();
        assertFalse(reported.getConfigured());
        assertTrue(reported.getReport());
        assertEquals(1, count("approve_form_widget", reported.getId()));

        Map<String, Object> form = leaveForm(this, "Expense", "OTHER");
        form.put("type", "PROCESS_ONLY");
        form.put("businessType", businessType);
        // Adding a PROCESS_ONLY form with the reported businessType configures that reported form:
        // the reported row stops being latest, and the new form takes visible = false and the
        // definition's formJson as its view property.
        String id = post(this.caller, "/approve/form/add", form).get("data").asText();
        assertFalse(this.formRepo.getById(reported.getId()).getLatestVersion());
        assertFalse(this.formRepo.getById(id).getVisible());
        assertEquals("{\"reported\":true}", this.jdbcTemplate.queryForObject("SELECT property FROM approve_form_view WHERE form_id = ?", String.class, id));
        form.put("businessType", Tools.Id.uuid());
        // A PROCESS_ONLY form whose businessType has no reported form is rejected with
        // formNotFound.
        assertEquals("formNotFound", post(this.caller, "/approve/form/add", form).get("msg").asText());

        post(this.caller, "/approve/form/delete", id);
        ApproveFormDO restored = this.formRepo.getById(reported.getId());
        // Deleting the configured form makes the reported row latest again, still unconfigured and
        // ENABLE.
        assertTrue(restored.getLatestVersion());
        assertFalse(restored.getConfigured());
        assertEquals("ENABLE", restored.getStatus());
    }

    @Autowired
    private ApproveFormService formService;

    @Autowired
    private ApproveFormViewService viewService;

    @Autowired
    private ApproveFormWidgetService widgetService;

    @Autowired
    private ApproveProcessCondGroupService condGroupService;

    @Autowired
    private ApproveProcessCondCompService condCompService;

    @Autowired
    private ApproveFormInitiatorRepository initiatorRepo;

    @Autowired
    private ApproveFormManagerRepository managerRepo;

    @Test
    void olderServicesWorkOnTheSameTables() {
        String groupId = addGroup();
        // The name includes the random group id, so name checks and condition queries match only
        // this form.
        String id = post(this.caller, "/approve/form/add", leaveForm(this, "Leave " + groupId, groupId)).get("data").asText();
        assertEquals(List.of(id), Tools.Coll.convertList(this.formService.listByGroupId(groupId), ApproveFormDO::getId));
        assertTrue(this.formService.nameExist("Leave " + groupId));
        // Passing the form's own id excludes it from the name check.
        assertFalse(this.formService.nameExist(id, "Leave " + groupId));
        // With a single form in the group the highest sort order is 1.
        assertEquals(1, this.formService.getMaxSortOrder(groupId));
        ApproveFormQueryParamDTO queryParam = new ApproveFormQueryParamDTO();
        queryParam.setName("Leave " + groupId);
        assertEquals(List.of(id), Tools.Coll.convertList(this.formService.listByConditions(queryParam), ApproveFormDO::getId));
        Map<String, String> names = this.formService.resolveInitiatorAndManagerName(this.initiatorRepo.lambdaQuery().eq(ApproveFormInitiatorDO::getFormId, id).list(),
                this.managerRepo.lambdaQuery().eq(ApproveFormManagerDO::getFormId, id).list());
        assertEquals("Sales", names.get("d1"));

        // The fixture's rootNode is converted to a DTO and flattened; the expected id order
        // follows the fixture's tree.
        ApproveProcessNodeDTO root = this.objectMapper.convertValue(((Map<?, ?>) leaveForm(this, "x", "y").get("process")).get("rootNode"), ApproveProcessNodeDTO.class);
        assertEquals(List.of("n1", "n2", "n4", "c1", "c2", "n3"), Tools.Coll.convertList(this.formService.flatNodeTree(root), ApproveProcessNodeDTO::getId));

        // The form-level view property is the fixture's, not the node view's.
        assertEquals("{\"layout\":1}", this.viewService.getViewPropertyByFormId(id));
        assertEquals(id, this.viewService.getByFormId(id).getFormId());
        assertEquals(1, this.widgetService.listByFormId(id).size());
        assertEquals(2, this.condGroupService.listByFormId(id).size());
        assertEquals(2, this.condCompService.listByFormId(id).size());
        this.widgetService.removeByFormId(id);
        this.viewService.removeByFormIds(List.of(id));
        this.condGroupService.removeByFormIds(List.of(id));
        this.condCompService.removeByFormIds(List.of(id));
        // Summing the four counts checks that each remove call deleted its rows for this form id.
        assertEquals(0, count("approve_form_widget", id) + count("approve_form_view", id) + count("approve_cond_group", id) + count("approve_cond_comp", id));
    }
}

/*
 * Exercises approve form groups end to end: the built-in OTHER and DISABLED groups present at
 * start, adding, name checking, renaming, listing and deleting groups through the HTTP endpoints,
 * and dragging groups to reorder them. Every request goes through the inherited post helper as one
 * caller, while assertions read stored rows directly through the group and form repositories, so
 * each check sees what the endpoint persisted. Groups are added with random UUID names so they
 * never trip the duplicate-name rule.
 */
package com.dratador.platform.approve;

import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.business.approve.entity.ApproveFormDO;
import com.dratador.platform.business.approve.entity.ApproveFormGroupDO;
import com.dratador.platform.business.approve.service.repository.ApproveFormGroupRepository;
import com.dratador.platform.business.approve.service.repository.ApproveFormRepository;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApproveFormGroupTest extends PlatformTest {

    @Autowired
    private ApproveFormGroupRepository groupRepo;

    @Autowired
    private ApproveFormRepository formRepo;

    /**
     * Caller identity (user u1, tenant t1) shared by every request in this class.
     */
    private final Map<String, String> caller = caller("u1", "t1");

    private String addGroup(String name) {
        // Returns the new group's id, read from the response's data field.
        return post(this.caller, "/approve/form/group/add", Map.of("name", name)).get("data").asText();
    }

    @Test
    void defaultGroupsExistAfterStart() {
        assertEquals("其他", this.groupRepo.getById("OTHER").getName());
        // DISABLED cannot be deleted and holds Integer.MAX_VALUE, so it orders after every group
        // with a lower sort order.
        assertFalse(this.groupRepo.getById("DISABLED").getDeletable());
        assertEquals(Integer.MAX_VALUE, this.groupRepo.getById("DISABLED").getSortOrder());
    }

    @Test
    void groupsAreAddedRenamedCheckedAndDeleted() {
        String name = Tools.Id.uuid();
        String id = addGroup(name);
        ApproveFormGroupDO entity = this.groupRepo.getById(id);
        // New groups must get a sort order strictly below Integer.MAX_VALUE - 1, leaving the top
        // values, including DISABLED's, above them.
        assertTrue(entity.getSortOrder() < Integer.MAX_VALUE - 1);
        assertTrue(entity.getRenamable());

        // Without an id the check reports the name as a duplicate; passing the group's own id on
        // the next line excludes it, so a group may keep its own name.
        assertEquals("duplicateFormGroupName", post(this.caller, "/approve/form/group/name-check", Map.of("name", name)).get("msg").asText());
        assertTrue(post(this.caller, "/approve/form/group/name-check", Map.of("id", id, "name", name)).get("success").asBoolean());
        assertTrue(post(this.caller, "/approve/form/group/update", Map.of("id", id, "name", name + "!")).get("success").asBoolean());
        assertEquals(name + "!", post(this.caller, "/approve/form/group/detail/id", id).get("data").get("name").asText());
        // An unknown id yields formGroupNotFound instead of creating a group.
        assertEquals("formGroupNotFound", post(this.caller, "/approve/form/group/update", Map.of("id", "missing", "name", "x")).get("msg").asText());
        // At least three: the two built-in groups plus the one just added.
        assertTrue(post(this.caller, "/approve/form/group/list/all", Map.of()).get("data").size() >= 3);

        ApproveFormDO form = new ApproveFormDO();
        form.setGroupId(id);
        form.setName("in group");
        this.formRepo.save(form);
        // The group holds a form, yet deletion succeeds and the form is moved to OTHER rather than
        // removed.
        post(this.caller, "/approve/form/group/delete", id);
        assertNull(this.groupRepo.getById(id));
        assertEquals("OTHER", this.formRepo.getById(form.getId()).getGroupId());
    }

    @Test
    void dragMovesAGroupBeforeOrAfterItsTarget() {
        List<String> ids = List.of(addGroup(Tools.Id.uuid()), addGroup(Tools.Id.uuid()), addGroup(Tools.Id.uuid()));
        int first = this.groupRepo.getById(ids.get(0)).getSortOrder();
        // Dragging the third group BEFORE the first: with first = 5, orders become 6, 7, 5, so the
        // moved group takes the target's slot and the groups in between shift up by one.
        JsonNode result = post(this.caller, "/approve/form/group/drag", Map.of("currentId", ids.get(2), "targetId", ids.get(0), "position", "BEFORE"));
        assertTrue(result.get("success").asBoolean());
        assertEquals(List.of(first + 1, first + 2, first), Tools.Coll.convertList(ids, id -> this.groupRepo.getById(id).getSortOrder()));
        // Dragging it AFTER the second puts the orders back to 5, 6, 7.
        post(this.caller, "/approve/form/group/drag", Map.of("currentId", ids.get(2), "targetId", ids.get(1), "position", "AFTER"));
        assertEquals(List.of(first, first + 1, first + 2), Tools.Coll.convertList(ids, id -> this.groupRepo.getById(id).getSortOrder()));
        // Position NONE leaves the sort order unchanged.
        post(this.caller, "/approve/form/group/drag", Map.of("currentId", ids.get(0), "targetId", ids.get(2), "position", "NONE"));
        assertEquals(first, this.groupRepo.getById(ids.get(0)).getSortOrder());
    }
}

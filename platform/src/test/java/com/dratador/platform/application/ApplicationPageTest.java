/*
 * Tests the page endpoints against an application row made fresh before each test, whose code is
 * also sent as the X-App-Code header. The checks cover links set by page type, sort order among
 * siblings, the preview menu row and the application's index path on add; removal of a group's
 * children and a new index path on delete; and replaced model links and page JSON on update, with
 * the JSON hidden from a PLATFORM-domain caller. Results are read back through the repositories,
 * stub_menu and the HTTP answers.
 */
package com.dratador.platform.application;

import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.service.application.entity.ApplicationDO;
import com.dratador.platform.service.application.service.repository.ApplicationPageRepository;
import com.dratador.platform.service.application.service.repository.ApplicationRepository;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApplicationPageTest extends PlatformTest {

    @Autowired
    private ApplicationRepository applicationRepo;

    @Autowired
    private ApplicationPageRepository pageRepo;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private String appCode;

    private Map<String, String> caller;

    @BeforeEach
    void application() {
        // A random code per test keeps its pages out of other tests' app-code lists.
        this.appCode = Tools.Id.uuid();
        this.caller = caller("u1", "t1");
        this.caller.put("X-App-Code", this.appCode);
        ApplicationDO application = new ApplicationDO();
        application.setCode(this.appCode);
        // Starts with an empty index path for the first linked page to fill.
        application.setIndexPath("");
        this.applicationRepo.save(application);
    }

    private JsonNode addPage(String name, String type, String parentId, List<String> modelIds) {
        // Answers the data of the add answer, the saved page with its derived fields.
        return post(this.caller, "/application/page/add", Map.of("appCode", this.appCode, "name", name, "type", type, "parentId", parentId, "modelIds", modelIds)).get("data");
    }

    private String indexPath() {
        // Reads the index path from the application row itself.
        return this.applicationRepo.lambdaQuery().eq(ApplicationDO::getCode, this.appCode).one().getIndexPath();
    }

    private Integer menuRows(String pageId) {
        // The page id is stored as the permission code of its APP_PREVIEW menu row.
        return this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM stub_menu WHERE permission_code = ? AND menu_type = 'APP_PREVIEW'", Integer.class, pageId);
    }

    @Test
    void addSetsLinksIndexPathModelsAndMenu() {
        JsonNode group = addPage("Group", "GROUP", "", List.of());
        // A GROUP page links to /id, defaults to category GENERAL and leaves the index path empty.
        assertEquals("/" + group.get("id").asText(), group.get("link").asText());
        assertEquals("GENERAL", group.get("category").asText());
        assertEquals("", indexPath());
        JsonNode page = addPage("Orders", "NORMAL", group.get("id").asText(), List.of("m1"));
        String pageId = page.get("id").asText();
        assertEquals("/vpage-render/" + pageId, page.get("link").asText());
        // First child of the group, so sortOrder 1.
        assertEquals(1, page.get("sortOrder").asInt());
        assertEquals("auto-rander/index.vue", page.get("component").asText());
        assertEquals("普通页面", page.get("typeName").asText());
        assertEquals("m1", page.get("modelIds").get(0).asText());
        // As the first page with a /vpage-render link it becomes the index path, and it gets one
        // preview menu row.
        assertEquals("/vpage-render/" + pageId, indexPath());
        assertEquals(1, menuRows(pageId));
        // A later page does not take the index path over.
        assertEquals(2, addPage("Other", "CUSTOMIZE", group.get("id").asText(), List.of()).get("sortOrder").asInt());
        assertEquals("/vpage-render/" + pageId, indexPath());
    }

    @Test
    void deleteRemovesGroupWithChildrenAndRepicksIndexPath() {
        String groupId = addPage("Group", "GROUP", "", List.of()).get("id").asText();
        String childId = addPage("Child", "NORMAL", groupId, List.of()).get("id").asText();
        String otherId = addPage("Other", "NORMAL", "", List.of()).get("id").asText();
        // Deleting the group removes Child and its menu row too, and the index path moves to
        // Other, the only page left.
        assertTrue(post(this.caller, "/application/page/delete", groupId).get("success").asBoolean());
        assertNull(this.pageRepo.getById(groupId));
        assertNull(this.pageRepo.getById(childId));
        assertEquals(0, menuRows(childId));
        assertEquals("/vpage-render/" + otherId, indexPath());
        // An approval page has no link.
        String approveId = addPage("Approve", "APPROVE", "", List.of()).get("id").asText();
        // Deleting an APPROVE page, which has no link, still answers success.
        assertTrue(post(this.caller, "/application/page/delete", approveId).get("success").asBoolean());

        JsonNode missing = post(this.caller, "/application/page/delete", "missing");
        // An unknown id answers success false with pageNotFound, where update uses
        // appPageNotFound.
        assertFalse(missing.get("success").asBoolean());
        assertEquals("pageNotFound", missing.get("msg").asText());
    }

    @Test
    void updateReplacesModelLinksAndQueriesShowJsonOnlyToTenants() {
        JsonNode page = addPage("Orders", "NORMAL", "", List.of("m1"));
        String pageId = page.get("id").asText();
        JsonNode missing = post(this.caller, "/application/page/update", Map.of("id", "missing", "name", "x"));
        assertEquals("appPageNotFound", missing.get("msg").asText());
        // The add answer turned into a map serves as the update body, with name, models and json
        // changed.
        Map<String, Object> update = objectMapper.convertValue(page, Map.class);
        update.put("name", "Renamed");
        update.put("modelIds", List.of("m2", "m3"));
        update.put("json", "{\"widgets\":[]}");
        assertTrue(post(this.caller, "/application/page/update", update).get("success").asBoolean());

        JsonNode detail = post(this.caller, "/application/page/detail", pageId).get("data");
        assertEquals("Renamed", detail.get("name").asText());
        // m1 is replaced by m2 and m3, compared as a set so their order does not matter.
        assertEquals(Set.of("m2", "m3"), Set.of(detail.get("modelIds").get(0).asText(), detail.get("modelIds").get(1).asText()));
        assertEquals("{\"widgets\":[]}", detail.get("json").asText());
        Map<String, String> platformCaller = caller("u1", "t1");
        platformCaller.put("X-Domain-Code", "PLATFORM");
        // With X-Domain-Code PLATFORM the same detail answers json as null, while the tenant
        // caller above saw it.
        assertTrue(post(platformCaller, "/application/page/detail", pageId).get("data").get("json").isNull());

        // This fresh app code has exactly one page.
        assertEquals(1, post(this.caller, "/application/page/list/app-code", this.appCode).get("data").size());
        // Renam matches the renamed page as part of its name.
        JsonNode paged = post(this.caller, "/application/page/list/page", Map.of("page", 1, "rows", 10, "appCode", this.appCode, "name", "Renam"));
        assertEquals(1, paged.get("total").asInt());
        // At least one, as list/all is not limited to this test's app.
        assertTrue(post(this.caller, "/application/page/list/all", Map.of()).get("data").size() >= 1);
    }
}

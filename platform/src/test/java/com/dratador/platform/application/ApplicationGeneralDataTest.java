/*
 * Tests the general-data endpoints, which store records for a page named in the query string. A
 * page with no models keeps each record as JSON, so any key can be filtered on, while a page
 * linked to a model writes into that model's table and its slave table. Both tests add, list,
 * update, read and delete records over HTTP, and the model test also checks the tables directly.
 */
package com.dratador.platform.application;

import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApplicationGeneralDataTest extends PlatformTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final Map<String, String> caller = caller("u1", "t1");

    /**
     * Adds a top-level NORMAL page (empty parentId) under a random app code, linked to the given
     * models, and answers its id.
     */
    private String addPage(List<String> modelIds) {
        return post(this.caller, "/application/page/add", Map.of("appCode", Tools.Id.uuid(), "name", "Data", "type", "NORMAL", "parentId", "", "modelIds", modelIds)).get("data").get("id").asText();
    }

    @Test
    void plainPageDataIsKeptAsJson() {
        String page = addPage(List.of());
        post(this.caller, "/application/general-data/add?page=" + page + "&businessCode=b1", Map.of("name", "alpha", "n", 3, "tags", List.of("red", "blue")));
        post(this.caller, "/application/general-data/add?page=" + page + "&businessCode=b2", Map.of("name", "beta", "n", 4));
        // The name filter alp matches only alpha, so one of the two records is found.
        JsonNode found = post(this.caller, "/application/general-data/list/page?page=" + page, Map.of("page", 1, "rows", 10, "name", "alp"));
        assertEquals(1, found.get("total").asInt());
        JsonNode alpha = found.get("data").get(0);
        assertEquals(3, alpha.get("n").asInt());
        // A list filter: tags [red] matches alpha, whose tags hold red and blue, while beta has no
        // tags.
        assertEquals(1, post(this.caller, "/application/general-data/list/page?page=" + page, Map.of("page", 1, "rows", 10, "tags", List.of("red"))).get("total").asInt());
        String id = alpha.get("id").asText();

        post(this.caller, "/application/general-data/update?page=" + page, Map.of("id", id, "name", "gamma"));
        // detail and delete take the bare id as the body, which postBytes sends as text/plain.
        assertEquals("gamma", post(this.caller, "/application/general-data/detail?page=" + page, id).get("data").get("name").asText());
        // businessCode comes from the add query string, and only beta was added with b2.
        assertEquals(1, post(this.caller, "/application/general-data/list/all?page=" + page + "&businessCode=b2", Map.of()).get("data").size());
        post(this.caller, "/application/general-data/delete?page=" + page, id);
        // Only beta is left after alpha is deleted.
        assertEquals(1, post(this.caller, "/application/general-data/list/all?page=" + page, Map.of()).get("data").size());
    }

    @Test
    void modelPageDataGoesToTheModelTables() {
        List<String> ids = ApplicationModelTest.addOrderModels(this, this.caller, this.jdbcTemplate);
        // The model tables are made by hand with the model columns plus create and update columns;
        // IF NOT EXISTS lets the test run again on a database where they already exist.
        this.jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS shop_order (id char(32) PRIMARY KEY, title varchar(64), create_by char(32), create_name varchar(64), create_time datetime, update_by char(32), update_name varchar(64), update_time datetime)");
        this.jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS order_item (id char(32) PRIMARY KEY, shop_order_id char(32), price int, create_by char(32), create_name varchar(64), create_time datetime, update_by char(32), update_name varchar(64), update_time datetime)");
        String page = addPage(List.of(ids.get(0)));
        String title = Tools.Id.uuid();
        // orderItemList, the slave code followed by List, carries the slave rows; each becomes an
        // order_item row whose shop_order_id is the new order's id.
        post(this.caller, "/application/general-data/add?page=" + page, Map.of("title", title, "orderItemList", List.of(Map.of("price", 12), Map.of("price", 13))));
        post(this.caller, "/application/general-data/add?page=" + page, Map.of("title", "other"));
        String id = this.jdbcTemplate.queryForObject("SELECT id FROM shop_order WHERE title = ?", String.class, title);
        assertEquals(List.of(12, 13), this.jdbcTemplate.queryForList("SELECT price FROM order_item WHERE shop_order_id = ? ORDER BY price", Integer.class, id));

        // With a unique title and rows 1, the one match fills one page: total 1, pages 1, and the
        // other order is filtered out.
        JsonNode found = post(this.caller, "/application/general-data/list/page?page=" + page, Map.of("page", 1, "rows", 1, "title", title));
        assertEquals(1, found.get("data").size());
        assertEquals(1, found.get("total").asInt());
        assertEquals(1, found.get("pages").asInt());
        // The update replaces the slave rows: 12 and 13 are gone and a single 15 remains.
        post(this.caller, "/application/general-data/update?page=" + page, Map.of("id", id, "title", title + "!", "orderItemList", List.of(Map.of("price", 15))));
        assertEquals(title + "!", post(this.caller, "/application/general-data/detail?page=" + page, id).get("data").get("title").asText());
        assertEquals(List.of(15), this.jdbcTemplate.queryForList("SELECT price FROM order_item WHERE shop_order_id = ?", Integer.class, id));
        // At least one, since shop_order may still hold orders from earlier runs.
        assertTrue(post(this.caller, "/application/general-data/list/all?page=" + page, Map.of()).get("data").size() >= 1);

        post(this.caller, "/application/general-data/delete?page=" + page, id);
        // Deleting the master deletes its order_item rows as well.
        assertEquals(0, this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM shop_order WHERE id = ?", Integer.class, id));
        assertEquals(0, this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM order_item WHERE shop_order_id = ?", Integer.class, id));
    }
}

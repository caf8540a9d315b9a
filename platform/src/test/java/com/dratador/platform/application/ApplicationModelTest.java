/*
 * Tests the model endpoints: adding master and slave models with their fields, reading, listing,
 * updating and deleting them, turning the tables of a data source into models, previewing CREATE
 * TABLE SQL and generating sources as a zip. field and addOrderModels build the request bodies and
 * are shared with ApplicationGeneralDataTest. Results are checked in the HTTP answers and straight
 * in tables such as application_model_field, and failures by the msg code of the answer, such as
 * modelNotFound.
 */
package com.dratador.platform.application;

import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.PlatformTest;
import com.dratador.platform.service.application.service.generater.ApplicationPageCodeGenerator;
import com.dratador.platform.service.application.service.repository.ApplicationModelFieldRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApplicationModelTest extends PlatformTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final Map<String, String> caller = caller("u1", "t1");

    /**
     * A mutable field map stored as a table column, with the name doubling as remark; length is
     * put only when given, and callers add queryField and compareType on top.
     */
    static Map<String, Object> field(String name, String type, String dbType, String length) {
        Map<String, Object> field = new HashMap<>(Map.of("name", name, "type", type, "dbTableField", true, "dbTableFieldType", dbType, "remark", name));
        if (null != length) {
            field.put("length", length);
        }
        return field;
    }

    /**
     * Adds a master model "shopOrder" (title, queried by LIKE) with the slave model "orderItem"
     * (shopOrderId, price); answers the ids of master and slave.
     */
    static List<String> addOrderModels(PlatformTest test, Map<String, String> caller, JdbcTemplate jdbcTemplate) {
        // price becomes a query field compared with GE; code generation later turns it into
        // orderItemPrice on the master's query parameters.
        Map<String, Object> price = field("price", "INTEGER", "INT", null);
        price.put("queryField", true);
        price.put("compareType", "GE");
        // The slave goes first because the master's slaveModels entry needs its id and the id of
        // its foreign key field.
        String itemId = test.post(caller, "/application/model/add", Map.of("name", "Order item", "code", "orderItem", "remark", "items",
                "fields", List.of(field("shopOrderId", "STRING", "CHAR", "32"), price))).get("data").asText();
        // The add answer carries only the model id, so the id of the shopOrderId field is read
        // from application_model_field.
        String foreignKeyId = jdbcTemplate.queryForObject("SELECT id FROM application_model_field WHERE model_id = ? AND name = 'shopOrderId'", String.class, itemId);
        Map<String, Object> title = field("title", "STRING", "VARCHAR", "64");
        title.put("queryField", true);
        title.put("compareType", "LIKE");
        String orderId = test.post(caller, "/application/model/add", Map.of("name", "Order", "code", "shopOrder", "remark", "orders",
                "fields", List.of(title), "slaveModels", List.of(Map.of("modelId", itemId, "foreignKeyFieldId", foreignKeyId)))).get("data").asText();
        return List.of(orderId, itemId);
    }

    @Test
    void modelsAreAddedReadUpdatedAndDeleted() {
        List<String> ids = addOrderModels(this, this.caller, this.jdbcTemplate);
        JsonNode detail = post(this.caller, "/application/model/detail", ids.get(0)).get("data");
        assertEquals("shopOrder", detail.get("code").asText());
        assertEquals("title", detail.get("fields").get(0).get("name").asText());
        // compareTypeName is the display name of the field's LIKE.
        assertEquals("包含", detail.get("fields").get(0).get("compareTypeName").asText());
        assertEquals("Order item", detail.get("slaveModels").get(0).get("modelName").asText());
        // The fifth listed api, index 4, is list/all with the model code as path prefix.
        assertEquals("/shopOrder/list/all", detail.get("apis").get(4).get("uri").asText());
        // Only the master's own title field is listed here, without the slave list.
        assertEquals(1, post(this.caller, "/application/model/field/list/id", ids.get(0)).get("data").size());

        // A master model without fields of its own lists its slave model field too, and another
        // application's caller sees none of these models.
        String bareId = post(this.caller, "/application/model/add", Map.of("name", "Bare", "code", "bareOrder", "slaveModels", List.of(Map.of("modelId", ids.get(1))))).get("data").asText();
        // showSlaveModelField=true adds each slave model as a list field named after its code,
        // orderItem giving orderItemList.
        JsonNode all = post(this.caller, "/application/model/list/all?showSlaveModelField=true", Map.of()).get("data");
        JsonNode master = null;
        JsonNode bare = null;
        for (JsonNode model : all) {
            if (ids.get(0).equals(model.get("id").asText())) {
                master = model;
            } else if (bareId.equals(model.get("id").asText())) {
                bare = model;
            }
        }
        // The slave list follows the master's own title at index 1, and comes first for bare,
        // which has no fields.
        assertEquals("orderItemList", master.get("fields").get(1).get("name").asText());
        assertEquals("orderItemList", bare.get("fields").get(0).get("name").asText());
        // A caller of tenant t2 carries app code app-t2 and sees none of app-t1's models.
        assertEquals(0, post(caller("u1", "t2"), "/application/model/list/all", Map.of()).get("data").size());
        // The stored app_code comes from the caller, not from the body.
        assertEquals("app-t1", this.jdbcTemplate.queryForObject("SELECT app_code FROM application_model WHERE id = ?", String.class, ids.get(0)));
        // At least 2: Order and Order item both match the name, and earlier runs may add more.
        assertTrue(post(this.caller, "/application/model/list/page", Map.of("page", 1, "rows", 100, "name", "Order")).get("total").asInt() >= 2);

        // The body has no slaveModels, so the update clears the master's slave link, and its two
        // fields replace the old field list.
        Map<String, Object> update = new HashMap<>(Map.of("id", ids.get(0), "name", "Order 2", "code", "shopOrder", "fields", List.of(field("title", "STRING", "VARCHAR", "80"), field("note", "STRING", "TEXT", null))));
        assertTrue(post(this.caller, "/application/model/update", update).get("success").asBoolean());
        JsonNode updated = post(this.caller, "/application/model/detail", ids.get(0)).get("data");
        assertEquals("Order 2", updated.get("name").asText());
        assertEquals(2, updated.get("fields").size());
        assertEquals(0, updated.get("slaveModels").size());
        // The same body with an unknown id answers modelNotFound.
        update.put("id", "missing");
        assertEquals("modelNotFound", post(this.caller, "/application/model/update", update).get("msg").asText());

        post(this.caller, "/application/model/delete", ids.get(0));
        assertEquals("modelNotFound", post(this.caller, "/application/model/detail", ids.get(0)).get("msg").asText());
        // Deleting a model deletes its field rows too.
        assertEquals(0, this.jdbcTemplate.queryForObject("SELECT COUNT(*) FROM application_model_field WHERE model_id = ?", Integer.class, ids.get(0)));
    }

    @Test
    void datasourceTablesBecomeModelsWithoutAuditColumns() {
        // A random suffix keeps the table name unique between runs.
        String table = "ds_" + Tools.Id.uuid().substring(0, 8);
        // The table comment Sales becomes the model name; id, create_by and update_time are left
        // out, so only user_name and amount become fields.
        this.jdbcTemplate.execute("CREATE TABLE " + table + " (id char(32) NOT NULL, user_name varchar(40) NOT NULL COMMENT 'user', amount decimal(10,2), create_by char(32), update_time datetime, PRIMARY KEY (id)) COMMENT='Sales'");
        try {
            // The data source id goes as plain text; a model comes back for every table of the
            // source, so the wanted one is found by its lower-camel-case code.
            JsonNode models = post(this.caller, "/application/model/list/datasource-id", "test").get("data");
            JsonNode model = null;
            for (JsonNode candidate : models) {
                if (Tools.Str.toLowerCamelCase(table).equals(candidate.get("code").asText())) {
                    model = candidate;
                }
            }
            assertEquals("Sales", model.get("name").asText());
            assertEquals(2, model.get("fields").size());
            JsonNode userName = model.get("fields").get(0);
            assertEquals("userName", userName.get("name").asText());
            assertEquals("VARCHAR", userName.get("dbTableFieldType").asText());
            assertEquals("STRING", userName.get("type").asText());
            // length comes from varchar(40), and NOT NULL gives nullable false.
            assertEquals("40", userName.get("length").asText());
            assertFalse(userName.get("nullable").asBoolean());
            assertEquals("DECIMAL", model.get("fields").get(1).get("dbTableFieldType").asText());
        } finally {
            // Dropped in finally so a failed assertion does not leave the table behind for later
            // listings.
            this.jdbcTemplate.execute("DROP TABLE " + table);
        }
    }

    @Test
    void createTableSqlPreviewAndItsErrors() {
        // memo has dbTableField false, so it gets no column, while userName becomes user_name.
        String sql = post(this.caller, "/application/model/create-table-sql/preview", Map.of("code", "saleOrder", "remark", "Sales",
                "fields", List.of(field("userName", "STRING", "VARCHAR", "64"), Map.of("name", "memo", "dbTableField", false)))).get("data").asText();
        assertTrue(sql.startsWith("CREATE TABLE sale_order ("));
        // The field's remark becomes the column comment, and create_by follows the model fields.
        assertTrue(sql.contains("  user_name varchar(64) DEFAULT NULL COMMENT 'userName',\n  create_by"));
        assertFalse(sql.contains("memo"));
        assertTrue(sql.endsWith("COMMENT='Sales';"));
        // Running the preview under another table name shows the database accepts the SQL.
        this.jdbcTemplate.execute(sql.replace("sale_order", "preview_check"));
        this.jdbcTemplate.execute("DROP TABLE preview_check");

        // No fields gives modelFieldNotSpecified; fields with none stored as a column give
        // dbTableFieldNotFound.
        assertEquals("modelFieldNotSpecified", post(this.caller, "/application/model/create-table-sql/preview", Map.of("code", "x")).get("msg").asText());
        assertEquals("dbTableFieldNotFound", post(this.caller, "/application/model/create-table-sql/preview",
                Map.of("code", "x", "fields", List.of(Map.of("name", "memo", "dbTableField", false)))).get("msg").asText());
    }

    @Test
    void codeGenerationAnswersAZipOfMasterAndSlaveSources() throws IOException {
        List<String> ids = addOrderModels(this, this.caller, this.jdbcTemplate);
        // postBytes, since the answer is a zip and not JSON.
        byte[] zip = postBytes(this.caller, "/application/model/code/gen", Map.of("modelIds", List.of(ids.get(0)), "packageName", "com.acme"));
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Reads each entry whole; getNextEntry answers null after the last one.
            for (ZipEntry entry = in.getNextEntry(); null != entry; entry = in.getNextEntry()) {
                files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Files sit under a folder named by the model code, then the package path followed by the
        // code split into words, shopOrder giving shop/order.
        String root = "shopOrder/src/main/java/com/acme/shop/order/";
        // Exactly 11 entries, the sources of both models together with shopOrder/pom.xml.
        assertEquals(11, files.size());
        assertTrue(files.get(root + "entity/ShopOrderDO.java").contains("@TableName(\"shop_order\")"));
        assertTrue(files.get(root + "model/ShopOrderDTO.java").contains("private List<OrderItemDTO> orderItemList;"));
        assertTrue(files.get(root + "model/ShopOrderQueryParamDTO.java").contains("private Integer orderItemPrice;"));
        // The slave service sets its foreign key from the master id.
        assertTrue(files.get(root + "service/OrderItemService.java").contains("entity.setShopOrderId(masterId);"));
        assertTrue(files.get(root + "controller/ShopOrderController.java").contains("@ApiController(value = \"/shopOrder\""));
        // The artifact id is the model code in kebab case.
        assertTrue(files.get("shopOrder/pom.xml").contains("<artifactId>shop-order</artifactId>"));
        assertEquals("modelNotFound", post(this.caller, "/application/model/code/gen", Map.of("modelIds", List.of("missing"), "packageName", "x")).get("msg").asText());

        // The page generator links only the initiating model to the approval of the page.
        Map<String, String> approveCodes = new ApplicationPageCodeGenerator(this.modelRepo, this.fieldRepo, this.relationRepo, true, "Leave", ids.get(0))
                .generate("", "com.acme", this.modelRepo.listByIds(List.of(ids.get(0))));
        // Built by hand with approval on and the business type Leave; keys here start with a
        // slash, unlike the zip entry names.
        String controller = approveCodes.get("/" + root + "controller/ShopOrderController.java");
        assertTrue(controller.contains("previewParam.setFormBusinessType(\"Leave\");"));
        assertTrue(controller.contains("ApproveOps.submit(formInstance);"));
        // The controller from the endpoint, generated without approval, has no ApproveOps call.
        assertFalse(files.get(root + "controller/ShopOrderController.java").contains("ApproveOps"));
    }

    /**
     * Repositories handed to ApplicationPageCodeGenerator when it is built by hand above.
     */
    @Autowired
    private ApplicationModelRepository modelRepo;

    @Autowired
    private ApplicationModelFieldRepository fieldRepo;

    @Autowired
    private ApplicationModelRelationRepository relationRepo;
}
